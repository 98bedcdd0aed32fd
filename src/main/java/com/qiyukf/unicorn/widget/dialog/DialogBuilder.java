/*
 * Base for fluent dialog builders. The constructor creates a BaseDialog from a shared layout, and
 * each setter changes that dialog directly and returns the builder as the subclass type T so that
 * calls can be chained. Subclasses put their own views into contentContainer and decide when to
 * call the stored listener. show only displays the built dialog.
 */
package com.qiyukf.unicorn.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.widget.dialog.DialogHelper.SelectListener;

abstract class DialogBuilder<T extends DialogBuilder> {
    protected BaseDialog dialog;
    protected Context context;
    /**
     * Only stored here; subclasses decide when to call it.
     */
    protected SelectListener listener;

    public DialogBuilder(Context context) {
        this.context = context;
        this.dialog = new BaseDialog(context);
    }

    public final T setTitle(CharSequence title) {
        // Both null and empty text hide the title view.
        dialog.titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        dialog.titleView.setText(title);
        // This unchecked cast is correct only when a subclass passes itself as T, as
        // ListDialogBuilder does.
        return (T) this;
    }

    public final T setMessage(CharSequence message) {
        dialog.messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        dialog.messageView.setText(message);
        return (T) this;
    }

    public final T setListener(SelectListener listener) {
        this.listener = listener;
        return (T) this;
    }

    public final T setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return (T) this;
    }

    public void show() {
        dialog.show();
    }

    /**
     * Its view fields are package-private so the builder and its subclasses can fill them
     * directly.
     */
    protected static final class BaseDialog extends Dialog {
        ViewGroup contentContainer;
        TextView titleView;
        TextView messageView;

        public BaseDialog(Context context) {
            super(context, R.style.ysf_dialog_default_style);
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.ysf_dialog_base, null);
            contentContainer = contentView.findViewById(R.id.ysf_dialog_content);
            titleView = contentView.findViewById(R.id.ysf_tv_dialog_title);
            messageView = contentView.findViewById(R.id.ysf_tv_dialog_message);
            setContentView(contentView);
        }
    }
}
