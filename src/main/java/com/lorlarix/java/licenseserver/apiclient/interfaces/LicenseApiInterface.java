package com.lorlarix.java.licenseserver.apiclient.interfaces;

import com.lorlarix.java.licenseserver.apiclient.DTO.LicenseKeyResponseDTO;
import com.lorlarix.java.licenseserver.apiclient.DTO.ListLicenseKeyResponseDTO;
import com.lorlarix.java.licenseserver.apiclient.DTO.ValidationResponseDTO;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit endpoints of the license server; every call sends the consumer key and secret as query
 * parameters, so they appear in the request URL.
 */
public interface LicenseApiInterface {
    /**
     * GET /wp-json/lmfwc/v2/licenses
     *
     * @param Key    Consumer Key
     * @param Secret Consumer Secret
     * @return Call<ListLicenseKeyResponseDTO>
     */
    @GET("/wp-json/lmfwc/v2/licenses")
    Call<ListLicenseKeyResponseDTO> getLicenses(@Query("consumer_key") String Key, @Query("consumer_secret") String Secret);

    /**
     * GET /wp-json/lmfwc/v2/licenses/{license}
     *
     * @param license The license key
     * @param Key     Consumer Key
     * @param Secret  Consumer Secret
     * @return Call<LicenseKeyResponseDTO>
     */
    @GET("/wp-json/lmfwc/v2/licenses/{License}")
    Call<LicenseKeyResponseDTO> getLicense(@Path("License") String license, @Query("consumer_key") String Key, @Query("consumer_secret") String Secret);

    /**
     * GET /wp-json/lmfwc/v3/licenses/activate/{license}
     *
     * @param license       The license key
     * @param Key           Consumer Key
     * @param Secret        Consumer Secret
     * @param androidId     The android id that should associate license key
     * @param serialNumber  Serial number
     * @param partNumber    Product Part number
     * @param cognitoUserId Cognito user id
     * @return Call<LicenseKeyResponseDTO>
     */
    @GET("/wp-json/lmfwc/v3/licenses/activate/{License}")
    Call<LicenseKeyResponseDTO> activateLicense(@Path("License") String license, @Query("consumer_key") String Key, @Query("consumer_secret") String Secret, @Query("android_id") String androidId, @Query("serial_number") String serialNumber, @Query("part_number") String partNumber, @Query("cognito_user_id") String cognitoUserId);

    /**
     * GET /wp-json/lmfwc/v2/licenses/deactivate/{license}
     *
     * @param license The license key
     * @param Key     Consumer Key
     * @param Secret  Consumer Secret
     * @return Call<LicenseKeyResponseDTO>
     */
    @GET("/wp-json/lmfwc/v2/licenses/deactivate/{License}")
    Call<LicenseKeyResponseDTO> deactivateLicense(@Path("License") String license, @Query("consumer_key") String Key, @Query("consumer_secret") String Secret);

    /**
     * GET /wp-json/lmfwc/v2/licenses/validate/{license}
     *
     * @param license The license key
     * @param Key     Consumer Key
     * @param Secret  Consumer Secret
     * @return Call<ValidationResponseDTO>
     */
    @GET("/wp-json/lmfwc/v2/licenses/validate/{License}")
    Call<ValidationResponseDTO> validateLicense(@Path("License") String license, @Query("consumer_key") String Key, @Query("consumer_secret") String Secret);
}
