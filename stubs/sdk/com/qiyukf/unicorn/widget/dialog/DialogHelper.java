// Stand-in for Qiyu (Unicorn) customer-service chat (not served): the confirm dialog the SDK's dialogs
// (held in pending/ under this package) use. Choice 0 is confirm, 1 is cancel.
package com.qiyukf.unicorn.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class DialogHelper {

    private DialogHelper() {
    }

    public interface SelectListener {
        void onSelect(int which);
    }

    /** Shows message with confirm (0) and cancel (1) buttons and reports the choice. */
    public static void showConfirmDialog(Context context, CharSequence message, boolean cancelable,
                                         final SelectListener listener) {
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int button) {
                if (listener != null) {
                    listener.onSelect(button == DialogInterface.BUTTON_POSITIVE ? 0 : 1);
                }
            }
        };
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, click)
                .setNegativeButton(android.R.string.cancel, click)
                .show();
    }
}
