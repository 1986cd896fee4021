package com.ixvibex.pos.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class ConfigurationFile {

	/**
	 * Reads one key from conf.ini in the SD path; the file is read again on every call.
	 */
	public static String getConfigValue(String key) {
		// open the configuration file
		try (FileInputStream fIn = new FileInputStream(Utils.getSDPath() + "/conf.ini")) {

			// use the properties helper to read the properties
			Properties props = new Properties();
			props.load(fIn);

			return props.getProperty(key);
		} catch (IOException e) {
			// A missing or unreadable file gives null, the same as a missing key.
			return null;
		}		
	}

}
