/*
 * Checks that the product screening filter reads back from a Parcel equal to what was written,
 * keeping its lists and telling a null field apart from a zero.
 */
package com.android.star.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import com.android.star.model.product.ProductRequestModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The screening filter travels between screens as a Parcelable: what is written must read back. */
@RunWith(RobolectricTestRunner.class)
public class ParcelRoundTripTest {

    private static ProductRequestModel roundTrip(ProductRequestModel model) {
        // The Parcel comes from Android's pool and is recycled in finally, even when reading
        // fails.
        Parcel parcel = Parcel.obtain();
        try {
            model.writeToParcel(parcel, 0);
            // Writing leaves the position at the end, so it is reset to 0 before the CREATOR
            // reads.
            parcel.setDataPosition(0);
            return ProductRequestModel.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void productFilterKeepsListsAndTellsNullFromZero() {
        ProductRequestModel model = new ProductRequestModel();
        // An explicit 0, which must come back as 0 and not as null.
        model.setCommodityCategoryId(0);
        model.setFreezedQuotaList(new ArrayList<>(Arrays.asList(3, 5)));
        model.setShelveStatusList(new ArrayList<>(Arrays.asList("ON", "OFF")));
        model.setSubjectName("Bags");
        model.setCanFilter(false);
        ProductRequestModel back = roundTrip(model);
        assertEquals(model, back);
        assertEquals(Integer.valueOf(0), back.getCommodityCategoryId());

        // A model with no fields set must keep its nullable ids null after the trip.
        ProductRequestModel empty = roundTrip(new ProductRequestModel());
        assertNull(empty.getCommodityCategoryId());
        assertNull(empty.getIndex());
        assertEquals(new ProductRequestModel(), empty);
    }
}
