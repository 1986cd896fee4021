/*
 * Drives a scale over a serial port or UDP by building ASCII command frames and chaining them
 * through the replies. Each command method sets currentOperation and builds a frame of
 * START_MESSAGE, a command byte, the network id, a payload, a six-digit decimal checksum and
 * END_MESSAGE. It then hands the frame to writeSerial or writeLan, chosen by the
 * helmac_communication_type preference. Both writers start a response reader and post a 5000 ms
 * timeout on the main looper, and onHelmacResponse picks the next step from currentOperation.
 * checkSettingsOperativity therefore starts a sequence: read settings, write settings, write the
 * QR mask, clear PLU data, clear totals, then upload products in batches of up to 9999, one
 * message per product. A NAK reply, a timeout, or an exception while building or sending a frame
 * stops the sequence and shows an error dialog.
 */
package com.ixvibex.pos.helmac;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ixvibex.core.hw.serial.SerialPort;
import com.ixvibex.pos.R;
import com.ixvibex.pos.hw.scale.Scale;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.ProductList;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.lorlarix.ats.persistence.models.Product;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Uses the serialPort, comPort, baudRate, serialInputStream, serialOutputStream, go and thread
 * members it inherits from Scale. All progress is tracked in the fields below, so one instance
 * runs one sequence at a time.
 */
public class HelmacScale extends Scale {

    /**
     * Frame delimiters and command bytes. A reply counts as complete once END_MESSAGE (13) appears
     * in it, and as failed if NAK (21) appears anywhere in it. Several constants share the
     * character '1', but onHelmacResponse switches only on 'e', '1', 'c', 'O', '6', 'H' and 'G'.
     */
    public final static int START_MESSAGE = '\n';
    public final static int START_RESPONSE_MESSAGE = 0x02;
    public final static int END_MESSAGE = '\r';
    public final static int TILDE = '~';
    public final static int STX = 0x02;
    public final static int ACK = 0x06;
    public final static int NAK = 0x15;
    public final static int HELMAC_SCALE_1 = '1';
    public final static int HELMAC_SEND_PRODUCT_ID_MESSAGE = '1';
    public final static int HELMAC_SEND_NUMBER_PRODUCT_ID_MESSAGE = 'e';
    public final static int HELMAC_DELETE_PLU = '1';
    public final static int HELMAC_DELETE_DATABASE_DATA = 'c';
    public final static int HELMAC_DELETE_TOTALS = '6';
    public final static int HELMAC_SETTINGS_OPERATIVITY_EXT_WRITE = 'G';
    public final static int HELMAC_SETTINGS_OPERATIVITY_EXT_READ = 'H';
    public final static int HELMAC_EXTENSIVE_MESSAGES = '~';
    public final static int HELMAC_WRITE_QRCODE_MASK = 'O';
    public final static int HELMAC_READ_QRCODE_MASK = 'P';
    public static final String HELMAC_SCALE = "HELMAC_SCALE";
    /**
     * UDP destination port. The host comes from the helmac_ip preference.
     */
    public static final int PORT = 20410;
    /**
     * Passed to Handler.postDelayed and DatagramSocket.setSoTimeout, which both take milliseconds,
     * so each wait lasts five seconds.
     */
    public static final int HELMAC_TIMEOUT_SEC = 5000;

    /**
     * Shown by checkSettingsOperativity and dismissed when the product upload finishes, when no
     * product can be sent, or on any error dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Set by every frame builder just before writing, so the reply handler knows which step to run
     * next. It must hold one of the switch cases in onHelmacResponse for the chain to continue.
     */
    private int currentOperation;
    /**
     * A new socket is created for each LAN frame in writeLan, then read and closed in
     * readSocketResponse.
     */
    public DatagramSocket socket;
    private Context ctx;
    /**
     * Sent as the third byte of every frame and added into every checksum.
     */
    private char idNetwork;
    /**
     * mainCounter counts finished batches out of numOfSending. innerCounter is the zero-based
     * position inside the current batch. productsToSendSize is the number of products not yet
     * assigned to a batch.
     */
    private int mainCounter = 0, innerCounter = 0, numOfSending = 0, productsToSendSize = 0;
    /**
     * Each flag is set when a frame goes out and cleared when its acknowledgement arrives, so the
     * send loops stop after one frame and wait for the reply.
     */
    private boolean mainWait = false, innerWait = false;
    /**
     * A subList view over the front of listOfProductToSend. Clearing it removes those products
     * from the backing list.
     */
    private List<Product> sublistOfProductToSend;

    /**
     * Sent verbatim as the payload of the QR mask write frame, after '1' and 'O'.
     */
    public static final String HELMAC_QR_CODE = "[2]G02A04P06";

    /**
     * Filled by getProducts. Each finished batch is removed from its front, so the next batch
     * always starts at index 0.
     */
    ArrayList<Product> listOfProductToSend = new ArrayList<>();

    /**
     * Stores the network id and the Context used for strings and dialogs. No port or socket is
     * opened here.
     */
    public HelmacScale(char idNetwork, Context ctx) {
        this.idNetwork = idNetwork;
        this.ctx = ctx;
    }

    @Override
    public String getScaleType() {
        return HELMAC_SCALE;
    }

