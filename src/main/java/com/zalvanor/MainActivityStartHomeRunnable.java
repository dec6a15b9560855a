/*
 * Opens HomeActivity in a fresh task after hiding the progress bar, then closes the launching
 * activity and keeps it out of the recents list.
 */
package com.zalvanor;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.zalvanor.activity.home.HomeActivity;

import java.util.List;

public final class MainActivityStartHomeRunnable implements Runnable
{
    public final MainActivity activity;

    @Override
    public final void run() {
        activity.progressBar.setVisibility(View.GONE);
        final Intent intent = new Intent(activity, HomeActivity.class);
        // CLEAR_TASK together with NEW_TASK discards whatever the task already held, so pressing
        // back from Home cannot return to this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        // Before Lollipop, getAppTasks and finishAndRemoveTask are not available, so the activity
        // is only finished.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            activity.finish();
            return;
        }
        final ActivityManager activityManager = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            final List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
            if (appTasks != null && appTasks.size() > 0) {
                // Only the first app task is marked as excluded from recents; any other tasks are
                // left as they are.
                appTasks.get(0).setExcludeFromRecents(true);
            }
        }
        activity.finishAndRemoveTask();
    }

    public MainActivityStartHomeRunnable(MainActivity activity) {
        this.activity = activity;
    }
}
