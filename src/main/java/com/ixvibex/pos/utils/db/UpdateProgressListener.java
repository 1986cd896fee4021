package com.ixvibex.pos.utils.db;

/**
 * Progress of a long backup job in percent (zip, then verification), and whether its task was
 * cancelled. lastProgressValue is where the next step of the job goes on from.
 */
public abstract class UpdateProgressListener {

	public int lastProgressValue = 0;

	public abstract void newProgressUpdated(long value);

	public abstract boolean isTaskCanceled();
}
