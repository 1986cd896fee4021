/*
 * Answers GET with a description of this device for discovery: identifiers, licenses, network
 * address, software version and device type. Other methods return 404. bytesToHex is a standalone
 * static helper.
 */
package com.ixvibex.pos.httpd.rest.api.v2;

import Rch.Driver.Java.AndroidDevice;

import android.content.Context;
import android.util.Log;

import com.ixvibex.pos.admin.network.NetworkConfiguration;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import com.ixvibex.pos.httpd.NanoHttpd.response.Response;
import com.ixvibex.pos.httpd.WebServices;
import com.ixvibex.pos.httpd.rest.api.BaseApi;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class DiscoverApi extends BaseApi
{
	Context context;
	Gson gson;
	public DiscoverApi(Context context)
	{
		this.context = context;
		gson = new GsonBuilder().serializeNulls().create();
	}

	@Override
	public Response serve(IHTTPSession session)
	{
		Log.d("CustomerApi", "*** API called "+session.getUri().substring(16));

		switch (session.getMethod())
		{
			case POST: return WebServices.return404();
			case GET: return Get(session);
			case PUT: return WebServices.return404();
			case DELETE: return WebServices.return404();
			case OPTIONS: break;
			case HEAD: break;
			case TRACE: break;
			case CONNECT: break;
			case PATCH: break;
		}
		return WebServices.return404();
	}

	private Response Get(IHTTPSession session)
	{
		// The device is always reported as inactive, reachable over TCPIP on port 8081, with fixed
		// software version strings.
		AndroidDevice ad = new AndroidDevice();
		ad.active=false;
		ad.androidId = Utils.getAndroidId();
		ad.serialNumber = Utils.getSerialNumber();
		ad.partNumber = Utils.getPartNumber();
		ad.licenses =  VerticalsManager.getInstance().getLicenses();
		ad.connection = "TCPIP";
		ad.ip = Utils.getIPAddress(true);
		ad.ipPort = 8081;
		ad.macAddress = Utils.getMACAddress();

		ad.swVersion = "822000000";
		ad.swVersionLabel = "8.22.0";
		// Walle8T is tested first, then any of the three ABOX models; every other platform is
		// reported as POS.
		ad.type = Platform.isWalle8T() ? "WALLE8T" : (Platform.isABOX() || Platform.isABOX2() || Platform.isABOX3() ? "ABOX" : "POS");
		// When table_server_enabled is 1, the table server is the node address stored in the
		// database; otherwise it is the loopback address.
		ad.tableServer = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, "table_server_enabled", 0) == 1 ? NetworkConfiguration.getServerFromDB().node_address : "127.0.0.1";

		return Ok(ad);
	}

	/**
	 * Writes each byte as two uppercase hex digits and pads values below 0x10 with a leading 0.
	 * For example {0x0A, (byte) 0xFF} gives 0AFF, and an empty array gives an empty string.
	 */
	public static String bytesToHex(byte[] bytes)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++)
		{
			int b = bytes[i] & 0xff;
			if (b < 0x10)
				sb.append('0');
			sb.append(Integer.toHexString(b).toUpperCase());
		}
		return sb.toString();
	}
}
