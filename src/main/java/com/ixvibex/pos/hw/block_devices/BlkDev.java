package com.ixvibex.pos.hw.block_devices;

import android.util.Log;

import com.ixvibex.core.utils.ShellUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The block devices of the system (blkid) and the mount table (/proc/mounts), to find external
 * media by their volume label and to mount or unmount them. The commands run through su when the
 * object is made with asRoot.
 */
public class BlkDev {

	private static final String TAG = "BlkDev";

	public static class BlockDevice {
		/** The device node, e.g. /dev/block/sda1. */
		public final String device;
		public final String label;
		public final String type;

		BlockDevice(String device, String label, String type) {
			this.device = device;
			this.label = label;
			this.type = type;
		}
	}

	public static class Mounts {
		/** Device node to mount point. */
		public final Map<String, String> mounts = new HashMap<>();
	}

	private final boolean asRoot;
	static String mountsPath = "/proc/mounts";

	public BlkDev(boolean asRoot) {
		this.asRoot = asRoot;
	}

	private ArrayList<String> run(String command) {
		try {
			HashMap<String, ArrayList<String>> res = ShellUtils.runCommandsAndWait(asRoot ? "su" : "sh", new String[]{command});
			ArrayList<String> out = res.get(ShellUtils.STDOUT);
			return out == null ? new ArrayList<>() : out;
		} catch (IOException e) {
			Log.e(TAG, command, e);
			return new ArrayList<>();
		}
	}

	private static final Pattern BLKID_LINE = Pattern.compile("^([^:]+):(.*)$");
	private static final Pattern BLKID_FIELD = Pattern.compile("(\\w+)=\"([^\"]*)\"");

	/** Parses lines of blkid such as: /dev/block/sda1: LABEL="KASV_DB" TYPE="vfat". */
	static ArrayList<BlockDevice> parseBlkid(Iterable<String> lines) {
		ArrayList<BlockDevice> devices = new ArrayList<>();
		for (String line : lines) {
			Matcher m = BLKID_LINE.matcher(line.trim());
			if (!m.matches())
				continue;
			String label = null, type = null;
			Matcher f = BLKID_FIELD.matcher(m.group(2));
			while (f.find()) {
				if (f.group(1).equals("LABEL"))
					label = f.group(2);
				else if (f.group(1).equals("TYPE"))
					type = f.group(2);
			}
			devices.add(new BlockDevice(m.group(1).trim(), label, type));
		}
		return devices;
	}

	public BlockDevice getBlockDeviceByLabel(String label) {
		if (label == null)
			return null;
		for (BlockDevice d : parseBlkid(run("blkid")))
			if (label.equals(d.label))
				return d;
		return null;
	}

	/** The mount table, or null when it can't be read. */
	public Mounts getMounts() {
		Mounts mounts = new Mounts();
		try (BufferedReader reader = new BufferedReader(new FileReader(mountsPath))) {
			String line;
			while ((line = reader.readLine()) != null) {
				String[] f = line.split("\\s+");
				if (f.length >= 2)
					mounts.mounts.put(f[0], f[1].replace("\\040", " "));
			}
		} catch (IOException e) {
			Log.e(TAG, "mount table", e);
			return null;
		}
		return mounts;
	}

	/** Where the device with this label is mounted, or null. */
	public String getMountpointOfDeviceWithLabel(String label) {
		BlockDevice device = getBlockDeviceByLabel(label);
		if (device == null)
			return null;
		Mounts mounts = getMounts();
		return mounts == null ? null : mounts.mounts.get(device.device);
	}

	public boolean mount(String device, String mountpoint) {
		if (device == null || mountpoint == null)
			return false;
		run("mkdir -p " + mountpoint);
		run("mount -t vfat " + device + " " + mountpoint);
		Mounts mounts = getMounts();
		return mounts != null && mountpoint.replaceAll("/+$", "").equals(mounts.mounts.get(device));
	}

	/** Unmounts what is mounted at the mount point; true when nothing is mounted there afterwards. */
	public boolean umount(String mountpoint) {
		run("umount " + mountpoint);
		Mounts mounts = getMounts();
		return mounts != null && !mounts.mounts.containsValue(mountpoint.replaceAll("/+$", ""));
	}
}
