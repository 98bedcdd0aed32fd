/*
 * Builds a list dialog whose look depends on the gravity passed in: Gravity.CENTER gives a
 * fixed-width window with the ysf_dialog_bg background, and any other gravity gives a full-width
 * window with a white background. The constructor inflates the layout and wires the close button,
 * and setItems fills the item container with one row per string. Tapping a row cancels the dialog
 * and then passes the row index to the listener. onCreate applies the stored gravity to the
 * window, so one value decides style, background, width and placement.
 */
package com.qiyukf.unicorn.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.widget.dialog.DialogHelper.SelectListener;

public final class CategoryDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept so onCreate can size and place the window with the same gravity that chose the style
     * and background.
     */
    private int gravity;
    private View titleLayout;
    private View closeButton;
    private TextView titleView;
    private LinearLayout itemContainer;
    private SelectListener listener;

    public CategoryDialog(Context context, int gravity) {
        // Gravity.CENTER selects the default dialog style; any other value, e.g. Gravity.BOTTOM,
        // selects the popup style.
        super(context, gravity == Gravity.CENTER ? R.style.ysf_dialog_default_style : R.style.ysf_popup_dialog_style);
        this.gravity = gravity;
        View contentView = LayoutInflater.from(context).inflate(R.layout.ysf_dialog_category, null);
        if (gravity == Gravity.CENTER) {
            contentView.setBackgroundResource(R.drawable.ysf_dialog_bg);
        } else {
            contentView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ysf_white));
        }
        titleLayout = contentView.findViewById(R.id.ysf_dialog_category_title_layout);
        closeButton = contentView.findViewById(R.id.ysf_dialog_category_close);
        titleView = contentView.findViewById(R.id.ysf_dialog_category_title);
        itemContainer = contentView.findViewById(R.id.ysf_dialog_category_item_container);
        closeButton.setOnClickListener(this);
        setContentView(contentView);
    }

    /**
     * Can be set before or after setItems, because each row handler reads this field when tapped,
     * not when it is created.
     */
    public final void setListener(SelectListener listener) {
        this.listener = listener;
    }

    public final void setItems(String[] items) {
        // Clearing first makes a repeated call replace the rows rather than append to them; an
        // empty array leaves the container empty.
        itemContainer.removeAllViews();
        for (int i = 0; i < items.length; i++) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.ysf_dialog_category_item, itemContainer, false);
            TextView nameView = itemView.findViewById(R.id.ysf_dialog_category_item_name);
            View dividerView = itemView.findViewById(R.id.ysf_dialog_category_item_divider);
            nameView.setText(items[i]);
            // the last item has no divider below it
            dividerView.setVisibility(i < items.length - 1 ? View.VISIBLE : View.GONE);
            // Copied to a final local so each click handler reports its own row position.
            final int index = i;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Cancel runs first, then the listener gets the 0-based index, e.g. 2 for the
                    // third row.
                    cancel();
                    if (listener != null) {
                        listener.onSelect(index);
                    }
                }
            });
            itemContainer.addView(itemView);
        }
    }

    @Override
    public final void onClick(View v) {
        // Only the close button is registered with this listener, so any other view is ignored.
        if (v == closeButton) {
            cancel();
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Centered dialogs use the ysf_dialog_width dimension; others stretch to the full window
        // width, and the height always wraps the content.
        lp.width = (gravity == Gravity.CENTER) ? getContext().getResources().getDimensionPixelSize(R.dimen.ysf_dialog_width)
                : WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = gravity;
        getWindow().setAttributes(lp);
    }

    @Override
    public final void setTitle(CharSequence title) {
        // A null title hides the whole title row, while an empty string keeps the row visible with
        // no text.
        titleLayout.setVisibility(title == null ? View.GONE : View.VISIBLE);
        titleView.setText(title);
    }
}
