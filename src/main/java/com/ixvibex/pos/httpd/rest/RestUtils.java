/*
 * Builds the back-office POST URLs from RestApi's server address and port plus fixed script paths.
 * For one customization it also appends company and POS id query parameters taken from
 * preferences. BackOffice calls a get…URL method first and then addOptionalParameters.
 */
package com.ixvibex.pos.httpd.rest;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import java.util.Set;

public class RestUtils {
	static final String repositoryDocsURL = "/poss/postdocs.php";
	static final String repositoryChiusureURL = "/poss/post_chiusure.php";
	static final String repositoryTicketsURL = "/poss/post_tickets.php";
	static final String repositoryStockCacheURL = "/poss/post_stock_cache.php";

    /* some custom code may add here some needed parameters */
    public static String addOptionalParameters(String urlString) {
    	String actual_url = urlString;
    	
    	// Uses "?" when the URL has no query yet and "&" otherwise; null preferences become empty
    	// values. Example: ".../postdocs.php" with company "A B" and POS id "7" becomes
    	// ".../postdocs.php?company=A%20B&posId=7".
    	if(Customization.isMht()) {
    		Uri uri = Uri.parse(urlString);
    		Set<String> queryParameters = uri.getQueryParameterNames();
    		String query = uri.getQuery();
    		if(queryParameters.size() == 0)
    			actual_url += "?";
    		else {
    			Log.d("addOptionalParameters", query);
    			actual_url += "&";
    		}
    		String company = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_COMPANY_NAME);
    		if(company == null)
    			company = "";
    		actual_url += "company=" + Uri.encode(company);
    		String posId = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_POS_ID);
    		if(posId == null)
    			posId = "";
    		actual_url += "&posId=" + Uri.encode(posId);
    	}
    	
    	return actual_url;
    }
    
	public static String getDocsPostURL(Context context) {
        RestApi restApi = RestApi.getInstance(context);
		return "http://" + restApi.getServerAddress() + ":" + Integer.toString(restApi.getServerPort()) + repositoryDocsURL;
	}

	public static String getChiusurePostURL(Context context) {
        RestApi restApi = RestApi.getInstance(context);
		return "http://" + restApi.getServerAddress() + ":" + Integer.toString(restApi.getServerPort()) + repositoryChiusureURL;
	}

	public static String getStockCachePostURL(Context context) {
        RestApi restApi = RestApi.getInstance(context);
		return "http://" + restApi.getServerAddress() + ":" + Integer.toString(restApi.getServerPort()) + repositoryStockCacheURL;
	}

}
