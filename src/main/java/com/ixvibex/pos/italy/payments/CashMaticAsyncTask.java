/*
 * Builds one framed command for a cash device, sends it over TCP or a serial port, and passes the
 * raw reply to a callback on the UI thread. setPaymentParameters must set the context and command
 * before execute, and setType picks the device key and the route. The frame is the header, command
 * and data, then an optional HMAC, then a CRC, wrapped in 0x02 and 0x03. The message id is static
 * and shared by every task, so each frame carries the next id.
 */
package com.ixvibex.pos.italy.payments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.ixvibex.core.hw.serial.SerialPort;
import com.ixvibex.pos.italy.R;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class CashMaticAsyncTask extends AsyncTask<Void, Integer, Void> {

    private Context context;
    ProgressDialog progress = null;
    private CashMaticCallback callback;
    byte command;
    byte[] dataMsg;
    byte[] resultByte;
    /**
     * Incremented before each send, so the first frame carries 0x21.
     */
    static byte MessageId = 0x20;
    /**
     * 0 means the configured CashMatic connection; 1, 2 and 3 select the CashSystem, VNE and
     * PayPrint keys.
     */
    int type = 0;
    boolean showProgress;


    public CashMaticAsyncTask(CashMaticCallback callback) {
        this.callback = callback;
        this.showProgress = false;
    }

    public CashMaticAsyncTask(CashMaticCallback callback, boolean showProgress) {
        this.callback = callback;
        this.showProgress = showProgress;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Uses an empty data array, so the frame carries only the command.
     */
    public void setPaymentParameters(Context context, byte command) {
        this.context = context;
        this.command = command;
        this.dataMsg = new byte[]{};
    }

    public void setPaymentParameters(Context context, byte command, byte[] dataMsg) {
        this.context = context;
        this.command = command;
        this.dataMsg = dataMsg;
    }

    @Override
    protected void onPreExecute() {
    	if (showProgress)
    		progress = ProgressDialog.show(context, context.getString(CashMaticUtils.getNameStringIdByType(type)), context.getString(R.string.wait), false);
    }
    /**
     * Maximum wait in milliseconds for the single TCP read.
     */
    public static final int SOCKET_TIMEOUT = 2000;

    @Override
    protected Void doInBackground(Void... voids) {
        Socket server = null;
        DataOutputStream dataOutputStream = null;
        resultByte = null;

        SerialPort serialPort = null;
        DataInputStream  is = null;

        try {
            increaseMessageId();
            // The length byte covers the command and its data together.
            byte lenghtField = CashMaticUtils.getLenghtField(CashMaticUtils.appendBytesArray(new byte[]{command}, dataMsg));
            byte[] frame = CashMaticUtils.appendBytesArray(new byte[]{0x32, MessageId, lenghtField, command}, dataMsg);

            int connectionType = CashMatic.ConnectionType.TCPIP;
            // A non-zero type always signs the frame and keeps connectionType at TCPIP. Type 0
            // signs only when TCP is configured, so serial frames carry no HMAC.
            if (type != 0) {
                // each device type signs the frame with its own key
                switch (type) {
                    case 1:
                        frame = CashMaticUtils.appendBytesArray(frame, CashMaticUtils.getHMAC(CashSystemUtils.getCashSystemKey(), frame));
                        break;
                    case 2:
                        frame = CashMaticUtils.appendBytesArray(frame, CashMaticUtils.getHMAC(VNEUtils.getVNEKey(), frame));
                        break;
                    case 3:
                        frame = CashMaticUtils.appendBytesArray(frame, CashMaticUtils.getHMAC(PayPrintUtils.getPayPrintKey(), frame));
                        break;
                    default:
                        frame = CashMaticUtils.appendBytesArray(frame, CashMaticUtils.getHMAC(CashMaticUtils.getCashMaticKey(), frame));
                        break;
                }
            } else {
                connectionType = CashMaticUtils.getConnectionType();
                if (connectionType == CashMatic.ConnectionType.TCPIP) {
                    frame = CashMaticUtils.appendBytesArray(frame, CashMaticUtils.getHMAC(CashMaticUtils.getCashMaticKey(), frame));
                }
            }

            // The CRC covers the header, data and any HMAC, but not the 0x02 and 0x03 bytes added
            // next.
            frame = CashMaticUtils.appendBytesArray(frame, CashMaticUtils.getCRC(frame));

            frame = CashMaticUtils.appendBytesArray(new byte[]{0x02},frame);
            frame = CashMaticUtils.appendBytesArray(frame,new byte[]{0x03});

            String ipAddress = CashMaticUtils.getIpAddress(type);

            // Every non-zero type goes to the socket on port 50100. Only type 0 with serial
            // configured uses the serial port, at 9600 baud.
            if (type == 1 || connectionType == CashMatic.ConnectionType.TCPIP) {

                server = new Socket(ipAddress, 50100);
                server.setSoTimeout(SOCKET_TIMEOUT);
                is = new DataInputStream(server.getInputStream());
                dataOutputStream = new DataOutputStream(server.getOutputStream());
            }else if(connectionType == CashMatic.ConnectionType.SERIAL){
                serialPort = new SerialPort(getSerialPort(), 9600, 0, 2);
                is = new DataInputStream(serialPort.getInputStream());
                dataOutputStream = new DataOutputStream(serialPort.getOutputStream());
            }
            dataOutputStream.write(frame, 0, frame.length);
            dataOutputStream.flush();

            byte[] buffer = new byte[1000];
            int bytesLetti = 0;


            if (type == 1 || connectionType == CashMatic.ConnectionType.TCPIP) {
                // A single read of up to 1000 bytes. A silent device times out after 2000 ms,
                // which becomes an IOException. If the stream ends first, the read returns -1 and
                // the result is an empty array.
                bytesLetti = is.read(buffer);
            } else if (connectionType == CashMatic.ConnectionType.SERIAL) {
                bytesLetti = manageSerialResponse(is, buffer);
            }

            // The copy keeps buffer indexes: reading 10 bytes gives an 11-byte array with
            // positions 1 to 10 filled. Position 0 stays zero, and buffer[0] is not copied.
            resultByte = new byte[bytesLetti + 1];
            for (int s = 1; s <= bytesLetti; s++) {
                resultByte[s] = buffer[s];
            }

        } catch (IOException ex) {

            // A null result tells the callback that the exchange failed.
            resultByte = null;
            ex.printStackTrace();
        } finally {
            try {
                if (dataOutputStream != null) {
                    dataOutputStream.close();
                }
                if (is != null) {
                    is.close();
                }
                if (server != null) {
                    server.close();
                }
                if (serialPort != null) {
                    serialPort.close_();
                }


            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The ABOX platform always uses port "1". Other platforms use the saved port number, which
     * defaults to 1.
     */
    private String getSerialPort() {
        if (Platform.isABOX()){
            return "1";
        }else {
            String group = PosPreferences.PREFERENCE_GROUP_CASHMATIC;
            return PosPreferences.Pref.getInteger(group, PosPreferences.PREFERENCE_CM_PORT_COM, 1)+"";
        }
    }

    @Override
    protected void onPostExecute(Void s) {

        if(progress != null)
            progress.dismiss();

        // Runs on the UI thread, passing null when the send or the read failed.
        callback.manageReply(command, resultByte, type);
    }

    /**
     * Polls every 50 ms. After 100 empty polls the counter product equals 5000, which throws. An
     * interrupted sleep is turned into an IOException too.
     */
    private int manageSerialResponse(DataInputStream is, byte[] buffer) throws IOException {
        int responseReceivedFromCASHDRO = 0;

        int counter = 0;
        int msFraction = 50; //polling interval in ms
        int maxLength = 5000; //maximum wait for a reply in ms
        try {
            while(counter*msFraction<maxLength){
                if (is.available() > 0) {
                    responseReceivedFromCASHDRO = is.read(buffer);
                    break;
                }
                Thread.sleep(msFraction);  //waits for fixed ms fraction
                counter++;
            }
            if (counter*msFraction==maxLength) throw new InterruptedException();
        } catch (InterruptedException e) {
            throw new IOException();
        }

        return responseReceivedFromCASHDRO;
    }

    /**
     * Because byte is signed, 0x7F plus one gives 0x80, and counting continues to 0xFF. After 0xFF
     * the id goes back to 0x20, so ids stay between 0x20 and 0xFF.
     */
    private void increaseMessageId(){
        if(MessageId == (byte)0xFF)
            MessageId = 0x20;
        else
            MessageId++;
    }
}
