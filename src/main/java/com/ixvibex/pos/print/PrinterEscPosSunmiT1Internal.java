/*
 * Binds to the Sunmi print service in package woyou.aidlservice.jiuiv5 over AIDL and exposes it as
 * an OutputStream. The constructor starts and binds the service, and woyouService is filled later
 * by onServiceConnected on the main thread. So openConnection creates the streams only if binding
 * has already finished. Each write sends its bytes through sendRAWData, with a callback that logs
 * the strings and exceptions the service returns.
 */
package com.ixvibex.pos.print;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

public class PrinterEscPosSunmiT1Internal {

    private static final String TAG = "SunmiV1Internal";
    /**
     * The constructor also sets this field, so getInstance returns the object built most recently.
     */
    static PrinterEscPosSunmiT1Internal instance;
    private  InputStream in;
    private  OutputStream out;
    Context context;
    public boolean isOpened = false;
    private IWoyouService woyouService;

    private ICallback callback = null;

    /**
     * woyouService stays null until binding completes and becomes null again after the service
     * disconnects.
     */
    private ServiceConnection connService = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            woyouService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            woyouService = IWoyouService.Stub.asInterface(service);

        }
    };

    public PrinterEscPosSunmiT1Internal(Context context) {
        this.context = context;
        instance = this;

        // onRunResult ignores the result; only returned strings and raised exceptions are logged.
        callback = new ICallback.Stub(){

            @Override
            public void onRunResult(final boolean success) throws RemoteException {
            }
            @Override
            public void onReturnString(final String value) throws RemoteException {

                Log.i("SunmiV1Internal", "printlength:" + value + "\n");
            }
            @Override
            public void onRaiseException(int code, final String msg) throws RemoteException {
                Log.i(TAG, "onRaiseException: "+msg );
            }
        };

        width= 32;
        Intent intent = new Intent();
        //무조건 패키지명을 지정해야 한다.
        intent.setPackage("woyou.aidlservice.jiuiv5");
        //액션명을 지정해 준다.
        intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
        // startService keeps the service running apart from this binding, and BIND_AUTO_CREATE
        // creates it if it is not running.
        context.startService(intent);
        context.bindService(intent, connService, Context.BIND_AUTO_CREATE);
    }

    public static PrinterEscPosSunmiT1Internal getInstance(Context context) {
        if(instance == null)
            instance = new PrinterEscPosSunmiT1Internal(context);
        return instance;
    }

    /**
     * Returns true whether or not the service is bound; isOpened and non-null streams show a real
     * open. Each bound call creates fresh stream objects.
     */
    public boolean openConnection() {
        if(woyouService != null) {
            in = new PrinterEscPosSunmiV1InternalInputStream();
            out = new PrinterEscPosSunmiV1InternalOutputStream();

            isOpened = true;
        }

        return true;
    }

    public int closeConnection() throws IOException {

        isOpened =false;
        return 0;
    }

    public InputStream getInputStream() {
        return in;
    }

    public OutputStream getOutputStream() {
        return out;
    }
    int width;

    class PrinterEscPosSunmiV1InternalInputStream extends InputStream{

        @Override
        public int read() throws IOException {
            byte[] tempBuff = new byte[1];
            // Each call returns 0, the default value in a new byte array.
            return tempBuff[0];
        }
    }

    class PrinterEscPosSunmiV1InternalOutputStream extends  OutputStream{

        @Override
        public void write(int b) throws IOException {

            // Sends a single byte per service call.
            byte[] sendData = {(byte) b};
            try {
                woyouService.sendRAWData(sendData, callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void write(byte[] b) throws IOException {
            if (b == null) {
                return;
            }
            byte[]sendData;
            sendData = b;
            try {
                woyouService.sendRAWData(sendData, callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            if (b == null) {
                return;
            }
            // buffer holds the off/len slice, which is what gets sent.
            byte[] buffer = new byte[len];
            // arraycopy throws IndexOutOfBoundsException when off and len fall outside b.
            System.arraycopy(
                    b, off, buffer, 0, buffer.length
            );
            byte[]sendData;
            sendData =buffer;
            try {
                woyouService.sendRAWData(sendData, callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
