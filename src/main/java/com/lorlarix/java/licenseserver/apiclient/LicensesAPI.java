/*
 * Wraps a Retrofit client for a license server and turns each synchronous call into a
 * LicenseApiResponse envelope. The envelope starts with success false, then either receives the
 * response body's data field or collects error strings. The constructor builds one OkHttpClient
 * with 60-second timeouts and one Retrofit whose Gson writes nulls and uses a yyyy-MM-dd HH:mm:ss
 * date format. Every public method except LicenseActivateUnsafe uses these, and every request also
 * carries the consumer key and secret. Each method blocks on execute until a reply or a timeout,
 * so callers need a thread that is allowed to wait.
 */
package com.lorlarix.java.licenseserver.apiclient;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorlarix.java.licenseserver.apiclient.DTO.ErrorResponseDTO;
import com.lorlarix.java.licenseserver.apiclient.DTO.LicenseKeyDTO;
import com.lorlarix.java.licenseserver.apiclient.DTO.LicenseKeyResponseDTO;
import com.lorlarix.java.licenseserver.apiclient.DTO.ListLicenseKeyResponseDTO;
import com.lorlarix.java.licenseserver.apiclient.DTO.ValidationDTO;
import com.lorlarix.java.licenseserver.apiclient.DTO.ValidationResponseDTO;
import com.lorlarix.java.licenseserver.apiclient.interfaces.LicenseApiInterface;