    @Override
    public void scaleOpen() {
        try {
            // Opens the port from the inherited comPort and baudRate. Any exception is swallowed,
            // leaving the streams as they were; a later writeSerial with a null stream throws
            // IOException, and the caller turns that into the error dialog. Within this class,
            // only startSending calls this method.
            this.serialPort = new SerialPort(comPort + "", baudRate, 0);
            serialInputStream = this.serialPort.getInputStream();
            serialOutputStream = this.serialPort.getOutputStream();
        } catch (Exception e) {
        }
    }

    @Override
    public double read() throws IOException, InterruptedException {
        // Gives a constant 0; everything else in this class sends data to the scale rather than
        // reading weight.
        return 0;
    }

    /**
     * Adds the command byte, the network id and every payload character as char codes, then
     * renders the sum in decimal. Example: a QR mask read with network id '1' gives '~' 126 + '1'
     * 49 + '1' 49 + 'P' 80 = 304, which becomes "000304".
     */
    private String calcCheckSum(Object[] array, char startMsgByte, char idNetwork) {
        int checkSum = startMsgByte + idNetwork;
        for (Object o : array) {
            checkSum += (char) o;
        }
        String result = String.valueOf(checkSum);
        // Only sums shorter than six digits are padded; callers then copy exactly six characters
        // by index.
        if (result.length() < 6)
            result = padLeftZeros(result, 6);
        return result;
    }

    /**
     * Int convenience form, used for counters, totals and the UDP length field. Example: 12 with
     * num 4 becomes "0012".
     */
    private String padLeftZeros(int currentValue, int num) {
        return padLeftZeros(String.valueOf(currentValue), num);
    }

