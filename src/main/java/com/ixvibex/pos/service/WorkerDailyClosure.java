/*
 * Reminds the user to run the daily closure (Z report) at a set time of day, using one-time
 * WorkManager jobs that share a tag. resetTimer cancels every tagged job and, when the reminder is
 * on, schedules the first run for the next hour:minute. Each run carries its hour, minute and
 * repeat interval in its input data. If a document is still open, the run shows the alert activity
 * and enqueues another run after the interval. Otherwise it schedules the next daily occurrence of
 * that hour and minute.
 */
package com.ixvibex.pos.service;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.ixvibex.pos.admin.fiscal.ClosureReminderHelper;
import com.ixvibex.pos.ui.alert.ZReportAlertActivity;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.db.DBData;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class WorkerDailyClosure extends Worker {
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    static final long MILLISECONDS_IN_A_DAY = 24 * 60 * 60 * 1000;

    public static final String WORK_TAG = "WorkerDailyClosure";
    public static final String NEXT_JOB_TIME_TAG = "next";
    public static final String HOUR_TAG = "hour";
    public static final String MINUTE_TAG = "minute";

    private Context context;

    public WorkerDailyClosure(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);

        this.context = context;
    }

    @NonNull
    @Override
    public Result doWork() {
        Log.d(WORK_TAG, "received");

        Intent alertIntent = new Intent(context, ZReportAlertActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a worker context
        // rather than from an activity.
        alertIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Missing input defaults to a one-day interval at 00:00.
        long nextTime = getInputData().getLong(NEXT_JOB_TIME_TAG, MILLISECONDS_IN_A_DAY);
        int hour = getInputData().getInt(HOUR_TAG, 0);
        int minute = getInputData().getInt(MINUTE_TAG, 0);

        // While documents stay open, the reminder repeats every nextTime ms. Once none are open,
        // the chain returns to the fixed time of day.
        if (hasOpenDocument()) {
            context.startActivity(alertIntent);
            setNextAlarm(hour, minute, nextTime);
        } else {
            scheduleWork(context, hour, minute, nextTime);
        }

        return Result.success();
    }

    private void setNextAlarm(int hour, int minute, long millsRep) {
        // A zero interval falls back to one day, so the job is never re-enqueued with no delay.
        if (millsRep == 0)
            millsRep = MILLISECONDS_IN_A_DAY;

        Data.Builder builder = new Data.Builder();
        builder.putLong(NEXT_JOB_TIME_TAG, millsRep);
        builder.putInt(HOUR_TAG, hour);
        builder.putInt(MINUTE_TAG, minute);

        Log.d(WORK_TAG, "next alarm in " + millsRep + " mills");
        WorkManager.getInstance(context)
                .enqueue(new OneTimeWorkRequest.Builder(WorkerDailyClosure.class)
                        .setInitialDelay(millsRep, TimeUnit.MILLISECONDS)
                        .setInputData(builder.build())
                        .addTag(WORK_TAG)
                        .build());
    }

    /**
     * Looks for documents whose doc_chiusura_id is 0. One matching row is enough to return true.
     * It also replaces the shared Static.dataBase handle with a writable database. A
     * NullPointerException during the query yields false.
     */
    public boolean hasOpenDocument() {

        Static.dataBase = DBData.C().getWritableDatabase();
        Cursor cursor = null;

        try {
            cursor = Static.dataBase.rawQuery("select * from documenti where doc_chiusura_id=0", null);
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();

            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return false;
    }

    public static void scheduleWork(Context ctx, int hour, int minute, long millsRep) {
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();


        // The target rolls to tomorrow when its hour has passed, or when it is this hour and the
        // target minute is at most one minute ahead. At 14:30, a target of 14:31 gives 30+1 >= 31,
        // so it is scheduled for tomorrow. At 09:10, a target of 09:30 gives 11 < 30, so it stays
        // today.
        if (calendar.get(Calendar.HOUR_OF_DAY) > hour ||
                (calendar.get(Calendar.HOUR_OF_DAY) == hour && (calendar.get(Calendar.MINUTE) + 1) >= minute)) {
            calendar.add(Calendar.DATE, 1);
        }

        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // now was captured before the calendar was moved, so this is the wait from the present to
        // the target. With 09:10:00 and a target of 09:30, the delay is 1,200,000 ms.
        long delay = calendar.getTimeInMillis() - now;

        Data.Builder builder = new Data.Builder();
        // millsRep is not used for this delay. It is only passed on for the repeat that runs while
        // documents stay open.
        builder.putLong(NEXT_JOB_TIME_TAG, millsRep);
        builder.putInt(HOUR_TAG, hour);
        builder.putInt(MINUTE_TAG, minute);

        Log.d(WORK_TAG, "alarm set at " + hour + ":" + minute + ", rep every " + millsRep + " mills; initial delay " + delay);
        WorkManager.getInstance(ctx)
                .enqueue(new OneTimeWorkRequest.Builder(WorkerDailyClosure.class)
                        .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                        .setInputData(builder.build())
                        .addTag(WORK_TAG)
                        .build());
    }

    public static void resetTimer(Context context) {
        Log.d(WORK_TAG, "reset alarm");
        // Every pending reminder is cancelled first, so a changed time or a disabled reminder
        // leaves no stale job behind.
        WorkManager.getInstance(context).cancelAllWorkByTag(WORK_TAG);
        if (ClosureReminderHelper.isReminderActive()) {
            String time = ClosureReminderHelper.getTime();
            // The time is split at the first colon, so "21:05" gives hour 21 and minute 5.
            int hour = Integer.parseInt(time.substring(0, time.indexOf(":")));
            int minute = Integer.parseInt(time.substring(time.indexOf(":") + 1));
            String repeat = ClosureReminderHelper.getRepeating();
            // The repeat value is in minutes, so "30" gives 1,800,000 ms. A null or "0" value
            // falls back to one day.
            long millsRep = repeat != null ? Integer.parseInt(repeat) * 60L * 1000L : MILLISECONDS_IN_A_DAY;
            scheduleWork(context, hour, minute, millsRep != 0 ? millsRep : MILLISECONDS_IN_A_DAY);
        }
    }
}
