package com.ixvibex.core.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Static methods for running commands and do some basic checks
 */
public class ShellUtils {

	/**
	 * Keys of the map returned by dumpOut and the run and exec methods.
	 */
	public static final String STDOUT = "stdout";
	public static final String STDERR = "stderr";
	static final boolean DEBUG = false;

	/**
	 * May take some time to determine. Make it async
	 * @return true if device is rooted or has su command
	 */
	private static boolean trySu() {
        String cmd = "su";

		try{
			Runtime.getRuntime().exec(new String[]{cmd}).destroy();
			return true;
		}catch(Exception e){
			System.out.println("OS does not support " + cmd + " command");
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * May take some time to determine. Make it async
	 * @return true if SELinux is Enforcing
	 */
	private static boolean isSELinuxEnforcing() {
        String cmd = "getenforce";

        try {
			// Reads only the first line of output. A process with no output makes readLine return
			// null, so trim throws and the result is false.
			Process process = Runtime.getRuntime().exec(new String[]{cmd});

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					process.getInputStream()));

			String status = reader.readLine();

			return status.trim().equalsIgnoreCase("enforcing");

		} catch(Exception e) {
            System.out.println("OS does not support " + cmd);
            e.printStackTrace();
        }
		return false;
	}

	/**
	 * May take some time to determine. Make it async
	 * @return true if device is rooted
	 */
	public static boolean isDeviceRooted() {
		// SELinux is checked first, so on an enforcing device "su" is never spawned.
		return !isSELinuxEnforcing() && trySu();
	}

	/**
	 * Dumps process output
	 * 
	 * @param process
	 *            process to dump
	 * @return total process output
	 * @throws IOException
	 */
	static HashMap<String, ArrayList<String>> dumpOut(Process process) throws IOException {
		HashMap<String, ArrayList<String>> rc = new HashMap<String, ArrayList<String>>();
		
		String line;
		BufferedReader reader1 = new BufferedReader(
				new InputStreamReader(process.getInputStream()));

		ArrayList<String> outStrings = new ArrayList<String>();

		while ((line = reader1.readLine()) != null) {
			outStrings.add(line);
		}


		rc.put(STDOUT, outStrings);

		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(process.getErrorStream()));
		ArrayList<String> errStrings = new ArrayList<String>();
		while ((line = bufferedReader.readLine()) != null) {
			errStrings.add(line);
		}
		rc.put(STDERR, errStrings);

		return rc;
	}

    /**
     * Run commands and exit immediately without waiting them to finish.
     * @param path path to Unix shell that will run
     * @param commands commands to run via new UNIX shell
     * @throws IOException
     */
    public static void runCommands(String path, String[] commands) throws IOException {
        String cmd;

        cmd = path;
        Process process = Runtime.getRuntime().exec(cmd);

        DataOutputStream outStream = new DataOutputStream(process.getOutputStream());

        for (String command : commands) {
            // Each command is sent as its own line on the shell's stdin.
            command += "\n";
            outStream.writeBytes(command);
        }
        outStream.flush();
        outStream.close();
    }

	/**
	 * Run commands and exit immediately without waiting them to finish.
	 * @param commands commands to run via new UNIX shell
	 * @throws IOException
	 */
	public static void runCommands(String[] commands) throws IOException {
		// Chooses "su" when the device counts as rooted, otherwise "sh". Each call spawns the
		// checks again.
		if(isDeviceRooted()) {
			runCommands("su", commands);
		} else {
			runCommands("sh", commands);
		}
	}

	/**
	 * Runs commands using UNIX shell, and waits them for finish. Make it ASYNC!
	 * @param path path to Unix shell that will run
	 * @param commands commands to run via new UNIX shell
	 * @throws IOException
	 */
	public static HashMap<String, ArrayList<String>> runCommandsAndWait(String path, ArrayList<String> commands) throws IOException {
		return runCommandsAndWait(path, commands.toArray(new String[commands.size()]));
	}

	/**
	 * Runs commands using UNIX shell, and waits them for finish. Make it ASYNC!
	 * @param path path to Unix shell that will run
	 * @param commands commands to run via new UNIX shell
	 * @throws IOException
	 */
	public static HashMap<String, ArrayList<String>> runCommandsAndWait(String path, String[] commands) throws IOException {
		String cmd;

		cmd = path;
		Process process = Runtime.getRuntime().exec(cmd);

		DataOutputStream outStream = new DataOutputStream(process.getOutputStream());
		
		for (String command : commands)
		{
		command+= "\n";
		outStream.writeBytes(command);
		}
		outStream.writeBytes("exit\n");
		outStream.flush();
		boolean isFinished = false;
		HashMap<String, ArrayList<String>> rc = null;
		try{
			rc = dumpOut(process);
			// waitFor either returns or throws, so this loop body runs once.
			while (isFinished == false)
			{
				process.waitFor();
				isFinished = true;
			}
		}catch(InterruptedException e){}

		return rc;
	}

	/**
	 * Runs commands using UNIX shell, and waits them for finish. Make it ASYNC!
	 * @param commands commands to run via new UNIX shell
	 * @throws IOException
	 */
	public static HashMap<String, ArrayList<String>> runCommandsAndWait(ArrayList<String> commands) throws IOException {
		if(isDeviceRooted()) {
			return runCommandsAndWait("su", commands.toArray(new String[commands.size()]));
		} else {
			return runCommandsAndWait("sh", commands.toArray(new String[commands.size()]));
		}
	}

	/**
	 * Runs commands using UNIX shell, and waits them for finish. Make it ASYNC!
	 * @param commands commands to run via new UNIX shell
	 * @throws IOException
	 */
	public static HashMap<String, ArrayList<String>> runCommandsAndWait(String[] commands) throws IOException {
		if(isDeviceRooted()) {
			return runCommandsAndWait("su", commands);
		} else {
			return runCommandsAndWait("sh", commands);
		}
	}


	/**
	 * Run system command and wait for it to finish. Make it ASYNC!
	 * @param command a string with shell command
	 */
	public static HashMap<String, ArrayList<String>> execSystemAndWait(String command) throws IOException{
		Process process = Runtime.getRuntime().exec(command);
		boolean isFinished = false;
		HashMap<String, ArrayList<String>> rc = null;
		try{
			rc = dumpOut(process);
			while (isFinished == false)
			{
				process.waitFor();
				isFinished = true;
			}
		}catch(InterruptedException e){}
		
		return rc;
	}

	/**
	 * Collects output without waiting for the exit code. dumpOut still blocks until both streams
	 * close.
	 */
	public static HashMap<String, ArrayList<String>> execSystem(String command) throws IOException{
		Process process = Runtime.getRuntime().exec(command);
		return dumpOut(process);
	}

	/**
	 * Causes the calling thread to wait, up to the given timeout, for the process to finish executing.
	 * 
	 * @return true if the process has exited, false if the timeout elapsed first
	 */
	public boolean waitFor(long timeout, TimeUnit unit, Process process)
			throws InterruptedException {
		long startTime = System.nanoTime();
		long remaining = unit.toNanos(timeout);

		do {
			try {
				process.exitValue();
				return true;
			} catch (IllegalThreadStateException ex) {
				if (remaining > 0)
					Thread.sleep(Math.min(TimeUnit.NANOSECONDS.toMillis(remaining) + 1, 100));
			}
			// The remaining time is recomputed from the start, so any overshoot in sleep is not
			// added up across rounds.
			remaining = unit.toNanos(timeout) - (System.nanoTime() - startTime);
		} while (remaining > 0);
		return false;
	}
}
