/*
 * Builds a payment terminal client from stored Evronix preferences and hands it out through
 * initEvronix. getInstance constructs a fresh object on every call, and the constructor does all
 * the work. It reads the device, address, port, password, language, timeout and SSL settings, and
 * for device type 0 it creates a TecsClient. When SSL is enabled, it first builds a socket factory
 * whose trust store holds only the CA certificate packaged as a raw resource, then installs that
 * factory on the client. The client field is written only in the constructor and only read
 * afterwards.
 */
package com.ixvibex.pos.utils.evronix;

import android.content.Context;

import at.evronix.pos.ecr.ECRBase;
import at.evronix.pos.ecr.tecs.TecsClient;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class EvronixTecsInit {
	
	/**
	 * Set only by the constructor for device type 0; otherwise it stays null, and initEvronix
	 * returns that null.
	 */
	private ECRBase tecsClient;
	
	/**
	 * Despite the synchronized accessor, each call creates a new instance and rereads all
	 * preferences; nothing is cached between calls.
	 */
	public static synchronized EvronixTecsInit getInstance(Context ctx) {
		return new EvronixTecsInit(ctx);
	}
	
	private EvronixTecsInit(Context ctx) {
		int type = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_EVRONIX, PosPreferences.PREFERENCE_HB_DEVICE_TYPE, 0);
		// Only device type 0 is set up; for any other type tecsClient stays null and initEvronix
		// returns null.
		if (type == 0) {
			String deviceId = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_EVRONIX, PosPreferences.PREFERENCE_HB_DEVICE_ID);
			String remoteAddress = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_EVRONIX, PosPreferences.PREFERENCE_HB_REMOTE_ADDRESS);
			// The port is stored as text and parsed later with Integer.valueOf, so a non-numeric
			// stored value makes construction throw NumberFormatException; when nothing is stored,
			// 9991 is used.
			String remotePort = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_EVRONIX, PosPreferences.PREFERENCE_HB_REMOTE_PORT, "9991");
			String password = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_EVRONIX, PosPreferences.PREFERENCE_HB_TERMINAL_PASSWORD);
			int language = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_EVRONIX, PosPreferences.PREFERENCE_HB_TERMINAL_LANGUAGE);
			int timeOut = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_EVRONIX, PosPreferences.PREFERENCE_HB_TERMINAL_TIME_OUT, 0);
			// A stored value of 0 means SSL on: 0 gives ssl true and any other value gives false.
			// The same flag is also passed to the TecsClient constructor.
			boolean ssl = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_EVRONIX, PosPreferences.PREFERENCE_HB_TERMINAL_SSL) == 0;
			SSLSocketFactory _sslSocketFactory = null;
			if(ssl) {
				try {			
					// Each caught failure only prints a stack trace and leaves the factory null,
					// so the client is still built with ssl true but no factory is installed
					// below.
					_sslSocketFactory = getSSLSocketFactory_Certificate(ctx, "PKCS12", R.raw.evronix_ca);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (CertificateException e) {
					e.printStackTrace();
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				} catch (KeyStoreException e) {
					e.printStackTrace();
				} catch (KeyManagementException e) {
					e.printStackTrace();
				}
			} else
				_sslSocketFactory = null;
			
			String languageCode;
			// Language 0 maps to DE; every other stored value, for example 1 or 2, maps to EN.
			if (language == 0)
				languageCode = "DE";
			else
				languageCode = "EN";
			
			tecsClient = new TecsClient(deviceId, password, remoteAddress, Integer.valueOf(remotePort), timeOut, ssl, languageCode, Utils.getCurrency().toString());
			
			// The factory is installed only when SSL was requested and building it succeeded.
			if(_sslSocketFactory != null) {
				tecsClient.setSSLSocketFactory(_sslSocketFactory);
			}			
			tecsClient.setLanguage(languageCode);
		}		
	}
	
	/**
	 * Builds a TLS socket factory whose trust store holds only the certificate in the given raw
	 * resource. storeType picks the KeyStore type and falls back to the platform default when it
	 * is null or empty.
	 */
	private SSLSocketFactory getSSLSocketFactory_Certificate(Context ctx, String storeType, int id_certificate) throws CertificateException, KeyStoreException, IOException, NoSuchAlgorithmException, KeyManagementException {
		// Retrieve an instance to an X509 certificate factory
		CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");

		// Load the root certificate from the resources
		InputStream inputStream = ctx.getResources().openRawResource(id_certificate);

		Certificate certificate = certificateFactory.generateCertificate(inputStream);
		inputStream.close();

		// Create a KeyStore containing the trusted certificate
		String keyStoreType = storeType;
		if (keyStoreType == null || keyStoreType.length() == 0)
			keyStoreType = KeyStore.getDefaultType();
		KeyStore keyStore = KeyStore.getInstance(keyStoreType);
		// A keystore must be initialised by load before entries can be added; loading from null
		// yields an empty in-memory store.
		keyStore.load(null,null);
		keyStore.setCertificateEntry("ca", certificate);

		// Create a TrustManager that trusts the certificate in the KeyStore
		String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
		// Initialising with this keystore makes the trust managers validate server chains against
		// the single ca entry as their trust anchor.
		tmf.init(keyStore);

		TrustManager[] trustManagers =  tmf.getTrustManagers();
		TrustManager[] wrappedTrustManagers = getWrappedTrustManagers(trustManagers);

		SSLContext sc = SSLContext.getInstance("TLS");
		// Passing null for the key managers and the random source lets the context pick the
		// installed provider defaults for those parts.
		sc.init(null, wrappedTrustManagers, null);
		return sc.getSocketFactory();
	}
	
	/**
	 * Only the first trust manager from the factory is used, and it is cast to X509TrustManager,
	 * so a different type in that slot would throw ClassCastException. The returned manager
	 * forwards every check unchanged, so it accepts and rejects exactly what the original does.
	 */
	private TrustManager[] getWrappedTrustManagers(TrustManager[] trustManagers) {
		
		final X509TrustManager originalTrustManager = (X509TrustManager) trustManagers[0];

		return new TrustManager[] {
				new X509TrustManager() {
					public java.security.cert.X509Certificate[] getAcceptedIssuers() {
						return originalTrustManager.getAcceptedIssuers();
					}

					public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
						originalTrustManager.checkClientTrusted(certs, authType);
					}

					public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
						originalTrustManager.checkServerTrusted(certs, authType);
					}
				}
		};
	}
	
	
	/**
	 * Returns the client built in the constructor, or null when the device type was not 0.
	 */
	public ECRBase initEvronix() {
		return tecsClient;
	}
}
