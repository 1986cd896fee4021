/*
 * Opens a serial device node through a native library and exposes it as Java streams. Constructors
 * either build the path from the Android release and a port number, or map a COM string through
 * SerialDevice. Both then call initialize. initialize makes the node readable and writable if
 * needed, opens it natively with the line settings, and wraps the returned descriptor in an input
 * stream and an output stream. close_ releases the descriptor through native code.
 */
package com.ixvibex.core.hw.serial;

import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPort {

	private static final String TAG = "SerialPort";

	static final String SERIAL_PORT_IMX = "/dev/ttymxc";
	static final String SERIAL_PORT_OMAP = "/dev/ttyO";
	public static final int BUFFER_SIZE = 0x4000;

	/*
	 * Do not remove or rename the field mFd: it is used by native method close();
	 */
	private FileDescriptor mFd;
	private FileInputStream mFileInputStream;
	private FileOutputStream mFileOutputStream;

	static {
		// Runs once when the class initializes. If the library cannot be loaded, loadLibrary
		// throws and none of the native methods can be used.
		System.loadLibrary("serial_port_1");
	}

	/**
	 * 
	 * @param serial
	 *            il numero di porta seriale (es. 0 = ttyO0, 1 = ttymxc1)
	 */
	public SerialPort(int serial, int baudrate, int flags, int stopBits) throws SecurityException, IOException {
		Log.d(TAG, "baud " + baudrate + " serial " + serial);
		
		// A release of "4.1.2" splits to ["4","1","2"]. version[1] is read only on the major-4
		// branch.
		String[] version = Build.VERSION.RELEASE.split("\\.");
		String SERIAL_PORT;
		// Android 4.1 and later 4.x releases use the ttymxc prefix. Release 4.0 and all other
		// majors use ttyO, until the major-5 check below overrides that.
		if(Integer.parseInt(version[0]) == 4)
		{
			if(Integer.parseInt(version[1]) >= 1)
				SERIAL_PORT = SERIAL_PORT_IMX;
			else
				SERIAL_PORT = SERIAL_PORT_OMAP;
		}
		else
			SERIAL_PORT = SERIAL_PORT_OMAP;
		
		if(Integer.parseInt(version[0]) == 5) {
			SERIAL_PORT = SERIAL_PORT_IMX;
		}
		
		// For example, port 1 on Android 5 gives /dev/ttymxc1.
		SERIAL_PORT = SERIAL_PORT + serial;

		initialize(SERIAL_PORT, baudrate, flags, stopBits);
	}

	/**
	 * Defaults stopBits to 1.
	 */
	public SerialPort(int serial, int baudrate, int flags) throws SecurityException, IOException {
		this(serial, baudrate, flags, 1);
	}

	public SerialPort(String com, int baudrate, int flags, int stopBits) throws SecurityException, IOException {
		Log.d(TAG, "baud " + baudrate + " serial " + com);

		String serial_port = SerialDevice.getDeviceFromCom(com);
		// When SerialDevice finds no path, initialize is skipped and both streams stay null, so
		// the getters return null.
		if (serial_port != null)
			initialize(serial_port, baudrate, flags, stopBits);

	}

    /**
     * Defaults stopBits to 1.
     */
    public SerialPort(String com, int baudrate, int flags) throws SecurityException, IOException {
		this(com, baudrate, flags, 1);
    }


    public void initialize(String serial_port, int baudrate, int flags, int stopBits) throws SecurityException, IOException {

		File device = new File(serial_port);

		Log.d(TAG, "opening " + serial_port);

		// If the node lacks read or write access, a root shell runs chmod 666 on it. A non-zero
		// exit, or access still missing afterwards, ends in SecurityException.
		if (!device.canRead() || !device.canWrite()) {
			try {
				/* Missing READ or WRITE permision, try to chmod the file */
				Process su;
				su = Runtime.getRuntime().exec("/system/xbin/su");
				String cmd = "chmod 666 " + device.getAbsolutePath() + "\n" + "exit\n";
				su.getOutputStream().write(cmd.getBytes());
				su.getOutputStream().close();
				if ((su.waitFor() != 0) || !device.canRead() || !device.canWrite()) {
					throw new SecurityException();
				}
			} catch (Exception e) {
				// Any failure here, including the SecurityException thrown just above, is rethrown
				// as a new SecurityException with no cause attached.
				e.printStackTrace();
				throw new SecurityException();
			}
		}
		// The native open applies baudrate, flags and stopBits. A null descriptor is turned into
		// an IOException.
		mFd = open(device.getAbsolutePath(), baudrate, flags, stopBits);
		if (mFd == null) {
			Log.e(TAG, "native open returns null");
			throw new IOException();
		}
		// Both streams wrap the same descriptor returned by open.
		mFileInputStream = new FileInputStream(mFd);
		mFileOutputStream = new FileOutputStream(mFd);
	}
	
	// Getters and setters
	public InputStream getInputStream() {
		return mFileInputStream;
	}
	
	public OutputStream getOutputStream() {
		return mFileOutputStream;
	}

	// JNI
	private static native FileDescriptor open(String path, int baudrate, int flags, int stopBits);
	private native void close();
	/**
	 * Skips the native close when no descriptor was ever opened, since mFd is then null.
	 */
	public void close_(){
		if(mFd != null) close();
	}

	public native static byte[] get();
	public native static byte[] get1();
	public native static byte[] get2();
}
