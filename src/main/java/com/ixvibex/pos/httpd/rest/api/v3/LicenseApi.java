/*
 * Answers GET license checks for this device; every other method gets 404. The id, name and type
 * query parameters are read as customer id, app version and license type, using only their first
 * values. The first eight characters of the device's Android ID, the customer id and the app
 * version are passed to DeviceLicenses.hasLicense with the "_KIO" suffix. A missing parameter or
 * any type other than "kiosk" yields 400 "invalid data". A found and a missing license both return
 * status 200, told apart only by the body "ok" or "no license".
 */
package com.ixvibex.pos.httpd.rest.api.v3;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.admin.licenses.DeviceLicenses;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Method;
import com.ixvibex.pos.httpd.NanoHttpd.response.Response;
import fi.iki.elonen.NanoHTTPD.Response.Status;
import com.ixvibex.pos.httpd.WebServices;
import com.ixvibex.pos.httpd.rest.api.BaseApi;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;
import java.util.Map;

public class LicenseApi extends BaseApi {

    Context context;
    Gson gson;

    public LicenseApi(Context context)
    {
        this.context = context;
        this.gson = new GsonBuilder().serializeNulls().create();
    }

    public Response serve(IHTTPSession session) {

        // Used only for logging; routing depends on the method alone.
        String parameters = session.getUri().substring(15);
        Log.d("OrderApi", "*** API called " + parameters);

        Method method = session.getMethod();

        switch(method)
        {
            case POST:
                return WebServices.return404();

            case GET:
                return getLicense(session);

            default:
                return WebServices.return404();
        }
    }

    private Response getLicense(IHTTPSession session) {
        Map<String, List<String>> parameters = session.getParameters();
        // The ID is read through the application instance's content resolver, not through the
        // context field.
        String androidIdValue = Settings.Secure.getString(PosApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Math.min keeps short IDs whole: a 5-character ID stays 5 characters, and a 16-character
        // ID is cut to its first 8.
        String androidIdMaskValue = androidIdValue.substring(0, Math.min(8, androidIdValue.length()));

        List<String> licenses = parameters.get("id");

        if(licenses == null || licenses.size() == 0)
            return Response.newFixedLengthResponse(Status.BAD_REQUEST, "text/plain", "invalid data");

        String customerId = licenses.get(0);

        // The name parameter is treated as the app version passed to the license check.
        List<String> appVersions = parameters.get("name");

        if(appVersions == null || appVersions.size() == 0)
            return Response.newFixedLengthResponse(Status.BAD_REQUEST, "text/plain", "invalid data");

        String appVersion = appVersions.get(0);

        List<String> types = parameters.get("type");

        if(types == null || types.size() == 0)
            return Response.newFixedLengthResponse(Status.BAD_REQUEST, "text/plain", "invalid data");

        String type = types.get(0);

        // Case-sensitive: "Kiosk" is not matched and falls to the default 400.
        switch(type)
        {
            case "kiosk":       {
                                    // The "_KIO" suffix picks the kiosk license for this customer,
                                    // device prefix and version.
                                    if(DeviceLicenses.hasLicense(customerId, androidIdMaskValue, appVersion, "_KIO"))
                                        return Response.newFixedLengthResponse(Status.OK, "application/json", "ok");
                                    else
                                        return Response.newFixedLengthResponse(Status.OK, "application/json", "no license");

                                }

            default:            {
                                    return Response.newFixedLengthResponse(Status.BAD_REQUEST, "text/plain", "invalid data");
                                }
        }

    }
}
