/*
 * Base activity that registers itself in ActivityStack, runs onFirstResume once, and sends toast
 * and progress requests as messages to its own handler. Because the handler is made while the
 * activity is constructed, those calls can come from any thread, and the dialog and toast work
 * runs on the thread that built the activity.
 */
package com.renvovan.watch.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.renvovan.watch.R;

public class BaseActivity extends Activity
        implements
        View.OnClickListener {
    /**
     * Message codes other than 201, 202 and 203 are handed to handleOtherMessage.
     */
    public Handler handler = new BaseActivityHandler(this);
    ProgressDialog progressDialog;
    /**
     * Set in onCreate and cleared on the first onResume, so onFirstResume runs once for each
     * instance and not after later pauses.
     */
    private boolean needsInit;

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.push(this);
        needsInit = true;
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it is not left showing over a finished
        // activity.
        dismissProgress();
        super.onDestroy();
        ActivityStack.remove(this);
    }


    /**
     * Empty hook; it runs after super.onResume on the first resume, when views set up in onCreate
     * are in place.
     */
    public void onFirstResume() {
    }

    /**
     * Gets any message whose what is not one of the three base codes; empty by default.
     */
    public void handleOtherMessage(Message message) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needsInit) {
            needsInit = false;
            onFirstResume();
        }
    }

    protected final void showProgress(String text) {
        handler.sendMessage(handler.obtainMessage(BaseActivityHandler.MSG_SHOW_PROGRESS, text));
    }

    /**
     * The layout must contain top_left, top_title and top_right. The left view always gets this
     * listener, but the title and right text get it, and their text, only when they are non-null,
     * so clicks reach the subclass's onClick.
     */
    protected final void initTitleBar(String title, String rightTitle) {
        findViewById(R.id.top_left).setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.top_title);
        if (title != null) {
            tvTitle.setOnClickListener(this);
            tvTitle.setText(title);
        }
        TextView tvRight = (TextView) findViewById(R.id.top_right);
        if (rightTitle != null) {
            tvRight.setOnClickListener(this);
            tvRight.setText(rightTitle);
        }
    }

    public final void showToast(String msg) {
        handler.sendMessage(handler.obtainMessage(BaseActivityHandler.MSG_SHOW_TOAST, msg));
    }

    public final void showToastRes(int id) {
        // The string is resolved on the calling thread; only showing it waits for the handler.
        handler.sendMessage(handler.obtainMessage(BaseActivityHandler.MSG_SHOW_TOAST, getString(id)));
    }

    public final void showWaiting() {
        handler.sendMessage(handler.obtainMessage(BaseActivityHandler.MSG_SHOW_PROGRESS, getString(R.string.waiting)));
    }

    public final void hideProgress() {
        // If no dialog exists or it is already hidden, the message does nothing.
        handler.sendEmptyMessage(BaseActivityHandler.MSG_HIDE_PROGRESS);
    }
}
