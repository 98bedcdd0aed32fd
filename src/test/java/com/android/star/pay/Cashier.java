package com.android.star.pay;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.star.R;
import com.android.star.activity.pay.PayActivity;
import com.android.star.start.AppDriver;

/** The cashier as its user works it: a channel's row tapped, the payment confirmed. */
public final class Cashier {
    private Cashier() {
    }

    /** Taps the channel row showing this name. */
    public static void choose(AppDriver app, PayActivity pay, String channel) {
        RecyclerView rows = pay.findViewById(R.id.payment_recyclerView);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (AppDriver.texts(row).contains(channel)) {
                row.findViewById(R.id.liYt_payment).performClick();
                app.settle(200);
                return;
            }
        }
        throw new AssertionError("no channel " + channel + " in " + AppDriver.texts(pay));
    }

    /** Chooses the channel and confirms the payment. */
    public static void pay(AppDriver app, PayActivity pay, String channel) {
        choose(app, pay, channel);
        pay.findViewById(R.id.btn_confirm_payment).performClick();
        app.settle();
    }
}