import java.io.IOException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LicensesAPI {

    /**
     * Counted in seconds and applied separately to connect, write and read, so a single call can
     * take longer than 60 seconds in total.
     */
    private static final int TIMEOUT = 60;
    private final OkHttpClient client;
    private final Retrofit retrofit;
    /**
     * Kept so LicenseActivateUnsafe can build its own Retrofit with the same converter settings.
     * The error-parsing branches create plain default Gson instances instead.
     */
    private Gson gson;
    /**
     * Stored once at construction. baseUrl is read again by LicenseActivateUnsafe.
     */
    private String sConsumerKey,
            sConsumerSecret,
            baseUrl;

    /**
     * Retrofit.Builder.baseUrl rejects a malformed URL or one whose path does not end in a slash,
     * so a bad baseUrl fails here, in the constructor, rather than on the first request.
     */
    public LicensesAPI(String consumerKey, String consumerSecret, String baseUrl) {

        sConsumerSecret = consumerSecret;
        sConsumerKey = consumerKey;
        this.baseUrl = baseUrl;

        gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .serializeNulls()
                .create();

        client = new okhttp3.OkHttpClient.Builder()
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();
    }

    /**
     * Status handling, also used by LicenseDeactivate, LicenseValidate and Licenses. A 2xx reply
     * sets success and stores body().data. A 401 or 404 adds the message parsed from the error
     * body. Any other status adds "Generic error" with the code, then the parsed message too; for
     * example, a 500 whose body carries message m yields the errors "Generic error 500" and m.
     * Exceptions from the call or from parsing go to the outer catch as their message.
     */
    public LicenseApiResponse<LicenseKeyDTO> LicenseDetail(String licenseKey) {

        LicenseApiResponse<LicenseKeyDTO> res = new LicenseApiResponse<>();
        res.setSuccess(false);

        // Each call creates a new proxy for the interface from the shared Retrofit.
        LicenseApiInterface api = retrofit.create(LicenseApiInterface.class);
        Call<LicenseKeyResponseDTO> call = api.getLicense(licenseKey, sConsumerKey, sConsumerSecret);

        try {
            // execute blocks. Network failures and timeouts surface as exceptions here and are
            // caught by the outer catch, not by the inner IOException handlers.
            Response<LicenseKeyResponseDTO> resp = call.execute();
            if (resp.isSuccessful()) {
                LicenseKeyResponseDTO masterResponse = resp.body();
                res.setSuccess(true);
                res.SetResponse(masterResponse.data);
            } else {
                if (resp.code() == 401 || resp.code() == 404) {
                    try {
                        // string() reads and consumes the error body, so it can be read only once
                        // per response.
                        final String errorResponse = resp.errorBody().string();
                        Gson gson = new Gson();
                        ErrorResponseDTO errorResponseDTO = gson.fromJson(errorResponse, ErrorResponseDTO.class);
                        res.addError(errorResponseDTO.message);
                    } catch (IOException e) {
                        res.addError(e.getMessage());
                    }
                } else {
                    res.addError("Generic error " + resp.code());
                    try {
                        final String errorResponse = resp.errorBody().string();
                        Gson gson = new Gson();
                        ErrorResponseDTO errorResponseDTO = gson.fromJson(errorResponse, ErrorResponseDTO.class);
                        res.addError(errorResponseDTO.message);
                    } catch (IOException e) {
                        res.addError(e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            res.addError(e.getMessage());
        }
        return res;
    }

    /**
     * Attempt activating specified license key without attributing it to a device
     *
     * @param sLicense the license key to activate
     * @return the response wrapped into an envelope
     */
    public LicenseApiResponse<LicenseKeyDTO> LicenseActivate(String sLicense) {
        // Passes empty strings, not nulls, for the four device fields.
        return LicenseActivate(sLicense, "", "", "", "");
    }

    /**
     * @param sLicense     the license key to activate
     * @param sNewDeviceId {OPTIONAL} a unique hardware identifier of the device
     * @param sNewName     {OPTIONAL} a name that can identify the device
     * @param sNewModel    {OPTIONAL} a model that can identify the device
     * @param sNewdata     {OPTIONAL} a string of generic data
     * @return an envelope-like object wrapping the server response
     */
    public LicenseApiResponse<LicenseKeyDTO> LicenseActivate(String sLicense, String sNewDeviceId, String sNewName, String sNewModel, String sNewdata) {

        LicenseApiResponse<LicenseKeyDTO> res = new LicenseApiResponse<>();
        res.setSuccess(false);

        LicenseApiInterface api = retrofit.create(LicenseApiInterface.class);
        // The license, the credentials and the four device values all go in one activation
        // request.
        Call<LicenseKeyResponseDTO> call = api.activateLicense(sLicense, sConsumerKey, sConsumerSecret, sNewDeviceId, sNewName, sNewModel, sNewdata);

        try {
            Response<LicenseKeyResponseDTO> resp = call.execute();
            if (resp.isSuccessful()) {
                LicenseKeyResponseDTO masterResponse = resp.body();
                res.setSuccess(true);
                res.SetResponse(masterResponse.data);
            } else {
                if (resp.code() == 401 || resp.code() == 404) {
                    try {
                        final String errorResponse = resp.errorBody().string();
                        Gson g = new Gson();
                        ErrorResponseDTO errorResponseDTO = g.fromJson(errorResponse, ErrorResponseDTO.class);
                        res.addError(errorResponseDTO.message);
                    } catch (IOException e) {
                        res.addError(e.getMessage());
                    }
                } else {
                    // Unlike LicenseDetail, a status other than 2xx, 401 or 404 records only the
                    // generic error with its code; the error body is not read.
                    res.addError("Generic error " + resp.code());
                }
            }
        } catch (Exception e) {
            res.addError(e.getMessage());
        }

        return res;
    }

    /**
     * Attempt deactivating specified license key
     *
     * @param sLicense the license key to deactivate
     * @return a wrapped server response
     */
    public LicenseApiResponse<LicenseKeyDTO> LicenseDeactivate(String sLicense) {

        LicenseApiResponse<LicenseKeyDTO> res = new LicenseApiResponse<>();
        res.setSuccess(false);

        LicenseApiInterface api = retrofit.create(LicenseApiInterface.class);
        // Follows the same status handling as LicenseDetail, including the extra parsed message
        // after the generic error.
        Call<LicenseKeyResponseDTO> call = api.deactivateLicense(sLicense, sConsumerKey, sConsumerSecret);

        try {
            Response<LicenseKeyResponseDTO> resp = call.execute();
            if (resp.isSuccessful()) {
                LicenseKeyResponseDTO masterResponse = resp.body();
                res.setSuccess(true);
                res.SetResponse(masterResponse.data);
            } else {
                if (resp.code() == 401 || resp.code() == 404) {
                    try {
                        final String errorResponse = resp.errorBody().string();
                        Gson gson = new Gson();
                        ErrorResponseDTO errorResponseDTO = gson.fromJson(errorResponse, ErrorResponseDTO.class);
                        res.addError(errorResponseDTO.message);
                    } catch (IOException e) {
                        res.addError(e.getMessage());
                    }
                } else {
                    res.addError("Generic error " + resp.code());
                    try {
                        final String errorResponse = resp.errorBody().string();
                        Gson gson = new Gson();
                        ErrorResponseDTO errorResponseDTO = gson.fromJson(errorResponse, ErrorResponseDTO.class);
                        res.addError(errorResponseDTO.message);
                    } catch (IOException e) {
                        res.addError(e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            res.addError(e.getMessage());
        }

        return res;
    }

    /**
     * Attempt validating specified license.
     *
     * @param sLicense the license key to validate
     * @return a wrapped server response
     */
    public LicenseApiResponse<ValidationDTO> LicenseValidate(String sLicense) {

        LicenseApiResponse<ValidationDTO> res = new LicenseApiResponse<>();
        res.setSuccess(false);

        LicenseApiInterface api = retrofit.create(LicenseApiInterface.class);
        Call<ValidationResponseDTO> call = api.validateLicense(sLicense, sConsumerKey, sConsumerSecret);

        try {
            Response<ValidationResponseDTO> resp = call.execute();
            if (resp.isSuccessful()) {
                ValidationResponseDTO masterResponse = resp.body();
                res.setSuccess(true);
                // Here data is a ValidationDTO taken from ValidationResponseDTO, not a license
                // key.
                res.SetResponse(masterResponse.data);
            } else {
                if (resp.code() == 401 || resp.code() == 404) {
                    try {
                        final String errorResponse = resp.errorBody().string();
                        Gson gson = new Gson();
                        ErrorResponseDTO errorResponseDTO = gson.fromJson(errorResponse, ErrorResponseDTO.class);
                        res.addError(errorResponseDTO.message);
                    } catch (IOException e) {
                        res.addError(e.getMessage());
                    }
                } else {
                    res.addError("Generic error " + resp.code());
                    try {
                        final String errorResponse = resp.errorBody().string();
                        Gson gson = new Gson();
                        ErrorResponseDTO errorResponseDTO = gson.fromJson(errorResponse, ErrorResponseDTO.class);
                        res.addError(errorResponseDTO.message);
                    } catch (IOException e) {
                        res.addError(e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            res.addError(e.getMessage());
        }
        return res;

    }

    public LicenseApiResponse<ArrayList<LicenseKeyDTO>> Licenses() {

        LicenseApiResponse<ArrayList<LicenseKeyDTO>> res = new LicenseApiResponse<>();
        res.setSuccess(false);

        LicenseApiInterface api = retrofit.create(LicenseApiInterface.class);
        // Sends only the consumer credentials, with no license key. On success the envelope holds
        // the list taken from data.
        Call<ListLicenseKeyResponseDTO> call = api.getLicenses(sConsumerKey, sConsumerSecret);

        try {
            Response<ListLicenseKeyResponseDTO> r = call.execute();
            if (r.isSuccessful()) {
                ListLicenseKeyResponseDTO masterResponse = r.body();
                res.setSuccess(true);
                res.SetResponse(masterResponse.data);
            } else {
                if (r.code() == 401 || r.code() == 404) {
                    try {
                        final String errorResponse = r.errorBody().string();
                        com.google.gson.Gson gson = new com.google.gson.Gson();
                        ErrorResponseDTO errorResponseDTO = gson.fromJson(errorResponse, ErrorResponseDTO.class);
                        res.addError(errorResponseDTO.message);
                    } catch (IOException e) {
                        res.addError(e.getMessage());
                    }
                } else {
                    res.addError("Generic error " + r.code());
                    try {
                        final String errorResponse = r.errorBody().string();
                        Gson gson = new Gson();
                        ErrorResponseDTO errorResponseDTO = gson.fromJson(errorResponse, ErrorResponseDTO.class);
                        res.addError(errorResponseDTO.message);
                    } catch (IOException e) {
                        res.addError(e.getMessage());
                    }
                }
            }

        } catch (Exception e) {
            res.addError(e.getMessage());
        }

        return res;
    }

    /**
     * This is an unsafe version of the ActivateLicense that ignores any SSL issues
     */
    public LicenseApiResponse<LicenseKeyDTO> LicenseActivateUnsafe(String sLicense,
                                                                   String sNewDeviceId,
                                                                   String sNewName,
                                                                   String sNewModel,
                                                                   String sNewdata) {

        LicenseApiResponse<LicenseKeyDTO> res = new LicenseApiResponse<>();
        res.setSuccess(false);

        // A new Retrofit is built on every call. It shares baseUrl and the configured gson but not
        // the shared client, so the 60-second timeouts do not apply and OkHttp's default timeouts
        // are used. This build sits outside the try block, so a failure here reaches the caller
        // instead of the envelope.
        Retrofit tmpRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(UnsafeOkHttpClient.getUnsafeOkHttpClient())
                .build();

        LicenseApiInterface api = tmpRetrofit.create(LicenseApiInterface.class);
        Call<LicenseKeyResponseDTO> call = api.activateLicense(sLicense, sConsumerKey, sConsumerSecret,
                sNewDeviceId, sNewName, sNewModel, sNewdata);

        try {
            Response<LicenseKeyResponseDTO> resp = call.execute();
            if (resp.isSuccessful()) {
                LicenseKeyResponseDTO masterResponse = resp.body();

                res.setSuccess(true);
                res.SetResponse(masterResponse.data);
            } else {
                if (resp.code() == 401 || resp.code() == 404) {
                    try {
                        final String errorResponse = resp.errorBody().string();
                        Gson gson = new Gson();
                        ErrorResponseDTO errorResponseDTO = gson.fromJson(errorResponse, ErrorResponseDTO.class);
                        res.addError(errorResponseDTO.message);
                    } catch (IOException e) {
                        res.addError(e.getMessage());
                    }
                } else {
                    // As in LicenseActivate, statuses other than 2xx, 401 and 404 record only the
                    // generic error with its code.
                    res.addError("Generic error " + resp.code());
                }
            }
        } catch (Exception e) {
            res.addError(e.getMessage());
        }

        return res;
    }

    static class UnsafeOkHttpClient {
        public static OkHttpClient getUnsafeOkHttpClient() {
            try {
                // Create a trust manager that does not validate certificate chains
                final TrustManager[] trustAllCerts = new TrustManager[]{
                        new X509TrustManager() {
                            @Override
                            public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {
                            }

                            @Override
                            public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {
                            }

                            @Override
                            public X509Certificate[] getAcceptedIssuers() {
                                return new java.security.cert.X509Certificate[0];
                            }
                        }
                };

                // Install the all-trusting trust manager
                final SSLContext sslContext = SSLContext.getInstance("SSL");
                sslContext.init(null, trustAllCerts, new SecureRandom());

                // Create an ssl socket factory with our all-trusting manager
                final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

                okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();
                // OkHttp takes the trust manager together with the socket factory; the same object
                // installed in the SSLContext is passed, so the two agree.
                builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustAllCerts[0]);
                builder.hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return true;
                    }
                });

                OkHttpClient okHttpClient = builder.build();
                return okHttpClient;
            } catch (Exception e) {
                // Every checked failure is rethrown unchecked, and LicenseActivateUnsafe calls
                // this before its try block, so the RuntimeException propagates out of that
                // method.
                throw new RuntimeException(e);
            }
        }
    }
}
