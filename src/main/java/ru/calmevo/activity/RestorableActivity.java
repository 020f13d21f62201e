/*
 * Remembers the last paused screen and reopens it: each pause writes this activity's class name to
 * private preferences, and restoreActivity reads it back and starts that class unless it is
 * MainView.
 */
package ru.calmevo.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

public class RestorableActivity extends Activity {

    protected final String ACTIVITY_PREFERENCES = "activityPreferences";
    protected final String LAST_ACTIVITY = "lastActivity";

    @Override
    protected void onPause() {
        super.onPause();

        SharedPreferences prefs = getSharedPreferences(ACTIVITY_PREFERENCES, MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        // getClass gives the concrete subclass, so the stored name is the actual screen.
        prefEditor.putString(LAST_ACTIVITY, this.getClass().getName());
        prefEditor.commit();
    }

    protected void restoreActivity() {

        Class<?> nextActivity;

        try {
            SharedPreferences prefs = getSharedPreferences(ACTIVITY_PREFERENCES, MODE_PRIVATE);
            // Falls back to MainView when nothing is saved, and the catch does the same for a name
            // that cannot be loaded.
            nextActivity = Class.forName(prefs.getString(LAST_ACTIVITY, MainView.class.getName()));
        } catch (ClassNotFoundException e) {
            nextActivity = MainView.class;
        }

        if (nextActivity != MainView.class)
            startActivity(new Intent(this, nextActivity));
    }
}
