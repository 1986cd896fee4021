/*
 * Checks that values put through one SimpleSavePref from ApplicationModule are read back by a
 * second instance on the same context, so they are stored outside the object that wrote them. A
 * key never written reads as an empty string, and a boolean read takes a default.
 */
package com.pellevel.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pellevel.commons.persistence.SimpleSavePref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The settings store that ApplicationModule provides.
 */
@RunWith(RobolectricTestRunner.class)
public class SimpleSavePrefTest {

    @Test
    public void valuesOutliveTheInstanceThatWroteThem() {
        Context context = RuntimeEnvironment.getApplication();
        SimpleSavePref pref = new ApplicationModule().provideSimplePrefSave(context);
        pref.putValue("name", "till 2");
        pref.putValue("paired", true);

        SimpleSavePref again = new ApplicationModule().provideSimplePrefSave(context);
        assertEquals("till 2", again.getSValue("name"));
        assertTrue(again.getBValue("paired", false));
        assertEquals("", again.getSValue("never written"));
    }
}
