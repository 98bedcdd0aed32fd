/*
 * Shows a text input dialog with a close button and a submit button, and reports the outcome
 * through an InputCallback. setContent records the starting text, and a TextWatcher enables submit
 * only while the trimmed text is non-empty. On close, the trimmed text is compared with the
 * starting text; if they differ, a confirmation from DialogHelper either reports onCancel or
 * reopens this dialog. The overridden cancel hides the soft keyboard on every close path.
 */
package com.qiyukf.unicorn.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.qiyukf.basesdk.utils.ui.KeyboardUtils;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.widget.dialog.DialogHelper.SelectListener;

public final class InputDialog extends Dialog implements View.OnClickListener {
    /**
     * Set to "" when content is null, so the close check never compares against null; it stays
     * null if setContent is never called, and then every close asks for confirmation.
     */
    private String originalText;
    private View closeButton;
    private EditText inputView;
    private Button submitButton;
    private InputCallback callback;

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public final void afterTextChanged(Editable s) {
            // Whitespace-only input counts as empty, e.g. "  " trims to length 0 and disables
            // submit; the setText in setContent also triggers this, so the button matches the
            // preset text.
            submitButton.setEnabled(getText().length() > 0);
        }
    };

    public InputDialog(Context context) {
        super(context, R.style.ysf_dialog_default_style);
        View contentView = LayoutInflater.from(context).inflate(R.layout.ysf_dialog_input_evaluation,
                new LinearLayout(context), false);
        setContentView(contentView);
        // The back key and outside taps do not close it; only the two buttons do.
        setCancelable(false);
        closeButton = contentView.findViewById(R.id.ysf_dialog_input_close);
        inputView = contentView.findViewById(R.id.ysf_dialog_input_edit);
        submitButton = contentView.findViewById(R.id.ysf_dialog_input_submit);
        closeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        inputView.addTextChangedListener(textWatcher);
    }

    private String getText() {
        // Trimmed, so both submit and the edit check ignore leading and trailing spaces.
        return inputView.getText().toString().trim();
    }

    public final InputDialog setCallback(InputCallback callback) {
        this.callback = callback;
        return this;
    }

    public final InputDialog setContent(String content, String hint) {
        originalText = content == null ? "" : content;
        inputView.setText(originalText);
        inputView.setHint(hint);
        // Places the cursor after the preset text.
        inputView.setSelection(inputView.length());
        return this;
    }

    @Override
    public final void cancel() {
        // Runs for the close button and after submit, so the keyboard is hidden on both paths.
        KeyboardUtils.hideKeyboard(inputView);
        super.cancel();
    }

    @Override
    public final void onClick(View v) {
        if (v == closeButton) {
            // The dialog closes before the confirmation appears; a result of 1 shows this same
            // instance again, and cancel does not clear the typed text.
            cancel();
            // ask before discarding edited text; choosing to keep editing reopens this dialog
            if (!getText().equals(originalText)) {
                DialogHelper.showConfirmDialog(getContext(), "确定放弃编辑吗？", false, new SelectListener() {
                    @Override
                    public final void onSelect(int which) {
                        if (which == 0 && callback != null) {
                            callback.onCancel();
                        }
                        if (which == 1) {
                            show();
                        }
                    }
                });
            } else {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        } else if (v == submitButton) {
            // With no callback set, submit does nothing and the dialog stays open.
            if (callback != null) {
                callback.onSubmit(getText());
                cancel();
            }
        }
    }

    /**
     * onSubmit receives the trimmed text; onCancel fires on close when the text is unchanged, or
     * when the confirmation returns 0.
     */
    public interface InputCallback {
        void onSubmit(String result);

        void onCancel();
    }
}
