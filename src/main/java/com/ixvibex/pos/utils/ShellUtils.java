/*
 * Runs shell commands and collects their output as lists of lines under the STDOUT and STDERR
 * keys. Commands go either to a shell's stdin or straight to Runtime.exec. isDeviceRooted chooses
 * "su" or "sh" for the overloads that take no shell. The "AndWait" variants read all output and
 * then wait for the process to exit. runCommands returns without reading or waiting.
 */
package com.ixvibex.pos.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public class ShellUtils {

	static final boolean DEBUG = false;
	public static final String STDERR = "stderr";
	public static final String STDOUT = "stdout";

	private static boolean trySu() {
		String[] strCmd = new String[] { "su" };
		try {
			// Returns true if the su process could start at all. It is destroyed straight away,
			// and whether it would grant root is not checked.
			Runtime.getRuntime().exec(strCmd).destroy();
			return true;
		}
		catch (Exception e) {
			System.out.println("OS does not support su command");
			return false;
		}
	}

	private static boolean isSELinuxEnforcing() {
		String[] strCmd = new String[] { "getenforce" };
		Process process = null;
		boolean checkStatus = false;
		try {
			process = Runtime.getRuntime().exec(strCmd);
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String status = reader.readLine();
			// If getenforce prints nothing, readLine returns null and the resulting exception is
			// caught, so the device counts as not enforcing.
			checkStatus = status.trim().equalsIgnoreCase("enforcing");
		}
		catch (Exception e) {
			System.out.println("OS does not support getenforce");
		}
		return checkStatus;
	}

	public static boolean isDeviceRooted() {
		// Because of short-circuiting, su is tried only when SELinux is not reported as enforcing.
		return !isSELinuxEnforcing() && trySu();
	}

	/**
	 * Drains stdout fully before stderr, so a process that fills the stderr pipe before closing
	 * stdout can block this call.
	 */
	static HashMap<String, ArrayList<String>> dumpOut(Process process) throws IOException {
		HashMap<String, ArrayList<String>> output = new HashMap<String, ArrayList<String>>();
		String line = "";
		BufferedReader readerOutput = new BufferedReader(new InputStreamReader(process.getInputStream()));
		ArrayList<String> outputMsgs = new ArrayList<String>();
		while ((line = readerOutput.readLine()) != null) {
			outputMsgs.add(line);
		}
		output.put(STDOUT, outputMsgs);

		ArrayList<String> errorMsgs = new ArrayList<String>();
		BufferedReader readerError = new BufferedReader(new InputStreamReader(process.getErrorStream()));
		line = "";
		while ((line = readerError.readLine()) != null) {
			errorMsgs.add(line);
		}
		output.put(STDERR, errorMsgs);

		return output;
	}

	//============ exec command without wait for answer
	public static void runCommands(String sh, String[] cmdArray) throws IOException {
		Process process = Runtime.getRuntime().exec(sh);
		DataOutputStream os = new DataOutputStream(process.getOutputStream());
		for (String line : cmdArray) {
			os.writeBytes(line + '\n');
		}
		// Closing stdin gives the shell end-of-input, so it exits after the commands. The process
		// is neither waited for nor read.
		os.close();
	}

	public static void runCommands(String[] cmdArray) throws IOException {
		if (isDeviceRooted()) {
			runCommands("su", cmdArray);
		}
		else {
			runCommands("sh", cmdArray);
		}
	}

	//============ exec command and wait for answer
	public static HashMap<String, ArrayList<String>> runCommandsAndWait(String sh, ArrayList<String> cmd) throws IOException {
		return runCommandsAndWait(sh, cmd.toArray(new String[cmd.size()]));
	}

	public static HashMap<String, ArrayList<String>> runCommandsAndWait(String sh, String[] cmdArray) throws IOException {
		HashMap<String, ArrayList<String>> output = null;
		Process process = Runtime.getRuntime().exec(sh);
		DataOutputStream os = new DataOutputStream(process.getOutputStream());
		for (String line : cmdArray) {
			line += "\n";
			os.writeBytes(line);
		}

		// The trailing exit ends the shell, which lets the readLine loops in dumpOut reach EOF
		// instead of blocking.
		os.writeBytes("exit\n");
		os.flush();
		boolean noFinshed = true;
		try {
			// Output is read before waitFor, so a full pipe can't stall the child while the caller
			// waits. The loop runs once, and an interrupt during waitFor still returns the output
			// already read.
			output = dumpOut(process);
			while (noFinshed) {
				process.waitFor();
				noFinshed = false;
			}
		} catch (InterruptedException e) {

		}
		return output;
	}

	public static HashMap<String, ArrayList<String>> runCommandsAndWait(ArrayList<String> cmd) throws IOException {
		if (isDeviceRooted()) {
			return runCommandsAndWait("su", cmd.toArray(new String[cmd.size()]));
		}
		else {
			return runCommandsAndWait("sh", cmd.toArray(new String[cmd.size()]));
		}
	}

	public static HashMap<String, ArrayList<String>> runCommandsAndWait(String[] cmdArray) throws IOException {
		if (isDeviceRooted()) {
			return runCommandsAndWait("su", cmdArray);
		}
		else {
			return runCommandsAndWait("sh", cmdArray);
		}
	}
	
	/**
	 * exec(String) splits the text on whitespace and runs it without a shell, so pipes, redirects
	 * and globs are not interpreted.
	 */
	public static HashMap<String, ArrayList<String>> execSystemAndWait(String cmdArray) throws IOException {
		Process process = Runtime.getRuntime().exec(cmdArray);
		boolean noFinshed = true;
		HashMap<String, ArrayList<String>> output = null;
		try {
			output = dumpOut(process);
			while (noFinshed) {
				process.waitFor();
				noFinshed = false;
			}
		} catch (InterruptedException e) {
			
		}
		return output;
	}

	public static HashMap<String, ArrayList<String>> execSystemAndWait(String[] progArray) throws IOException {
		Process process = Runtime.getRuntime().exec(progArray);
		boolean noFinshed = true;
		HashMap<String, ArrayList<String>> output = null;
		try {
			output = dumpOut(process);
			while (noFinshed) {
				process.waitFor();
				noFinshed = false;
			}
		} catch (InterruptedException e) {

		}
		return output;
	}

	/**
	 * Returns as soon as both streams close and does not wait for an exit code.
	 */
	public static HashMap<String, ArrayList<String>> execSystem(String progName) throws IOException {
		Process process = Runtime.getRuntime().exec(progName);
		return dumpOut(process);
	}

	public static String getSerialNumber() {
		try {
			// The whole string is written to sh's stdin as one command line. Only the first line
			// of stdout is returned. Empty output throws inside the try, and the method then
			// returns "".
			String[] strCmd = new String[] { "getprop ro.boot.device_serial" };
			HashMap<String, ArrayList<String>> result = runCommandsAndWait("sh", strCmd);
			ArrayList<String> stdout = result.get(ShellUtils.STDOUT);
			return stdout.get(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

}
