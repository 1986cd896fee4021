/*
 * Checks CpuInfo.get against a file in the cpuinfo format written into a temporary folder. The
 * static cpuInfoPath is pointed at that file before the lookups and put back after every test, so
 * later tests read the system path again. An absent key and a missing file both read as an empty
 * string.
 */
package com.ixvibex.pos.utils.hw;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CpuInfoTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void restore() {
		CpuInfo.cpuInfoPath = "/proc/cpuinfo";
	}

	@Test
	public void fieldsOfTheFile() throws Exception {
		File f = tmp.newFile("cpuinfo");
		Files.write(f.toPath(), ("processor\t: 0\nBogoMIPS\t: 48.00\n\nprocessor\t: 1\n"
				+ "Hardware\t: sun50iw1p1\nSerial\t\t: 92c00075c4d4b2a5\n").getBytes(StandardCharsets.US_ASCII));
		CpuInfo.cpuInfoPath = f.getPath();
		assertEquals("92c00075c4d4b2a5", CpuInfo.get("Serial"));
		assertEquals("sun50iw1p1", CpuInfo.get("Hardware"));
		// processor appears in two blocks separated by a blank line, and "0" is the first block's
		// value, so the first match wins.
		assertEquals("0", CpuInfo.get("processor"));
		assertEquals("", CpuInfo.get("Revision"));
	}

	@Test
	public void noFileNoValue() {
		CpuInfo.cpuInfoPath = new File(tmp.getRoot(), "missing").getPath();
		assertEquals("", CpuInfo.get("Serial"));
	}
}
