package com.ixvibex.pos.utils.hw;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads a field of /proc/cpuinfo, e.g. get("Serial") gives the board's serial number.
 */
public class CpuInfo {

	static String cpuInfoPath = "/proc/cpuinfo";

	/** The value of the first line "name : value", or "" when there is none. */
	public static String get(String name) {
		try (BufferedReader reader = new BufferedReader(new FileReader(cpuInfoPath))) {
			String line;
			while ((line = reader.readLine()) != null) {
				int colon = line.indexOf(':');
				if (colon > 0 && line.substring(0, colon).trim().equals(name))
					return line.substring(colon + 1).trim();
			}
		} catch (IOException e) {
			// no cpuinfo: no value
		}
		return "";
	}
}
