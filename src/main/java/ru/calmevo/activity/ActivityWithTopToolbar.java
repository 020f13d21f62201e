/*
 * Base activity for screens with a top bar: each resume writes the subclass's title into the
 * activity_title view, and it manages one shared loading dialog. Subclasses call showLoading
 * before a request and hideLoading when it returns; pausing always dismisses the dialog, and a
 * user cancel calls onCancelLoading, which subclasses override to stop their request. goPrevious
 * and goHome are click handlers for going back or to the main screen.
 */
package ru.calmevo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ru.calmevo.R;

public class ActivityWithTopToolbar extends Activity {


    /**
     * The dialog now on screen, or null when there is none; hideLoading and onCancelLoading reset
     * it.
     */
    ProgressDialog loadingDialog;

    /*
    * Get activity title
    * */
    protected String getActivityTitle() {
        // An empty title makes updateActivityTitle leave the layout's own title untouched.
        return "";
    }

    /*
    * Update activity title
    * */
    protected void updateActivityTitle() {
        String activityTitle = getActivityTitle();
        if (!activityTitle.equals("")) {
            TextView titleView = (TextView) findViewById(R.id.activity_title);
            if (titleView != null)
                titleView.setText(activityTitle);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, after onCreate, so titles built from fields set in onCreate are
        // available here.
        updateActivityTitle();
    }

    @Override
    public void onPause() {
        hideLoading();
        super.onPause();
    }

    protected String getLoadingDialogTitle() {
        return getResources().getString(R.string.loading_title);
    }

    protected String getLoadingDialogMessage() {
        return getResources().getString(R.string.loading_message);
    }

    protected void showLoading() {
        loadingDialog = new ProgressDialog(this) {
            @Override
            public void onBackPressed() {
                super.onBackPressed();
                hideLoading();
            }
        };
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(true);
        loadingDialog.setInverseBackgroundForced(false);
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.setTitle(getLoadingDialogTitle());
        loadingDialog.setMessage(getLoadingDialogMessage());
        loadingDialog.show();
        // Back or a touch outside cancels the dialog, and this listener then calls
        // onCancelLoading.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onCancelLoading();
            }
        });
    }

    protected void hideLoading() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
        loadingDialog = null;
    }

    protected void onCancelLoading() {
        loadingDialog = null;
    }

    public void goPrevious(View v) {
        onBackPressed();
    }

    public void goHome(View v) {
        Intent intent = new Intent(getApplicationContext(), MainView.class);
        // FLAG_ACTIVITY_CLEAR_TOP finishes the screens above an existing MainView instead of
        // stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

}