    /**
     * Left-pads with '0' to num characters. A null input yields 26 zeros whatever num is. An input
     * longer than num comes back as its first num + 1 characters, and callers use only the leading
     * characters they index.
     */
    private String padLeftZeros(String inputString, int num) {
        if (inputString == null) {
            StringBuilder sb = new StringBuilder();
            while (sb.length() < 26) {
                sb.append('0');
            }
            return sb.toString();
        }

        if (inputString.length() == num) {
            return inputString;
        }
        if (inputString.length() > num) {
            return inputString.substring(0, num + 1);
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < num - inputString.length(); i++) {
                sb.append('0');
            }
            sb.append(inputString);
            return sb.toString();
        }
    }

    /**
     * Same shape as padLeftZeros but appends zeros on the right. It is used for the price
     * decimals, so "5" becomes "50".
     */
    private String padRightZero(String inputString, int num) {
        if (inputString == null) {
            StringBuilder sb = new StringBuilder();
            while (sb.length() < 26) {
                sb.append('0');
            }
            return sb.toString();
        }

        if (inputString.length() == num) {
            return inputString;
        }
        if (inputString.length() > num) {
            return inputString.substring(0, num + 1);
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(inputString);
            while (sb.length() < num) {
                sb.append('0');
            }
            return sb.toString();
        }
    }

    /**
     * Appends spaces on the right. It is used for the 26-character name and description fields,
     * where a null value also yields exactly 26 spaces.
     */
    private String padRightSpace(String inputString, int num) {
        if (inputString == null) {
            StringBuilder sb = new StringBuilder();
            while (sb.length() < 26) {
                sb.append(' ');
            }
            return sb.toString();
        }

        if (inputString.length() == num) {
            return inputString;
        }
        if (inputString.length() > num) {
            return inputString.substring(0, num + 1);
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(inputString);
            while (sb.length() < num) {
                sb.append(' ');
            }
            return sb.toString();
        }
    }

    /**
     * Entry point of the full sequence. The progress dialog is shown before the first frame so
     * every later step can dismiss it. Because ProgressDialog.show is called, this must run on a
     * thread with a Looper, normally the UI thread.
     */
    public void checkSettingsOperativity() {
        progressDialog = ProgressDialog.show(ctx,
                ctx.getString(R.string.helmac_sending),
                ctx.getString(R.string.processing), true);
        readSettingsOperativity();
    }

    /**
     * Receives the reply bytes of the settings read; which indices are used is set in
     * changeSettingsOperativity.
     */
    public void writeSettingsOperativity(List<Integer> arrayToChange) {
        changeSettingsOperativity(arrayToChange);
    }

    public void readQrMask() {
        readQrData();
    }

    public void writeQRMask() {
        writeQrData();
    }

    /**
     * Sends command 'c' with a one-character '1' payload. Its acknowledgement leads to
     * deleteTotals.
     */
    public void deletePLU() {
        deleteDatabaseData((char) HELMAC_DELETE_DATABASE_DATA);
    }

    /**
     * Sends command '6' with an empty payload. Its acknowledgement starts the product upload.
     */
    public void deleteTotals() {
        deleteDatabaseData((char) HELMAC_DELETE_TOTALS);
    }

    /**
     * Rebuilds the product list from scratch and splits it into batches of at most 9999. Batching
     * is needed because the count and index fields in each frame are four digits wide.
     */
    public void sendProduct() throws IOException {

        listOfProductToSend.clear();
        getProducts();

        productsToSendSize = listOfProductToSend.size();
        // Example: 12000 products give 12000 / 9999 + 1 = 2 batches, and 500 products give 1.
        numOfSending = (listOfProductToSend.size() / 9999) + 1;
        mainCounter = 0;

        // With nothing eligible, the warning is posted to the main thread and no frame is sent, so
        // the sequence ends here.
        if (productsToSendSize == 0) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {

                @Override
                public void run() {
                    Utils.genericDlg(ctx, ctx.getString(R.string.helmac_warning_label),
                            ctx.getString(R.string.helmac_error_no_product),
                            null,
                            3);
                    if (progressDialog != null)
                        progressDialog.dismiss();

                }
            });

        } else {
            startSending();
        }
    }

    /**
     * Opens the serial port and starts one batch. It is called again from onHelmacResponse for
     * each later batch.
     */
    private void startSending() {
        scaleOpen();
        innerCounter = 0;
        mainWait = false;
        innerWait = false;
        // Runs a single iteration: sendNumberOfProdToHelmac sets mainWait before writing, and only
        // the last acknowledgement of a batch clears it.
        while (mainCounter < numOfSending && !mainWait) {
            // Example with 12000 products: first 12000 - 9999 = 2001 > 0, so the batch is the
            // first 9999. After that batch has been removed from the list, 2001 - 9999 is
            // negative, the 9999 is added back and the batch is the remaining 2001.
            productsToSendSize = productsToSendSize - 9999;
            if (productsToSendSize > 0) {
                sublistOfProductToSend = listOfProductToSend.subList(0, 9999);
            } else {
                productsToSendSize = productsToSendSize + 9999;
                sublistOfProductToSend = listOfProductToSend.subList(0, productsToSendSize);
            }
            sendNumberOfProdToHelmac(sublistOfProductToSend.size());

        }
    }

    /**
     * Loads every product and keeps only those that are active and enabled. Products whose
     * quantitySale is not 1 are skipped without notice.
     */
    private void getProducts() {
        ProductList plist = new ProductList();
        plist.populateAll();
        String notAllowedProdThousand = "";
        for (Product p : plist.getPlist()) {
            if (p.getActive() != 1 || p.getEnabled() != 1)
                continue;
            // Only codes of at most four characters fit the four-digit code field of a PLU frame.
            // Longer codes are listed by name in a warning instead of being sent.
            if (p.getQuantitySale() == 1 && p.getCode().toString().length() < 5) {
                listOfProductToSend.add(p);
            } else if (p.getQuantitySale() == 1) {
                notAllowedProdThousand = notAllowedProdThousand + p.getName() + "\n";
            }
        }
        // The warning is posted to the main thread while the upload continues with the allowed
        // products.
        if (!notAllowedProdThousand.isEmpty()) {
            String finalMessage = ctx.getString(R.string.helmac_list_product_not_alowed_title) + notAllowedProdThousand;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {

                Utils.genericDlg(ctx, ctx.getString(R.string.helmac_warning_label),
                        finalMessage,
                        null,
                        3);
                if (progressDialog != null)
                    progressDialog.dismiss();
            });
        }
    }

    /**
     * Asks for the QR mask using the extended '~' command with the sub-payload '1','P'. The whole
     * frame is 12 bytes: three header bytes, two payload bytes, six checksum digits and
     * END_MESSAGE.
     */
    private void readQrData() {
        ArrayList<Character> helmacOut = new ArrayList<>();
        try {
            ArrayList<Character> frame = new ArrayList<>();
            char idNetwork = this.idNetwork;
            currentOperation = HELMAC_READ_QRCODE_MASK;

            frame.add('1');
            frame.add((char) HELMAC_READ_QRCODE_MASK);

            Object[] checksumBytes = frame.toArray();

            String checkSum = calcCheckSum(checksumBytes, (char) HELMAC_EXTENSIVE_MESSAGES, this.idNetwork);

            helmacOut.add((char) START_MESSAGE);
            helmacOut.add((char) HELMAC_EXTENSIVE_MESSAGES);
            helmacOut.add(idNetwork);
            helmacOut.addAll(frame);
            helmacOut.add(checkSum.charAt(0));
            helmacOut.add(checkSum.charAt(1));
            helmacOut.add(checkSum.charAt(2));
            helmacOut.add(checkSum.charAt(3));
            helmacOut.add(checkSum.charAt(4));
            helmacOut.add(checkSum.charAt(5));
            helmacOut.add((char) END_MESSAGE);

            // Serial is the default when the preference is absent; any other stored value sends
            // over UDP.
            if (PosPreferences.Pref.getString("helmac", "helmac_communication_type", "HELMAC_SERIAL_SETTING").equals("HELMAC_SERIAL_SETTING"))
                writeSerial(transformArrayListToArray(helmacOut));
            else
                writeLan(transformArrayListToArray(helmacOut));
        } catch (Exception e) {
            e.printStackTrace();
            showErrorDialog();
        }

    }

    /**
     * Writes HELMAC_QR_CODE through the extended '~' command with sub-payload '1','O'. Its
     * acknowledgement leads to the PLU data clear.
     */
    private void writeQrData() {
        ArrayList<Character> helmacOut = new ArrayList<>();
        try {
            ArrayList<Character> frame = new ArrayList<>();
            char idNetwork = this.idNetwork;
            currentOperation = HELMAC_WRITE_QRCODE_MASK;

            frame.add('1');
            frame.add((char) HELMAC_WRITE_QRCODE_MASK);

            for (char c : HELMAC_QR_CODE.toCharArray()) {
                frame.add(c);
            }

            Object[] checksumBytes = frame.toArray();

            String checkSum = calcCheckSum(checksumBytes, (char) HELMAC_EXTENSIVE_MESSAGES, this.idNetwork);

            helmacOut.add((char) START_MESSAGE);
            helmacOut.add((char) HELMAC_EXTENSIVE_MESSAGES);
            helmacOut.add(idNetwork);
            helmacOut.addAll(frame);
            helmacOut.add(checkSum.charAt(0));
            helmacOut.add(checkSum.charAt(1));
            helmacOut.add(checkSum.charAt(2));
            helmacOut.add(checkSum.charAt(3));
            helmacOut.add(checkSum.charAt(4));
            helmacOut.add(checkSum.charAt(5));
            helmacOut.add((char) END_MESSAGE);

            if (PosPreferences.Pref.getString("helmac", "helmac_communication_type", "HELMAC_SERIAL_SETTING").equals("HELMAC_SERIAL_SETTING"))
                writeSerial(transformArrayListToArray(helmacOut));
            else {
                writeLan(transformArrayListToArray(helmacOut));
            }
        } catch (Exception e) {
            e.printStackTrace();
            showErrorDialog();
        }
    }

    /**
     * First step of the sequence: an extended '~' read with sub-payload '1','H'. The reply bytes
     * are passed to writeSettingsOperativity.
     */
    private void readSettingsOperativity() {
        ArrayList<Character> helmacOut = new ArrayList<>();
        try {
            ArrayList<Character> frame = new ArrayList<>();
            char idNetwork = this.idNetwork;
            currentOperation = HELMAC_SETTINGS_OPERATIVITY_EXT_READ;

            frame.add('1');
            frame.add((char) HELMAC_SETTINGS_OPERATIVITY_EXT_READ);

            Object[] checksumBytes = frame.toArray();

            String checkSum = calcCheckSum(checksumBytes, (char) HELMAC_EXTENSIVE_MESSAGES, idNetwork);

            helmacOut.add((char) START_MESSAGE);
            helmacOut.add((char) HELMAC_EXTENSIVE_MESSAGES);
            helmacOut.add(idNetwork);
            helmacOut.addAll(frame);
            helmacOut.add(checkSum.charAt(0));
            helmacOut.add(checkSum.charAt(1));
            helmacOut.add(checkSum.charAt(2));
            helmacOut.add(checkSum.charAt(3));
            helmacOut.add(checkSum.charAt(4));
            helmacOut.add(checkSum.charAt(5));
            helmacOut.add((char) END_MESSAGE);

            if (PosPreferences.Pref.getString("helmac", "helmac_communication_type", "HELMAC_SERIAL_SETTING").equals("HELMAC_SERIAL_SETTING"))
                writeSerial(transformArrayListToArray(helmacOut));
            else
                writeLan(transformArrayListToArray(helmacOut));

        } catch (Exception e) {
            e.printStackTrace();
            showErrorDialog();
        }
    }

    /**
     * Builds an extended '~' write, 'G', from the reply of the settings read. The payload is '1',
     * 'G', reply index 5, then '0','1', then reply indices 8 up to size - 8. A reply shorter than
     * six entries throws inside the try and shows the error dialog.
     */
    private void changeSettingsOperativity(List<Integer> currentOperativitySettings) {
        ArrayList<Character> helmacOut = new ArrayList<>();
        try {
            ArrayList<Character> frame = new ArrayList<>();
            char idNetwork = this.idNetwork;
            currentOperation = HELMAC_SETTINGS_OPERATIVITY_EXT_WRITE;

            //DEFAULT
            frame.add('1');
            frame.add((char) HELMAC_SETTINGS_OPERATIVITY_EXT_WRITE);
            // The reply list holds values returned by read() for serial, or header-stripped signed
            // bytes for UDP; the cast keeps them as chars.
            frame.add((char) (int) currentOperativitySettings.get(5)); //the operativity byte
            frame.add('0');
            frame.add('1');

            //DEFAULT
            for (int i = 8; i < currentOperativitySettings.size() - 7; i++)
                frame.add((char) (int) currentOperativitySettings.get(i));

            // Example: a 30-entry reply copies indices 8 to 22, giving a 20-character payload.
            // Positions 17 and 18 are then overwritten with '0' and '3', and the last character
            // stays as read.
            frame.set(frame.size() - 3, '0');
            frame.set(frame.size() - 2, '3');

            Object[] checksumBytes = frame.toArray();

            String checkSum = calcCheckSum(checksumBytes, (char) HELMAC_EXTENSIVE_MESSAGES, idNetwork);

            helmacOut.add((char) START_MESSAGE);
            helmacOut.add((char) HELMAC_EXTENSIVE_MESSAGES);
            helmacOut.add(idNetwork);
            helmacOut.addAll(frame);
            helmacOut.add(checkSum.charAt(0));
            helmacOut.add(checkSum.charAt(1));
            helmacOut.add(checkSum.charAt(2));
            helmacOut.add(checkSum.charAt(3));
            helmacOut.add(checkSum.charAt(4));
            helmacOut.add(checkSum.charAt(5));
            helmacOut.add((char) END_MESSAGE);

            if (PosPreferences.Pref.getString("helmac", "helmac_communication_type", "HELMAC_SERIAL_SETTING").equals("HELMAC_SERIAL_SETTING"))
                writeSerial(transformArrayListToArray(helmacOut));
            else
                writeLan(transformArrayListToArray(helmacOut));
        } catch (Exception e) {
            e.printStackTrace();
            showErrorDialog();
        }
    }

    /**
     * Shared builder for both clear commands. Here the command byte itself is what the checksum
     * starts from, not '~'.
     */
    private void deleteDatabaseData(char databaseType) {
        ArrayList<Character> helmacOut = new ArrayList<>();
        try {
            ArrayList<Character> frame = new ArrayList<>();
            // Any argument other than 'c' is treated as the totals clear '6'.
            char operation = (databaseType == HELMAC_DELETE_DATABASE_DATA) ? (char) HELMAC_DELETE_DATABASE_DATA : (char) HELMAC_DELETE_TOTALS;
            char idNetwork = this.idNetwork;
            currentOperation = operation;

            //DEFAULT
            if (databaseType == HELMAC_DELETE_DATABASE_DATA) {
                // Only the data clear carries a payload. For the totals clear the checksum is just
                // '6' plus the id; with id '1' that is 54 + 49 = 103, giving "000103".
                frame.add('1');
            }
            Object[] checksumBytes = frame.toArray();

            String checkSum = calcCheckSum(checksumBytes, operation, idNetwork);

            helmacOut.add((char) START_MESSAGE);
            helmacOut.add(operation);
            helmacOut.add(idNetwork);
            helmacOut.addAll(frame);
            helmacOut.add(checkSum.charAt(0));
            helmacOut.add(checkSum.charAt(1));
            helmacOut.add(checkSum.charAt(2));
            helmacOut.add(checkSum.charAt(3));
            helmacOut.add(checkSum.charAt(4));
            helmacOut.add(checkSum.charAt(5));
            helmacOut.add((char) END_MESSAGE);

            if (PosPreferences.Pref.getString("helmac", "helmac_communication_type", "HELMAC_SERIAL_SETTING").equals("HELMAC_SERIAL_SETTING"))
                writeSerial(transformArrayListToArray(helmacOut));
            else
                writeLan(transformArrayListToArray(helmacOut));
        } catch (Exception e) {
            e.printStackTrace();
            showErrorDialog();
        }
    }

    /**
     * Announces how many PLU frames follow in this batch. Its acknowledgement, command 'e', starts
     * sendProductToHelmac.
     */
    private void sendNumberOfProdToHelmac(int numberOfProducts) {
        ArrayList<Character> helmacOut = new ArrayList<>();
        // Set before anything can fail, so that startSending's loop exits after this one frame.
        mainWait = true;
        try {
            ArrayList<Character> frame = new ArrayList<>();
            // Example: 2001 becomes "2001" and 12 becomes "0012". The batch size never exceeds
            // 9999, so exactly four digits are sent.
            String numberOfProd = padLeftZeros(numberOfProducts, 4);
            char idNetwork = this.idNetwork;
            currentOperation = HELMAC_SEND_NUMBER_PRODUCT_ID_MESSAGE;

            //DEFAULT
            frame.add('1');
            char numberOfProdChar;
            for (int i = 0; i < numberOfProd.length(); i++) {
                numberOfProdChar = numberOfProd.charAt(i);
                frame.add(numberOfProdChar);
            }
            Object[] checksumBytes = frame.toArray();

            String checkSum = calcCheckSum(checksumBytes, (char) HELMAC_SEND_NUMBER_PRODUCT_ID_MESSAGE, idNetwork);

            helmacOut.add((char) START_MESSAGE);
            helmacOut.add((char) HELMAC_SEND_NUMBER_PRODUCT_ID_MESSAGE);
            helmacOut.add(idNetwork);
            helmacOut.addAll(frame);
            helmacOut.add(checkSum.charAt(0));
            helmacOut.add(checkSum.charAt(1));
            helmacOut.add(checkSum.charAt(2));
            helmacOut.add(checkSum.charAt(3));
            helmacOut.add(checkSum.charAt(4));
            helmacOut.add(checkSum.charAt(5));
            helmacOut.add((char) END_MESSAGE);

            if (PosPreferences.Pref.getString("helmac", "helmac_communication_type", "HELMAC_SERIAL_SETTING").equals("HELMAC_SERIAL_SETTING"))
                writeSerial(transformArrayListToArray(helmacOut));
            else
                writeLan(transformArrayListToArray(helmacOut));

        } catch (Exception e) {
            e.printStackTrace();
            showErrorDialog();
        }
    }

    /**
     * Sends one PLU frame per call. buildPLURequest sets innerWait, so the loop stops and the next
     * product goes out only after onHelmacResponse clears the flag.
     */
    private void sendProductToHelmac() {
        while (innerCounter < sublistOfProductToSend.size() && !innerWait) {
            buildPLURequest(sublistOfProductToSend.get(innerCounter), innerCounter + 1, sublistOfProductToSend.size());
        }
    }

    /**
     * Builds the 156-character payload for one product, so the full frame is 166 bytes. Field
     * order is fixed: index, batch total, code, 'P', six price digits, 26-character name, 23 fixed
     * characters, 26-character description, and then fixed flag and zero fields.
     */
    private void buildPLURequest(Product product, int counter, int numberOfProducts) {
        ArrayList<Character> helmacOut = new ArrayList<>();
        char cdbar = 'D';
        char pos = '0';
        char probeLink = 'O';
        char discXTwice = '0';
        try {
            ArrayList<Character> frame = new ArrayList<>();
            // One-based position within the batch, so the first product of a batch of 2001 is sent
            // as "0001" of "2001".
            String counterIndex = padLeftZeros(counter, 4);
            String productNumber = padLeftZeros(numberOfProducts, 4);
            // getProducts keeps only codes shorter than five characters, so this always yields
            // exactly four.
            String productCode = padLeftZeros(product.getCode(), 4);
            currentOperation = HELMAC_SEND_PRODUCT_ID_MESSAGE;
            // Set before the write so a reply arriving on the reader thread cannot be lost against
            // a flag cleared afterwards.
            innerWait = true;
            char idNetwork = this.idNetwork;

            //DEFAULT

            frame.add(counterIndex.charAt(0));
            frame.add(counterIndex.charAt(1));
            frame.add(counterIndex.charAt(2));
            frame.add(counterIndex.charAt(3));
            frame.add(productNumber.charAt(0));
            frame.add(productNumber.charAt(1));
            frame.add(productNumber.charAt(2));
            frame.add(productNumber.charAt(3));
            frame.add(productCode.charAt(0));
            frame.add(productCode.charAt(1));
            frame.add(productCode.charAt(2));
            frame.add(productCode.charAt(3));

            frame.add('P');

            // The price is split at the decimal point of its string form. Example: 3.5 gives
            // "0003" and "50". Only two decimal digits are copied, so 3.125 sends "0003" and "12".
            // A string form without a '.' throws here and shows the error dialog.
            String parts[] = String.valueOf(product.getCost1()).split("\\.");
            String intpart = padLeftZeros(parts[0], 4);
            String decimalPart = padRightZero(parts[1], 2);

            frame.add(intpart.charAt(0));
            frame.add(intpart.charAt(1));
            frame.add(intpart.charAt(2));
            frame.add(intpart.charAt(3));
            frame.add(decimalPart.charAt(0));
            frame.add(decimalPart.charAt(1));

            // Names are space-padded to 26 characters; only the first 26 characters of a longer
            // name are copied into the frame.
            String name = padRightSpace(product.getName(), 26);
            for (int i = 0; i < 26; i++) {
                frame.add(name.charAt(i));
            }

            // Eighteen '0' characters, then "9999", then '0': constant values in every PLU frame.
            frame.add('0');
            frame.add('0');
            frame.add('0');
            frame.add('0');
            frame.add('0');
            frame.add('0');
            frame.add('0');
            frame.add('0');
            frame.add('0');
            frame.add('0');
            frame.add('0');
            frame.add('0');
            frame.add('0');
            frame.add('0');
            frame.add('0');
            frame.add('0');
            frame.add('0');
            frame.add('0');
            frame.add('9');
            frame.add('9');
            frame.add('9');
            frame.add('9');
            frame.add('0');

            String desrc = padRightSpace(product.getDescription(), 26);
            for (int i = 0; i < 26; i++) {
                frame.add(desrc.charAt(i));
            }

            frame.add('0');
            frame.add('0');
            frame.add('0');
            frame.add('0');
            frame.add('P');
            frame.add('0');
            frame.add(cdbar);
            frame.add(pos);
            frame.add(probeLink);

            // 36 zero characters, followed by the discXTwice flag and another '0'.
            for (int i = 0; i < (33 + 3); i++) frame.add('0');

            frame.add(discXTwice);
            frame.add('0');

            // 13 zeros plus two more, closing the payload at 156 characters.
            for (int i = 0; i < (12 + 1); i++) frame.add('0');
            frame.add('0');
            frame.add('0');

            Object[] checksumBytes = frame.toArray();

            // Checksum over '1', the network id and all 156 payload characters.
            String checkSum = calcCheckSum(checksumBytes, (char) HELMAC_SEND_PRODUCT_ID_MESSAGE, idNetwork);

            helmacOut.add((char) START_MESSAGE);
            helmacOut.add((char) HELMAC_SEND_PRODUCT_ID_MESSAGE);
            helmacOut.add(idNetwork);
            helmacOut.addAll(frame);
            helmacOut.add(checkSum.charAt(0));
            helmacOut.add(checkSum.charAt(1));
            helmacOut.add(checkSum.charAt(2));
            helmacOut.add(checkSum.charAt(3));
            helmacOut.add(checkSum.charAt(4));
            helmacOut.add(checkSum.charAt(5));
            helmacOut.add((char) END_MESSAGE);

            if (PosPreferences.Pref.getString("helmac", "helmac_communication_type", "HELMAC_SERIAL_SETTING").equals("HELMAC_SERIAL_SETTING"))
                writeSerial(transformArrayListToArray(helmacOut));
            else
                writeLan(transformArrayListToArray(helmacOut));
        } catch (Exception e) {
            e.printStackTrace();
            showErrorDialog();
        }

    }

    /**
     * Logs the frame as signed byte values, writes and flushes it, then starts the asynchronous
     * reply reader. With no open output stream it throws, which every caller catches and shows as
     * an error.
     */
    void writeSerial(byte[] data) throws IOException, InterruptedException {
        if (serialOutputStream == null)
            throw new IOException();
        Log.d("SERIAL", "WRITING");
        Log.d("SERIAL", transformArrayToArrayList(data).toString());
        serialOutputStream.write(data);
        serialOutputStream.flush();
        readSerialResponse();
    }

    /**
     * Runs send and receive on a new thread each time, since Android does not allow network I/O on
     * the main thread. The method returns before the packet is sent.
     */
    void writeLan(byte[] data) throws IOException, InterruptedException {
        Thread lan_write_thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    socket = new DatagramSocket();
                    socket.setSoTimeout(HELMAC_TIMEOUT_SEC);

                    // full packet: 6-byte header followed by the data
                    int fullPacketSize = data.length + 6;

                    // Packet layout: 0x11, 0x31, four ASCII digits giving the total packet length,
                    // then the frame.
                    byte[] fullPacketBuffer = new byte[fullPacketSize];

                    // Example: a 12-byte QR read frame gives 18, written as "0018".
                    String dataToSendSizeString = padLeftZeros(data.length + 6, 4);
                    //populating header
                    fullPacketBuffer[0] = 0x11;
                    fullPacketBuffer[1] = 0x31;
                    fullPacketBuffer[2] = (byte) dataToSendSizeString.charAt(0);
                    fullPacketBuffer[3] = (byte) dataToSendSizeString.charAt(1);
                    fullPacketBuffer[4] = (byte) dataToSendSizeString.charAt(2);
                    fullPacketBuffer[5] = (byte) dataToSendSizeString.charAt(3);
                    //populating the rest of packet (the real data we want to send)
                    System.arraycopy(data, 0, fullPacketBuffer, 6, data.length);

                    Log.d("SOCKET", "WRITING");
                    Log.d("SOCKET", new String(fullPacketBuffer, "UTF-8"));
                    String itpCode = PosPreferences.Pref.getString("helmac", "helmac_ip", "");
                    DatagramPacket p = new DatagramPacket(fullPacketBuffer, fullPacketBuffer.length, InetAddress.getByName(itpCode), PORT);


                    socket.send(p);
                    // Waits for the reply on this same worker thread, using the socket created
                    // above.
                    readSocketResponse();
                } catch (Exception e) {
                    Log.w("HELMAC_SOCKET", String.valueOf(e.getLocalizedMessage()));
                    showErrorDialog();
                }
            }
        });
        lan_write_thread.start();
    }

    /**
     * Keeps the low eight bits of each char. Every char placed in a frame here is ASCII, so
     * nothing is lost.
     */
    private byte[] transformArrayListToArray(ArrayList<Character> arrayList) {
        byte[] out = new byte[arrayList.size()];
        for (int i = 0; i < out.length; i++)
            out[i] = (byte) (char) arrayList.get(i);
        return out;
    }

    /**
     * Bytes are sign-extended, so values from 0x80 up appear as negative ints. END_MESSAGE and NAK
     * are below 0x80, so matching on them still works.
     */
    private ArrayList<Integer> transformArrayToArrayList(byte[] array) {
        ArrayList<Integer> arrayToBeReturned = new ArrayList<>();
        for (Byte b : array) {
            arrayToBeReturned.add((int) b);
        }
        return arrayToBeReturned;
    }

    /**
     * Starts a polling reader thread and a main-looper timeout. Whichever finishes first ends the
     * other: the reader removes the timeout, and the timeout clears go and interrupts the reader
     * through onHelmacResponse.
     */
    private void readSerialResponse() {
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable r = () -> {
            try {
                go = false;
                onHelmacResponse(false);
            } catch (IOException e) {
                e.printStackTrace();
            }
        };
        // After 5000 ms without a full reply, the step is reported as failed on the main thread.
        handler.postDelayed(r, HELMAC_TIMEOUT_SEC);
        thread = new Thread(() -> {
            ArrayList<Integer> arrayList = new ArrayList<>();
            go = true;
            try {
                while (go && !Thread.currentThread().isInterrupted()) {
                    Log.d("SERIAL", "READING");
                    // Polls available() instead of blocking in read(), so clearing go or
                    // interrupting the thread stops the loop within about 180 ms.
                    if (serialInputStream.available() > 0) {
                        int readed = serialInputStream.read();
                        arrayList.add(readed);
                        Log.d("SERIAL", String.valueOf(arrayList));
                        // The reply is taken as complete at the first '\r'. NAK anywhere in the
                        // collected bytes marks it as failed.
                        if (arrayList.contains(END_MESSAGE)) {
                            stopReading();
                            handler.removeCallbacks(r);
                            if (arrayList.contains(NAK)) {
                                // onHelmacResponse runs on this reader thread, so the next frame
                                // is written and its new reader started from here.
                                onHelmacResponse(false, arrayList);
                            } else {
                                onHelmacResponse(true, arrayList);
                            }
                            break;
                        }
                    } else {
                        try {
                            Thread.sleep(180);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            stopReading();
                            handler.removeCallbacks(r);
                        }
                    }
                }
            } catch (IOException e) {
                // A stream error stops reading and cancels the timeout without showing any dialog.
                e.printStackTrace();
                stopReading();
                handler.removeCallbacks(r);
            }
        });
        thread.start();
    }

    private void readSocketResponse() {
        // One large buffer for a single datagram. p.getLength() tells how much of it was filled.
        byte[] data = new byte[1000000];

        Handler handler = new Handler(Looper.getMainLooper());
        Runnable r = () -> {
            try {
                go = false;
                onHelmacResponse(false);
            } catch (IOException e) {
                e.printStackTrace();
            }
        };
        // Same main-looper timeout as on the serial path. It is removed only once a complete reply
        // is recognised.
        handler.postDelayed(r, HELMAC_TIMEOUT_SEC);
        go = true;
        try {

            DatagramPacket p = new DatagramPacket(data, data.length);
            ArrayList<Integer> arrayList;
            while (go) {
                Log.d("SOCKET", "READING");

                // Blocks until a datagram arrives or the socket timeout of 5000 ms elapses; a
                // timeout lands in the catch below.
                socket.receive(p);
                byte[] rec_packet = new byte[p.getLength()];
                System.arraycopy(data, 0, rec_packet, 0, p.getLength());

                arrayList = transformArrayToArrayList(rec_packet);

                Log.d("SOCKET", arrayList.toString());

                // Drops the six-byte length header, so the reply handler sees only the frame. A
                // datagram shorter than six bytes throws into the catch.
                byte[] data_without_header = new byte[rec_packet.length - 6];
                System.arraycopy(rec_packet, 6, data_without_header, 0, data_without_header.length);

                // END_MESSAGE and NAK are looked for in the whole packet, header included.
                if (arrayList.contains(END_MESSAGE)) {
                    stopReading();
                    handler.removeCallbacks(r);
                    socket.close();
                    if (arrayList.contains(NAK)) {
                        onHelmacResponse(false, transformArrayToArrayList(data_without_header));
                        break;
                    } else {
                        onHelmacResponse(true, transformArrayToArrayList(data_without_header));
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // The posted timeout is not removed on this path, so it later reports the failure and
            // shows the error dialog.
            e.printStackTrace();
            go = false;
        }
    }

    /**
     * Used by the timeouts, which have no reply bytes to pass.
     */
    private void onHelmacResponse(boolean isOperationSuccessful) throws IOException {
        onHelmacResponse(isOperationSuccessful, new ArrayList<>());
    }

    /**
     * Advances the command chain. A success starts the next command's write from whichever thread
     * delivered the reply. A failure only posts the error dialog.
     */
    private void onHelmacResponse(boolean isOperationSuccessful, List<Integer> arrayList) throws IOException {
        // Stops the serial reader if it is still polling. On the timeout path this ends the wait
        // for a reply that never completed.
        if (thread != null) {
            thread.interrupt();
        }
        if (isOperationSuccessful) {
            switch (currentOperation) {
                // Count accepted: start the PLU frames of this batch.
                case HELMAC_SEND_NUMBER_PRODUCT_ID_MESSAGE:
                    sendProductToHelmac();
                    break;
                case HELMAC_SEND_PRODUCT_ID_MESSAGE:
                    innerWait = false;
                    // Example: after the 2001st acknowledgement of a 2001-product batch, the batch
                    // is done. Either the upload ends or the next batch starts.
                    if (++innerCounter == sublistOfProductToSend.size()) {
                        mainWait = false;
                        if (++mainCounter == numOfSending) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(() -> {
                                Utils.genericDlg(ctx, ctx.getString(R.string.ok),
                                        ctx.getString(R.string.helmac_confirm_send_prod),
                                        null,
                                        2);
                                if (progressDialog != null)
                                    progressDialog.dismiss();
                            });

                        } else {
                            // Clearing the subList view removes the finished batch from
                            // listOfProductToSend, so startSending takes the next batch from index
                            // 0.
                            sublistOfProductToSend.clear();
                            startSending();
                        }

                    } else {
                        sendProductToHelmac();
                    }
                    break;
                // The chain runs data clear, then totals clear, then product upload.
                case HELMAC_DELETE_DATABASE_DATA:
                    deleteTotals();
                    break;
                // A confirmed QR mask write leads to the PLU data clear.
                case HELMAC_WRITE_QRCODE_MASK:
                    deletePLU();
                    break;
                case HELMAC_DELETE_TOTALS:
                    sendProduct();
                    break;
                case HELMAC_SETTINGS_OPERATIVITY_EXT_READ:
                    // The reply bytes of the settings read become the source of the settings
                    // write.
                    writeSettingsOperativity(arrayList);
                    break;
                case HELMAC_SETTINGS_OPERATIVITY_EXT_WRITE:
                    // A confirmed settings write leads to the QR mask write.
                    writeQRMask();
                    break;
            }
        } else {
            // Show error dialog
            Handler handler = new Handler(Looper.getMainLooper());
            // Posted to the main thread because a failure can be reported from a reader or socket
            // thread.
            handler.post(() -> showErrorDialog());
        }
    }

    /**
     * Clearing go ends both reply loops at their next check.
     */
    public void stopReading() {
        go = false;
    }

    /**
     * Safe to call from any thread, since the dialog work is posted to the main looper. It also
     * dismisses the progress dialog so the sequence visibly ends.
     */
    private void showErrorDialog() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (progressDialog != null)
                progressDialog.dismiss();
            Utils.genericDlg(ctx, ctx.getString(R.string.helmac_warning_label),
                    ctx.getString(R.string.helmac_error_sending),
                    null,
                    3);
        });

    }
}
