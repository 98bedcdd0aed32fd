/*
 * Builds a dialog that lists tappable rows under the base dialog's optional title and message.
 * setItems places a divider before each row in a vertical container that replaces the base
 * content. show needs setItems to have run with at least one item, because it uses the first
 * divider. It decides whether that divider appears and gives each row a top, middle, bottom or
 * single background by its position and by whether a title or message is visible. Tapping a row
 * cancels the dialog and passes its index to the listener.
 */
package com.qiyukf.unicorn.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.basesdk.utils.ui.DensityUtils;
import com.qiyukf.unicorn.R;

import java.util.ArrayList;
import java.util.List;

final class ListDialogBuilder extends DialogBuilder<ListDialogBuilder> {
    private LinearLayout listContainer;
    /**
     * The divider above the first row; show hides it when nothing sits above the list.
     */
    private View firstDivider;

    public ListDialogBuilder(Context context) {
        super(context);
        listContainer = new LinearLayout(context);
        listContainer.setOrientation(LinearLayout.VERTICAL);
        listContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        // Removes whatever the base layout placed in the content area so that only the list shows
        // there.
        dialog.contentContainer.removeAllViews();
        dialog.contentContainer.addView(listContainer, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private boolean hasTitle() {
        // Reads the visibility set by setTitle and setMessage, so those setters must run before
        // show to count.
        return dialog.titleView.getVisibility() == View.VISIBLE
                || dialog.messageView.getVisibility() == View.VISIBLE;
    }

    public final ListDialogBuilder setItems(CharSequence[] items) {
        listContainer.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(0.5f));
        // Each item adds two children, a divider and then a row, e.g. three items give six
        // children.
        for (int i = 0; i < items.length; i++) {
            final View dividerView = LayoutInflater.from(context).inflate(R.layout.ysf_include_divider, listContainer, false);
            listContainer.addView(dividerView, dividerParams);

            TextView itemView = (TextView) LayoutInflater.from(context).inflate(R.layout.ysf_dialog_content_item_list_item, listContainer, false);
            itemView.setText(items[i]);
            final int index = i;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    dialog.cancel();
                    if (listener != null) {
                        listener.onSelect(index);
                    }
                }
            });
            listContainer.addView(itemView, params);
            if (i == 0) {
                firstDivider = dividerView;
            }
        }
        return this;
    }

    @Override
    public final void show() {
        firstDivider.setVisibility(hasTitle() ? View.VISIBLE : View.GONE);
        // Picks out the rows by type, which skips the divider children.
        List<TextView> items = new ArrayList<>(listContainer.getChildCount());
        for (int i = 0; i < listContainer.getChildCount(); i++) {
            View child = listContainer.getChildAt(i);
            if (child instanceof TextView) {
                items.add((TextView) child);
            }
        }
        // pick each item's background by its position and whether a title or message sits above the list
        for (int i = 0; i < items.size(); i++) {
            TextView item = items.get(i);
            // With a title and three rows the backgrounds are middle, middle, bottom, and without
            // one they are top, middle, bottom; a lone row gets bottom with a title and single
            // without.
            int resId;
            if (i == 0) {
                if (items.size() != 1) {
                    resId = hasTitle() ? R.drawable.ysf_dialog_item_middle_selector :
                            R.drawable.ysf_dialog_item_top_selector;
                } else {
                    resId = hasTitle() ? R.drawable.ysf_dialog_item_bottom_selector :
                            R.drawable.ysf_dialog_item_single_selector;
                }
            } else if (i != items.size() - 1) {
                resId = R.drawable.ysf_dialog_item_middle_selector;
            } else {
                resId = R.drawable.ysf_dialog_item_bottom_selector;
            }
            item.setBackgroundResource(resId);
        }
        // The dialog is shown only after the backgrounds are set, so it first appears with them in
        // place.
        super.show();
    }
}
