/*
 * Tests the two text parsers of BlkDev. One parses blkid output lines into devices with label and
 * type. The other reads the mount table from the file named by the static BlkDev.mountsPath, which
 * the tests point at temporary files and reset after each test.
 */
package com.ixvibex.pos.hw.block_devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlkDevTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void restore() {
		// mountsPath is static, so it is reset here to keep a temporary path from reaching later
		// tests.
		BlkDev.mountsPath = "/proc/mounts";
	}

	@Test
	public void blkidLines() {
		// Both the empty line and the line with no device part are dropped, which leaves 2
		// devices.
		List<BlkDev.BlockDevice> d = BlkDev.parseBlkid(Arrays.asList(
				"/dev/block/sda1: LABEL=\"KASV_DB\" UUID=\"1234-ABCD\" TYPE=\"vfat\"",
				"/dev/block/mmcblk0p3: TYPE=\"ext4\"",
				"",
				"garbage"));
		assertEquals(2, d.size());
		assertEquals("/dev/block/sda1", d.get(0).device);
		assertEquals("KASV_DB", d.get(0).label);
		assertEquals("vfat", d.get(0).type);
		assertEquals("/dev/block/mmcblk0p3", d.get(1).device);
		// A line with no LABEL gives a null label, not an empty one.
		assertNull(d.get(1).label);
		assertEquals("ext4", d.get(1).type);
	}

	@Test
	public void mountTable() throws Exception {
		File f = tmp.newFile("mounts");
		// In the mount table, a space in a path is written as the octal escape \040. The parser
		// must turn it back into a space, as asserted below.
		Files.write(f.toPath(), ("rootfs / rootfs ro,seclabel 0 0\n"
				+ "/dev/block/sda1 /mnt/media_rw/KASV\\040DB vfat rw 0 0\n").getBytes(StandardCharsets.US_ASCII));
		BlkDev.mountsPath = f.getPath();
		BlkDev.Mounts m = new BlkDev(false).getMounts();
		assertEquals("/", m.mounts.get("rootfs"));
		assertEquals("/mnt/media_rw/KASV DB", m.mounts.get("/dev/block/sda1"));
	}

	@Test
	public void noMountTable() {
		BlkDev.mountsPath = new File(tmp.getRoot(), "missing").getPath();
		// A mount table that cannot be read gives null, not an empty Mounts.
		assertNull(new BlkDev(false).getMounts());
	}
}
