/*
 * Initializes the xNodus library once for the application, builds an XLight context with zero and
 * null arguments and calls get_info. The test expects XndXltException carrying NOT_FOUND instead
 * of any info.
 */
package com.zalberio.xnodus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.zalberio.xnodus.xlight.XLightError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The licence key lookup as XlightUSB.verify runs it, on a machine with no XLight key.
 */
@RunWith(RobolectricTestRunner.class)
public class XLightLocateTest {

    @Test
    public void withoutAKeyNothingIsFound() throws Exception {
        xNodusInitializer.initOnce(RuntimeEnvironment.getApplication());
        try {
            XNodusDeviceContextBuilder.buildXLight(0, null, 0).get_info();
            fail();
        } catch (XndXltException e) {
            assertEquals(XLightError.NOT_FOUND, e.errorCode);
        }
    }
}
