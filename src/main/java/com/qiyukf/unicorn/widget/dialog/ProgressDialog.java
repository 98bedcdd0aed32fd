/*
 * Shows a non-cancelable dialog with a progress bar and a message. hideProgress removes the bar so
 * that only the message shows. showAutoDismiss displays the dialog and posts a cancel to the main
 * thread one second later, creating that Handler on first use.
 */
package com.qiyukf.unicorn.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qiyukf.unicorn.R;

public final class ProgressDialog extends Dialog {
    private ProgressBar progressBar;
    private TextView messageView;

    private Handler handler;

    public ProgressDialog(Context context) {
        super(context, R.style.ysf_dialog_default_style);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.ysf_progress_dialog, null);
        progressBar = contentView.findViewById(R.id.ysf_progress_dialog_progress);
        messageView = contentView.findViewById(R.id.ysf_progress_dialog_message);
        setContentView(contentView);
        // The back key and outside taps do not close it, so callers must close it themselves or
        // use showAutoDismiss.
        setCancelable(false);
    }

    public final void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    public final void setMessage(String message) {
        messageView.setText(message);
    }

    // shows the dialog and closes it again after one second
    public final void showAutoDismiss() {
        // Skips show when the dialog is already visible, so a repeated call only schedules another
        // delayed cancel.
        if (!isShowing()) {
            show();
        }
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                // The check avoids cancelling a dialog that is already closed; with two pending
                // calls, the first to run closes it.
                if (isShowing()) {
                    cancel();
                }
            }
        }, 1000L);
    }
}
