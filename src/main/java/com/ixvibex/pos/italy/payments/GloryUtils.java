/*
 * Builds SOAP 1.1 requests for a remote device service, sends each one synchronously over HTTP
 * with ksoap2, and reduces the reply to a simple outcome. Every request method follows the same
 * sequence: build a SoapObject carrying Id and SeqNo from generateUniqueId, wrap it in an
 * envelope, post it to the URL from getIpAddress under the matching SOAP action, then read the
 * reply. Most methods return "Success" only when the reply's result attribute is "0", and "Error"
 * otherwise. statusRequest instead maps a status code to GloryStatuses, and changeRequest returns
 * a parsed reply object or null. No state is kept between calls, and the settings are read from
 * preferences again on each request.
 */
package com.ixvibex.pos.italy.payments;

import com.ixvibex.pos.utils.preferences.PosPreferences;

import java.util.Calendar;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GloryUtils {

    /**
     * Used for the request element and its Id, SeqNo, Url, Port and Amount fields. The Option,
     * Date and Time children are added without it.
     */
    private static final String NAMESPACE = "http://www.glory.co.jp/bruebox.xsd";

    /**
     * SOAP action strings passed to HttpTransportSE.call. Each request method pairs one with its
     * own body element name; for example, GET_STATUS is sent with a StatusRequest body.
     */
    private static final String INVENTORY_OPERATION = "InventoryOperation";
    private static final String RESET_OPERATION = "ResetOperation";
    private static final String POWER_CONTROL_OPERATION = "PowerControlOperation";
    private static final String CHANGE_OPERATION = "ChangeOperation";
    private static final String CHANGE_CANCEL_OPERATION = "ChangeCancelOperation";
    private static final String ADJUST_TIME_OPERATION = "AdjustTimeOperation";
    private static final String REGISTER_EVENT_OPERATION = "RegisterEventOperation";
    private static final String GET_STATUS = "GetStatus";

    /**
     * Outcome of statusRequest. Three values stand for the status codes it recognises, and
     * Unhandled covers every other code as well as any failed call.
     */
    enum GloryStatuses {
        Initializing,
        Idle,
        Error,
        Unhandled

    }

    /**
     * Returns the stored base URL with the service path appended, so the stored value must include
     * the scheme, as the fallback does. A value ending in "/" yields a doubled slash. The result
     * serves both as the transport URL and as the Url field of registerEventRequest.
     */
    public static String getIpAddress () {
        return PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_GLORY, PosPreferences.PREFERENCE_GL_IP_ADDRESS, "http://192.168.0.25") + "/axis2/services/BrueBoxService";
    }

    /**
     * The port is kept as text with "80" as fallback. It is only sent as the Port field of
     * registerEventRequest and is never added to the transport URL.
     */
    public static String getPort () {
        return PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_GLORY, PosPreferences.PREFERENCE_GL_PORT_COM, "80");
    }

    /**
     * Converts a currency amount to an integer count of hundredths, e.g. 12.345 becomes 1234.5,
     * which rounds to "1235". The rounded int is formatted as an integer, so no ".0" is added, as
     * "1235.0" would have.
     */
    public static String getAmountData(float amount){
        // The multiplication can land just below the intended value; for example, 0.29f * 100
        // gives about 28.999998. Rounding, rather than truncating, still yields 29.
        amount *= 100;
        // Math.round rounds halves upward, so -1234.5 becomes -1234. Amounts above 21474836.47
        // saturate at Integer.MAX_VALUE.
        return Integer.toString(Math.round(amount));
    }

    public static String generateUniqueId (){
        // Seconds since the epoch, so every call within the same second returns the same text. In
        // practice Id and SeqNo of one request are equal, and so are those of two requests sent in
        // the same second.
        Long unixTime = System.currentTimeMillis() / 1000L;
        return unixTime.toString();
    }

    // RegisterEvent request
    public static String registerEventRequest(){
        // Sends this class's own endpoint URL and the port preference as the Url and Port fields.
        SoapObject request = new SoapObject(NAMESPACE, "RegisterEventRequest");
        request.addProperty(NAMESPACE, "Id", generateUniqueId());
        request.addProperty(NAMESPACE, "SeqNo", generateUniqueId());
        request.addProperty(NAMESPACE, "Url", getIpAddress());
        request.addProperty(NAMESPACE, "Port", getPort());

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        // With implicitTypes set, ksoap2 writes no xsi:type attributes on the properties. The
        // envelope namespace is set to the SOAP 1.1 one explicitly.
        envelope.implicitTypes = true;
        envelope.env = "http://schemas.xmlsoap.org/soap/envelope/";

        String result = null;

        try {
            HttpTransportSE transport = new HttpTransportSE(getIpAddress());
            // With debug on, the transport keeps text dumps of the request and response.
            transport.debug = true;
            transport.call(REGISTER_EVENT_OPERATION, envelope);
            // result stays null when there is no body. Any exception, including a failed cast, is
            // caught below, so the method reports "Error" instead of throwing.
            SoapObject response = (SoapObject) envelope.bodyIn;
            if(response != null) result = (String) response.getAttribute("result");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Written as "0".equals(result) so that a null result simply counts as "Error".
        return "0".equals(result) ? "Success" : "Error";
    }

    // Adjust Time Request
    public static String adjustTimeRequest(){
        SoapObject request = new SoapObject(NAMESPACE, "AdjustTimeRequest");
        request.addProperty(NAMESPACE, "Id", generateUniqueId());
        request.addProperty(NAMESPACE, "SeqNo", generateUniqueId());

        // One Calendar snapshot in the device's default time zone feeds both Date and Time, so the
        // two always agree.
        Calendar calendar = Calendar.getInstance();

        SoapObject date = new SoapObject();
        // Calendar.MONTH counts from zero, so January, which Calendar reports as 0, is sent as
        // month 1.
        date.addAttribute("month", calendar.get(Calendar.MONTH) + 1);
        date.addAttribute("day", calendar.get(Calendar.DAY_OF_MONTH));
        date.addAttribute("year", calendar.get(Calendar.YEAR));

        // Date and Time are added by name only, without NAMESPACE, and their fields travel as int
        // attributes.
        request.addProperty("Date", date);

        SoapObject time = new SoapObject();
        time.addAttribute("hour", calendar.get(Calendar.HOUR_OF_DAY));
        time.addAttribute("minute", calendar.get(Calendar.MINUTE));
        time.addAttribute("second", calendar.get(Calendar.SECOND));

        request.addProperty("Time", time);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        envelope.implicitTypes = true;
        envelope.env = "http://schemas.xmlsoap.org/soap/envelope/";

        String result = null;

        try {
            HttpTransportSE transport = new HttpTransportSE(getIpAddress());
            transport.debug = true;
            transport.call(ADJUST_TIME_OPERATION, envelope);
            SoapObject response = (SoapObject) envelope.bodyIn;
            if(response != null) result = (String) response.getAttribute("result");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "0".equals(result) ? "Success" : "Error";
    }

    // Inventory request
    public static String inventoryRequest(){
        SoapObject request = new SoapObject(NAMESPACE, "InventoryRequest");
        request.addProperty(NAMESPACE, "Id", generateUniqueId());
        request.addProperty(NAMESPACE, "SeqNo", generateUniqueId());

        // The Option child has an empty namespace and type "0". Only the reply's result attribute
        // is read, so the rest of the inventory reply is discarded.
        SoapObject option = new SoapObject("", "Option");
        option.addAttribute("type", "0");

        request.addSoapObject(option);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        envelope.implicitTypes = true;
        envelope.env = "http://schemas.xmlsoap.org/soap/envelope/";

        String result = null;

        try {
            HttpTransportSE transport = new HttpTransportSE(getIpAddress());
            transport.debug = true;
            transport.call(INVENTORY_OPERATION, envelope);
            SoapObject response = (SoapObject) envelope.bodyIn;
            if(response != null) result = (String) response.getAttribute("result");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "0".equals(result) ? "Success" : "Error";
    }

    // Status request
    public static GloryStatuses statusRequest(){
        // The empty default makes a failed call, or a missing body, fall through the switch to
        // Unhandled.
        String serviceStatus = "";
        GloryStatuses status = GloryStatuses.Unhandled;

        SoapObject request = new SoapObject(NAMESPACE, "StatusRequest");
        request.addProperty(NAMESPACE, "Id", generateUniqueId());
        request.addProperty(NAMESPACE, "SeqNo", generateUniqueId());

        SoapObject option = new SoapObject("", "Option");
        option.addAttribute("type", "0");

        request.addSoapObject(option);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        envelope.implicitTypes = true;
        envelope.env = "http://schemas.xmlsoap.org/soap/envelope/";

        try {
            HttpTransportSE transport = new HttpTransportSE(getIpAddress());
            transport.debug = true;
            transport.call(GET_STATUS, envelope);
            SoapObject response = (SoapObject) envelope.bodyIn;
            if(response != null) {
                // Reads the Code under the Status child as text. If Status is absent, the
                // exception is caught and serviceStatus stays empty.
                serviceStatus = (((SoapObject)response.getProperty("Status")).getProperty("Code")).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The status codes are compared as strings; for example, "13" gives Error, while "2" or ""
        // gives Unhandled.
        switch (serviceStatus) {
            case "0":
                status = GloryStatuses.Initializing;
                break;
            case "1":
                status = GloryStatuses.Idle;
                break;
            case "13":
                status = GloryStatuses.Error;
                break;
            default:
                status = GloryStatuses.Unhandled;
                break;
        }

        return status;
    }

    // Reset request
    public static String resetOperation(){
        // Same pattern as the other requests, with no Option child.
        SoapObject request = new SoapObject(NAMESPACE, "ResetRequest");
        request.addProperty(NAMESPACE, "Id", generateUniqueId());
        request.addProperty(NAMESPACE, "SeqNo", generateUniqueId());

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        envelope.implicitTypes = true;
        envelope.env = "http://schemas.xmlsoap.org/soap/envelope/";

        String result = null;

        try {
            HttpTransportSE transport = new HttpTransportSE(getIpAddress());
            transport.debug = true;
            transport.call(RESET_OPERATION, envelope);
            SoapObject response = (SoapObject) envelope.bodyIn;
            if(response != null) result = (String) response.getAttribute("result");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "0".equals(result) ? "Success" : "Error";
    }

    // Power Control request
    public static String powerControlOperation(){
        SoapObject request = new SoapObject(NAMESPACE, "PowerControlRequest");
        request.addProperty(NAMESPACE, "Id", generateUniqueId());
        request.addProperty(NAMESPACE, "SeqNo", generateUniqueId());

        SoapObject option = new SoapObject("", "Option");
        // Type "1" here, whereas inventoryRequest and statusRequest send type "0".
        option.addAttribute("type", "1");

        request.addSoapObject(option);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        envelope.implicitTypes = true;
        envelope.env = "http://schemas.xmlsoap.org/soap/envelope/";

        String result = null;

        try {
            HttpTransportSE transport = new HttpTransportSE(getIpAddress());
            transport.debug = true;
            transport.call(POWER_CONTROL_OPERATION, envelope);
            SoapObject response = (SoapObject) envelope.bodyIn;
            if(response != null) result = (String) response.getAttribute("result");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "0".equals(result) ? "Success" : "Error";
    }

    // Change Request
    public static GloryChangeRequestResponse changeRequest(float amount){
        // Amount is sent in hundredths; for example, 5.5 becomes "550".
        SoapObject request = new SoapObject(NAMESPACE, "ChangeRequest");
        request.addProperty(NAMESPACE, "Id", generateUniqueId());
        request.addProperty(NAMESPACE, "SeqNo", generateUniqueId());
        request.addProperty(NAMESPACE, "Amount", getAmountData(amount));

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        envelope.implicitTypes = true;
        envelope.env = "http://schemas.xmlsoap.org/soap/envelope/";

        // Stays null when the reply has no body or when any exception occurs, so callers must
        // handle a null return.
        GloryChangeRequestResponse result = null;

        try {
            // Debug dumps are not enabled here. The call blocks the calling thread until a reply
            // arrives or the read timeout expires.
            HttpTransportSE transport = new HttpTransportSE(getIpAddress());
            // 5 minutes
            transport.setReadTimeout(300000);
            transport.call(CHANGE_OPERATION, envelope);
            SoapObject response = (SoapObject) envelope.bodyIn;
            if(response != null) result = new GloryChangeRequestResponse(response);
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception, a cancel request is sent and its outcome is ignored. Since the
            // cancel has the same read timeout, a failing change can block for up to about ten
            // minutes in total.
            changeCancelRequest();
        }

        return result;
    }

    // Change Cancel Request
    public static String changeCancelRequest(){
        // Also callable on its own, and it reports "Success" or "Error" like the other operations.
        SoapObject request = new SoapObject(NAMESPACE, "ChangeCancelRequest");
        request.addProperty(NAMESPACE, "Id", generateUniqueId());
        request.addProperty(NAMESPACE, "SeqNo", generateUniqueId());

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        envelope.implicitTypes = true;
        envelope.env = "http://schemas.xmlsoap.org/soap/envelope/";

        String result = null;

        try {
            HttpTransportSE transport = new HttpTransportSE(getIpAddress());
            // 5 minutes
            transport.setReadTimeout(300000);
            transport.call(CHANGE_CANCEL_OPERATION, envelope);
            SoapObject response = (SoapObject) envelope.bodyIn;
            if(response != null) result = (String) response.getAttribute("result");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "0".equals(result) ? "Success" : "Error";
    }
}
