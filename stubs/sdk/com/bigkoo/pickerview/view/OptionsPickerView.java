// Stand-in for Android-PickerView 4.x com.bigkoo.pickerview (not served): a bottom dialog with up to
// three linked NumberPickers (the second and third follow the first) labelled by toString(); the
// confirm button reports the chosen indices.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/**
 * Uses Android's NumberPicker for its wheels, where the library draws its own wheel views.
 */
public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final int bgColor;
    private final int textColorCenter;
    private List<? extends T> options1Items;
    private List<? extends List<? extends T>> options2Items;
    private List<? extends List<? extends List<? extends T>>> options3Items;
    private int option1;
    private int option2;
    private int option3;
    private Dialog dialog;
    private NumberPicker picker1;
    private NumberPicker picker2;
    private NumberPicker picker3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int bgColor, int textColorCenter) {
        this.context = context;
        this.listener = listener;
        this.bgColor = bgColor;
        this.textColorCenter = textColorCenter;
    }

    /** Second and third levels are per first-level (and second-level) index; either may be null. */
    public void setPicker(List<? extends T> options1Items, List<? extends List<? extends T>> options2Items,
                          List<? extends List<? extends List<? extends T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        option1 = option2 = option3 = 0;
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
    }

    public void show() {
        if (dialog == null) {
            dialog = createDialog();
        }
        refill();
        dialog.show();
    }

    private Dialog createDialog() {
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(bgColor);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        // Both buttons show the platform's cancel and OK strings rather than the library's own
        // button texts, and there is no title between them.
        TextView cancel = button(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        View space = new View(context);
        final TextView submit = button(android.R.string.ok);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                option1 = picker1.getValue();
                option2 = picker2.getVisibility() == View.VISIBLE ? picker2.getValue() : 0;
                option3 = picker3.getVisibility() == View.VISIBLE ? picker3.getValue() : 0;
                dialog.dismiss();
                if (listener != null) {
                    listener.onOptionsSelect(option1, option2, option3, submit);
                }
            }
        });
        bar.addView(cancel);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        picker1 = wheel(wheels);
        picker2 = wheel(wheels);
        picker3 = wheel(wheels);
        picker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(picker2, level2(newVal), 0);
                fill(picker3, level3(newVal, 0), 0);
            }
        });
        picker2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(picker3, level3(picker1.getValue(), newVal), 0);
            }
        });
        root.addView(wheels);

        d.setContentView(root);
        Window window = d.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return d;
    }

    private void refill() {
        int first = fill(picker1, options1Items, option1);
        int second = fill(picker2, level2(first), option2);
        fill(picker3, level3(first, second), option3);
    }

    private List<? extends T> level2(int first) {
        return options2Items != null && first < options2Items.size() ? options2Items.get(first) : null;
    }

    private List<? extends T> level3(int first, int second) {
        if (options3Items == null || first >= options3Items.size() || options3Items.get(first) == null) {
            return null;
        }
        List<? extends List<? extends T>> lists = options3Items.get(first);
        return second < lists.size() ? lists.get(second) : null;
    }

    /** Shows items in the picker (hidden when there are none) and returns the selected index. */
    private static int fill(NumberPicker picker, List<?> items, int selected) {
        if (items == null || items.isEmpty()) {
            picker.setVisibility(View.GONE);
            return 0;
        }
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            // Labels come only from toString() here; the library first uses getPickerViewText() of
            // items that implement its IPickerViewData.
            labels[i] = String.valueOf(items.get(i));
        }
        picker.setVisibility(View.VISIBLE);
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setWrapSelectorWheel(false);
        int index = Math.max(0, Math.min(selected, labels.length - 1));
        picker.setValue(index);
        return index;
    }

    private NumberPicker wheel(LinearLayout parent) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // All entries take textColorCenter here, while the library uses it only for the selected
        // entry and colours the others with textColorOut.
        picker.setTextColor(textColorCenter);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    private TextView button(int text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        return button;
    }
}
