/*
 * Callback that receives the single result value produced by a dialog.
 */
package com.ixvibex.pos.sodexo.badge_load.ui;

public interface DialogResultListener<T> {
	void onDataResult(T entity);
}
