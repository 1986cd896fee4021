/*
 * Wraps a license-server API client behind callback-style methods. Each license operation calls
 * the client directly, checks isSuccess, and hands either the response payload or the error list
 * to the matching listener. Because the calls are made inline, listeners run on the caller's
 * thread before the method returns. One shared instance is kept through getInstance, and reset
 * swaps it for a new one with a fresh client. authUser never contacts the server; it only checks a
 * stored user id preference.
 */
package com.ixvibex.pos.marketplace;

import android.util.Log;

import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.lorlarix.java.licenseserver.apiclient.DTO.LicenseKeyDTO;
import com.lorlarix.java.licenseserver.apiclient.DTO.ValidationDTO;
import com.lorlarix.java.licenseserver.apiclient.LicenseApiResponse;
import com.lorlarix.java.licenseserver.apiclient.LicensesAPI;

import java.util.ArrayList;

public class MarketplaceUtils {

    /**
     * Credentials and server base URL, passed to the API client when an instance is constructed.
     */
    static final String CONSUMER_KEY = "<CONSUMER_KEY>";
    static final String CONSUMER_SECRET = "<CONSUMER_SECRET>";
    public static final String SERVER_URL = "https://licenses.example";

    /**
     * Built once per instance; every license call on this object goes through this client.
     */
    private final LicensesAPI licensesApi;
    /**
     * Created on the first getInstance call and replaced by reset.
     */
    private static MarketplaceUtils instance;

    public interface OnSuccessListener {
        void onSuccess(Object result);
    }
    public interface OnErrorListener {
        void onError(ArrayList<String> errors);
    }

    /**
     * Public, so callers can also build separate instances, each with its own client, alongside
     * the shared one.
     */
    public MarketplaceUtils(){
        licensesApi = new LicensesAPI(CONSUMER_KEY, CONSUMER_SECRET, SERVER_URL);
    }

    public static MarketplaceUtils getInstance() {
        if(instance == null){
            instance = new MarketplaceUtils();
        }
        return instance;
    }

    /**
     * A user counts as logged in when the stored id is non-null and non-empty. Success passes null
     * as the result. Failure passes a one-element list holding the Italian message.
     */
    public void authUser(final OnSuccessListener onSuccessListener, final OnErrorListener onErrorListener) {

        final String cognitoUserId = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, "cognito_user_id", null);
        final boolean loggedIn = cognitoUserId != null && !cognitoUserId.isEmpty();

        if (loggedIn) {

            onSuccessListener.onSuccess(null);

        } else {

            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add("Credenziali di accesso non valide.");
            onErrorListener.onError(arrayList);
        }
    }

    /**
     * A successful response with a payload passes the LicenseKeyDTO to onSuccess. A successful
     * response with a null payload calls onError with a null list.
     */
    public void getLicenseDetail(final String licenseKey, final OnSuccessListener onSuccessListener, final OnErrorListener onErrorListener) {

        Log.d("DEBUG", "marketplaceUtils, chiamata a getLicensedetail");
        LicenseApiResponse<LicenseKeyDTO> licenseDetailResponse = licensesApi.LicenseDetail(licenseKey);

        if(licenseDetailResponse.isSuccess()) {
            Log.d("DEBUG", "marketplaceUtils, chiamata a getLicensedetail - SUCCESSO");
            LicenseKeyDTO licenseKeyDTO = licenseDetailResponse.GetResponse();
            if (licenseKeyDTO != null) {
                onSuccessListener.onSuccess(licenseKeyDTO);
            } else {
                onErrorListener.onError(null);
            }
        } else {
            Log.d("DEBUG", "marketplaceUtils, chiamata a getLicensedetail - ERRORE ");
            // Errors are logged and forwarded only when the list is non-null; otherwise neither
            // listener is called.
            if (licenseDetailResponse.getErrors() != null) {
                ArrayList<String> errors = licenseDetailResponse.getErrors();
                for(String error : errors){
                    Log.d("DEBUG", error);
                }
                onErrorListener.onError(errors);
            }
        }
    }

    public void validateLicense(final String licenseKey, final OnSuccessListener onSuccessListener, final OnErrorListener onErrorListener) {

        Log.d("DEBUG", "marketplaceUtils, chiamata a validateLicense");
        LicenseApiResponse<ValidationDTO> licenseValidateResponse = licensesApi.LicenseValidate(licenseKey);
        if(licenseValidateResponse.isSuccess()) {
            Log.d("DEBUG", "marketplaceUtils, chiamata a validateLicense - SUCCESSO");
            ValidationDTO validationDTO = licenseValidateResponse.GetResponse();
            // The result is a Boolean that is true only when remainingActivations is above zero,
            // so 0 remaining gives false.
            onSuccessListener.onSuccess(validationDTO.remainingActivations > 0);
        } else {
            Log.d("DEBUG", "marketplaceUtils, chiamata a validateLicense - ERRORE");
            onErrorListener.onError(licenseValidateResponse.getErrors());
        }
    }

    public void activateLicense(final String licenseKey, final OnSuccessListener onSuccessListener, final OnErrorListener onErrorListener) {

        Log.d("DEBUG", "marketplaceUtils, chiamata a activateLicense");
        // These values fill the client's hardware id, owner name, owner email and user id
        // arguments by position, so the serial number is sent as owner name and the part number as
        // owner email.
        String hwUIDKey = Utils.getAndroidId();
        String ownerName = Utils.getSerialNumber();
        String ownerEmail = Utils.getPartNumber();
        String cognitoUserId = Utils.getCognitoUserId();

        LicenseApiResponse<LicenseKeyDTO> licenseActivateResponse = licensesApi.LicenseActivate(licenseKey, hwUIDKey, ownerName, ownerEmail, cognitoUserId);
        if(licenseActivateResponse.isSuccess()){
            Log.d("DEBUG", "marketplaceUtils, chiamata a activateLicense - SUCCESSO");
            LicenseKeyDTO licenseKeyDTO = licenseActivateResponse.GetResponse();
            onSuccessListener.onSuccess(licenseKeyDTO);
        } else {
            Log.d("DEBUG", "marketplaceUtils, chiamata a activateLicense - ERRORE");
            onErrorListener.onError(licenseActivateResponse.getErrors());
        }
    }

    public void deactivateLicense(final String licenseKey, final OnSuccessListener onSuccessListener, final OnErrorListener onErrorListener) {

        Log.d("DEBUG", "marketplaceUtils, chiamata a deactivateLicense");
        LicenseApiResponse<LicenseKeyDTO> licenseDeactivateResponse = licensesApi.LicenseDeactivate(licenseKey);
        if(licenseDeactivateResponse.isSuccess()){
            Log.d("DEBUG", "marketplaceUtils, chiamata a deactivateLicense - SUCCESSO");
            // The response payload is not used; success is reported as Boolean true.
            onSuccessListener.onSuccess(true);
        } else {
            Log.d("DEBUG", "marketplaceUtils, chiamata a deactivateLicense - ERRORE");
            onErrorListener.onError(licenseDeactivateResponse.getErrors());
        }
    }

    /**
     * Builds a new shared instance with a new client for later getInstance calls; this object
     * stays usable by anyone still holding it.
     */
    public void reset() {
        instance = null;
        getInstance();
    }

}
