/*
 * Tests the licence client against a local licence server started on a free port, which refuses
 * the licence. A refused validation or activation comes back unsuccessful, with no response body
 * and the server's message as its single error. The second test closes the server before calling,
 * so the URL points at no listener. It expects that failure to arrive as exactly one error in the
 * response, not as an exception.
 */
package com.lorlarix.java.licenseserver.apiclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.lorlarix.java.licenseserver.apiclient.DTO.LicenseKeyDTO;
import com.lorlarix.java.licenseserver.apiclient.DTO.ValidationDTO;
import com.lorlarix.java.licenseserver.standin.LicenseServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * The licence client against the licence server stand-in on this machine, which refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class LicensesAPITest {

    @Test
    public void refusedLicenceIsNeitherValidNorActivated() throws Exception {
        try (LicenseServerStandIn server = new LicenseServerStandIn(0)) {
            LicensesAPI api = new LicensesAPI("", "", server.baseUrl());

            LicenseApiResponse<ValidationDTO> validation = api.LicenseValidate("LICENCE-1");
            assertFalse(validation.isSuccess());
            assertNull(validation.GetResponse());
            assertEquals(Collections.singletonList("Licence refused"), validation.getErrors());

            LicenseApiResponse<LicenseKeyDTO> activation = api.LicenseActivate("LICENCE-1", "device", "serial", "part", "user");
            assertFalse(activation.isSuccess());
            assertEquals(Collections.singletonList("Licence refused"), activation.getErrors());
        }
    }

    @Test
    public void unreachableServerIsAnError() throws Exception {
        String baseUrl;
        // Closing the server frees its port, so the remembered URL then leads nowhere.
        try (LicenseServerStandIn server = new LicenseServerStandIn(0)) {
            baseUrl = server.baseUrl();
        }
        LicenseApiResponse<LicenseKeyDTO> detail = new LicensesAPI("", "", baseUrl).LicenseDetail("LICENCE-1");
        assertFalse(detail.isSuccess());
        assertEquals(1, detail.getErrors().size());
    }
}
