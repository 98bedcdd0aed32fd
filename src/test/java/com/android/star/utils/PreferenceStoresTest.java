/*
 * Robolectric tests of the two preference stores. SPCache hands back a saved value in the type of
 * the default it is read with, and clear() returns every key to its default.
 * LocalConfigSharedPreference answers "", 0 or false for a missing key and keeps what is put in
 * across a new instance on the same context.
 */
package com.android.star.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sign-in token lives in SPCache, the server addresses in LocalConfigSharedPreference. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceStoresTest {

    @Test
    public void spCacheReadsBackWhatWasSavedWithItsType() {
        // Cleared first so that values left by other tests cannot hide the default.
        SPCache.Companion.clear();
        assertEquals("", SPCache.Companion.readValue("access_token", ""));
        SPCache.Companion.saveValue("access_token", "Bearer abc");
        SPCache.Companion.saveValue("user_id", 42);
        SPCache.Companion.saveValue("isOpenCard", true);
        assertEquals("Bearer abc", SPCache.Companion.readValue("access_token", ""));
        // The int default makes readValue return an Integer, so the expected value is boxed.
        assertEquals(Integer.valueOf(42), SPCache.Companion.readValue("user_id", 0));
        assertTrue(SPCache.Companion.readValue("isOpenCard", false));
        SPCache.Companion.clear();
        assertEquals("", SPCache.Companion.readValue("access_token", ""));
        assertEquals(Integer.valueOf(0), SPCache.Companion.readValue("user_id", 0));
    }

    @Test
    public void configStoreNeverAnswersNull() {
        Context context = RuntimeEnvironment.getApplication();
        LocalConfigSharedPreference config = new LocalConfigSharedPreference(context);
        assertEquals("", config.getString("STAR_HOST_URL"));
        assertEquals(0, config.getInt("0"));
        assertFalse(config.getBoolean("NetWorkStatus"));
        config.putString("STAR_HOST_URL", "http://127.0.0.1:8080/");
        // A null string put here reads back as "", not null.
        config.putString("STAR_H5_HOST_URL", null);
        config.putInt("0", 1);
        // A second instance sees the values, so they are stored and not just held in the object.
        LocalConfigSharedPreference again = new LocalConfigSharedPreference(context);
        assertEquals("http://127.0.0.1:8080/", again.getString("STAR_HOST_URL"));
        assertEquals("", again.getString("STAR_H5_HOST_URL"));
        assertEquals(1, again.getInt("0"));
    }
}
