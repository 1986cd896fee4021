/*
 * Drives a payment terminal over a serial link. Request methods build fixed-width frames of STX,
 * message id 'X', fields, ETX and an XOR checksum, and a Timer writes them while waiting for the
 * terminal's ACK. A reader thread started by connect parses incoming frames byte by byte. The send
 * path and the reader share the status field: request methods set it to STATUS_WAITING_ACK before
 * sending, so the reader treats the next ACK or NACK as the reply. Parsed status and result frames
 * update pending-transaction records and the collected receipt lines, then reach the registered
 * PointListener. connect must run first, since it opens the streams every write uses.
 */
package com.ixvibex.pos.platform.custom.kassatiimi;

import android.content.Context;
import android.util.Log;

import com.ixvibex.core.hw.serial.SerialPort;
import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.payments.PaymentReceiptPrinter;
import com.ixvibex.pos.print.PrintableDocument;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class Point extends PaymentReceiptPrinter {

	/**
	 * Set by each constructor call, so getInstance returns the most recently built object, or null
	 * before any is built.
	 */
	static Point instance = null;
	
    static final byte STX = 0x02;
    static final byte ETX = 0x03;
    static final byte ENQ = 0x05;
    static final byte ACK = 0x06;
    static final byte NACK = 0x15;
    static final byte FS = 0x1C;
    static final byte ETB = 0x17;
    
    SerialPort serialPort;
    boolean go = true;
    InputStream is;
    OutputStream os;    
    Thread thread;
    Context context;

    // receiver states:
    static final int STATUS_IDLE = 0;
    static final int STATUS_WAITING_STX = 1;
    static final int STATUS_WAITING_STX_AFTER_ETB = 2;
    static final int STATUS_WAITING_MESSAGE_ID = 3;
    static final int STATUS_READING = 4;
    static final int STATUS_WAITING_ETX_AFTER_ETB = 5;
    static final int STATUS_WAITING_LCR = 6;
    static final int STATUS_WAITING_LCR_AFTER_ETB = 7;
    static final int STATUS_WAITING_ACK = 8;
    
    /**
     * Receiver state, read and written by the reader thread and also set by abort, activate and
     * request on the caller's thread.
     */
    int status = STATUS_WAITING_STX;    
    
    /**
     * Message ids sent, or expected as the first byte after STX; the reader accepts only '2', '4'
     * and '7' there.
     */
    static final char MESSAGE_ID_TRANSACTION_REQUEST = '1';
    static final char MESSAGE_ID_TRANSACTION_REQUEST_EX = 'X';
    static final char MESSAGE_ID_TRANSACTION_STATUS = '2';
    static final char MESSAGE_ID_TRANSACTION_RESULT = '4';
    static final char MESSAGE_ID_TRANSACTION_ABORT = '7';
    
    /**
     * Sent as the single byte right after the 'X' message id in a request frame.
     */
    public static final char TRANSACTION_TYPE_NORMAL_PURCHASE = '0';
    public static final char TRANSACTION_TYPE_CASH_WITHDRAWAL = '1';
	public static final char TRANSACTION_TYPE_REVERSAL = '2';
	public static final char TRANSACTION_TYPE_REFOUND = '3';
	public static final char TRANSACTION_TYPE_RETRIEVE = '4';
	public static final char TRANSACTION_TYPE_QUASI_CASH = '5';
	public static final char TRANSACTION_TYPE_CASHBACK = '6';
	public static final char TRANSACTION_TYPE_PREAUTHORIZED_TRANSACTION = 'F';
	public static final char TRANSACTION_TYPE_PREAUTHORIZATION = 'P';
	
	PointListener listener;
	/**
	 * The last composed frame; the timer task writes whatever this field holds when it fires.
	 */
	byte[] message;
	/**
	 * Remembered from the last request so status and result parsing can skip pending-transaction
	 * bookkeeping for retrieve requests.
	 */
	char transactionType;
	String transactionId;
	Timer sendTimer;
	/**
	 * Count of writes made by the current timer task, compared with SEND_RETRY_ATTEMPTS both by
	 * the task and by the NACK handling.
	 */
	int retry;
	char[] phases;

	/**
	 * Offsets into a received result buffer, whose byte 0 is the message id. The payee receipt
	 * code sits at index 136, so a result needs 137 bytes, and receipt text starts at index 138.
	 */
	static final int RESPONSE_HEADER_LEN = 138;
	static final int STATUS_LENGHT = 41;
	static final int RESULT_LENGHT = 137;

	/**
	 * Each processed result appends to these lists rather than replacing them, so lines from
	 * several results collect here.
	 */
	ArrayList<String> paymentPayerReceiptLines;
	ArrayList<String> paymentPayeeReceiptLines;

    public final static char PAYEE_RECEIPT_NO = '0';
    public final static char PAYEE_RECEIPT_YES_SIGNATURE = '1';
    public final static char PAYEE_RECEIPT_YES_NO_SIGNATURE = '2';

    public final static char PAYEE_RECEIPT_YES_CHECK_IDENTITY_AND_SIGNATURE = '3';

	/**
	 * Bit flags that the payee receipt code of a result ORs into payeeReceiptMode.
	 */
	public static final int PAYEE_RECEIPT = 0x01;
	public static final int PAYEE_RECEIPT_SIGNATURE = 0x02;
	public static final int PAYEE_RECEIPT_CHECK_IDENTITY = 0x04;
	public static final char CARD_NUMBER_MANUAL_TERMINAL_REQUEST = '1';
	public static final char CARD_NUMBER_MANUAL_MAIL_ORDER = '2';
	public static final char CARD_NUMBER_MANUAL_TELEPHONE_ORDER = '3';
	public static final char CARD_NUMBER_CARD_SHOULD_READ = '0';

	/**
	 * A '0' code resets this to 0 and the other known codes OR bits into it. Bits from earlier
	 * results therefore persist until a '0' arrives, and an unknown code leaves the value
	 * unchanged.
	 */
	byte payeeReceiptMode = 0x00;

	/**
	 * With one attempt and a 3000 ms period, the timer writes the frame once at once. On its next
	 * run 3 seconds later, if no ACK has cancelled it, it stops and calls listener.timeout.
	 */
	static final int SEND_RETRY_ATTEMPTS = 1;
	static final int SEND_RETRY_DELAY = 3000;

	/**
	 * Registers itself as the shared instance and creates the pending-transaction store from the
	 * context; the serial port stays closed until connect.
	 */
	public Point(Context c) {
		instance = this;
		context = c;
		listener = null;
		pendingTransactions = new PendingTransactions(c);
	}

    /**
     * Clears pending transactions through the static instance, which is this object when only one
     * Point has been built.
     */
    @Override
    public void printPayeeReceipt(Context context) {
    	super.printPayeeReceipt(context);
    	Point.getInstance().pendingTransactions.clear();
    }

	@Override public boolean useEmbeddedPayeeReceipt() {
		return false;
	}

    /**
     * Clears pending transactions on every call. It returns a receipt only when results have set
     * the PAYEE_RECEIPT bit, and passes the mode bits along.
     */
    @Override
	public PrintableDocument getPayeeReceipt() {
		pendingTransactions.clear();
		if ((this.payeeReceiptMode & PAYEE_RECEIPT) != 0)
			return PointReceipt.print(context, paymentPayeeReceiptLines, 0, payeeReceiptMode);
		else
			return null;
	}
	
	@Override
	public PrintableDocument getPayerReceipt() {
		// Builds the payer receipt from the collected lines with mode 0.
		return PointReceipt.print(context, paymentPayerReceiptLines, 1, (byte)0x00);
	}

	@Override
	public ArrayList<String> getPayerReceiptLines() {
		return paymentPayerReceiptLines;
	}
	
	@Override
	public ArrayList<String> getPayeeReceiptLines() {
		return paymentPayeeReceiptLines;
	}
	
	public void setListener(PointListener l) {
		listener = l;
	}
	
    public static Point getInstance() {
    	return instance;
    }

	// pending transactions management
    
    public PendingTransactions pendingTransactions;
	
    public int getPendingTransactionsCount() {
    	return pendingTransactions.getCount();
    }
        
    public boolean pendingTransactionExecute(PosMainPage firendly) {
    	return pendingTransactions.execute(firendly);
    }
    
    public boolean connect() {
        // An open port is closed first, so a reconnect does not keep the old port.
        if (serialPort != null)
            disconnect();
        try {
            serialPort = new SerialPort(1, 19200, 0);
            is = serialPort.getInputStream();
            os = serialPort.getOutputStream();
            // Each successful connect starts one more reader thread.
            start();
            return true;
        } catch (IOException e) {
        	e.printStackTrace();
        	return false;
        }
    }
    
    public void disconnect() {
        serialPort.close_();
        serialPort = null;
    }
    
    void requestPurchase(int amount, int cashBack) {
    	// Purchase with the card read by the terminal and the bonus flag on; the reference and
    	// timestamp go out as zero fill.
    	request(TRANSACTION_TYPE_NORMAL_PURCHASE, amount, cashBack, null, false, CARD_NUMBER_CARD_SHOULD_READ, true, null, null);
    }

	void requestPurchase(int amount, int cashBack, byte[] whatRowsForRow) {
		request(TRANSACTION_TYPE_NORMAL_PURCHASE, amount, cashBack, null, false, CARD_NUMBER_CARD_SHOULD_READ, true, whatRowsForRow, null);
	}

    void requestReversal(TransactionResult tr) {
		// Reverses a result using the id and timestamp the terminal returned in it.
		request(TRANSACTION_TYPE_REVERSAL, 0, 0, tr.transactionId, false, CARD_NUMBER_CARD_SHOULD_READ, false, null, tr.timestamp);
    }
    
    void requestRetrieve(String ecrId, String timestamp) {
    	// without a timestamp no transaction id is sent
    	request(TRANSACTION_TYPE_RETRIEVE, 0, 0, timestamp == null ? null : ecrId, false, CARD_NUMBER_CARD_SHOULD_READ, false, null, timestamp);
    }
        
    void requestRefound(int amount) {
    	request(TRANSACTION_TYPE_REFOUND, amount, 0, null, false, CARD_NUMBER_CARD_SHOULD_READ, false, null, null);
    }
        
    public interface PointListener {
    	void ack();
    	void nack();
    	void status(TransactionStatus status);
    	void result(TransactionResult result);
    	void timeout();
    }
    
    /**
     * Sends an abort frame and waits for ACK like a request; no reply frame is expected by the
     * sender.
     */
    public void abort() {

    	message = null;
    	message = cat(message, STX);
    	message = cat(message, MESSAGE_ID_TRANSACTION_ABORT + "2");
    	message = cat(message, ETX);
    	// The trailing byte is this frame's checksum: 0x37 ('7') ^ 0x32 ('2') ^ 0x03 (ETX) = 0x06,
    	// which equals ACK.
    	message = cat(message, ACK);
    	
    	status = STATUS_WAITING_ACK;
    	startSendingRequest(0);
    }
    
    /**
     * Sends a single ENQ byte with no checksum and waits for ACK like a request.
     */
    public void activate() {
    	
    	message = null;
    	message = cat(message, ENQ);
    	
    	status = STATUS_WAITING_ACK;
    	startSendingRequest(0);
    }

    /**
     * Writes one ACK byte directly rather than through the timer, so it is sent once and never
     * retried; write errors are printed and dropped. The reader calls this after each frame or
     * block whose checksum matches.
     */
    public void ack() {

    	message = null;
    	message = cat(message, ACK);
    	try {
			os.write(message);
			os.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    // message request composer method

    void request(
    		char transactionType,
    		int amount,
    		int amountCashBack,
    		String reference,
    		boolean skipPrinting,
    		int cardNumber_inputMethod,
    		boolean bonusHandled,
    		byte[] whatRowsForRow,
    		String timestamp) {

    	this.transactionType = transactionType;
		transactionId = reference;

    	status = STATUS_WAITING_ACK;

    	// whatRowsForRow must hold at most six bytes, because FS is written at the index equal to
    	// its length; for example {'1','2'} gives "12", FS, "0000".
    	byte[] whatRows = new String("0000000").getBytes();
    	if (whatRowsForRow != null) {
    		System.arraycopy(whatRowsForRow, 0, whatRows, 0, whatRowsForRow.length);
    		whatRows[whatRowsForRow.length] = FS;
    	}

		message = null;
    	message = cat(message, STX);
    	message = cat(message, (byte)MESSAGE_ID_TRANSACTION_REQUEST_EX);
    	message = cat(message, (byte)transactionType);
    	// Zero-padded to seven digits, so 1250 becomes "0001250"; values need at most seven digits
    	// to keep later fields at their fixed offsets.
    	message = cat(message, String.format("%07d", amount) );
    	message = cat(message, String.format("%07d", amountCashBack) );
    	// The frame is positional, so reference and timestamp must match the lengths of their 5-
    	// and 12-character zero fills.
    	message = cat(message, reference == null ? "00000" : reference);
    	message = cat(message, skipPrinting ? (byte)'1' : (byte)'0');
    	message = cat(message, (byte)cardNumber_inputMethod);
    	message = cat(message, bonusHandled ? (byte)'1' : (byte)'0');
    	message = cat(message, whatRows);
    	message = cat(message, timestamp == null ? "000000000000" : timestamp);
    	message = cat(message, "000000000");

    	message = cat(message, "0");
    	message = cat(message, "0");
    	message = cat(message, "0");
    	message = cat(message, "00");
    	message = cat(message, "0");
    	message = cat(message, "000000");
    	message = cat(message, ETX);

    	// checksum: XOR of every byte after STX
    	byte lcr = 0;
    	int i = 0;
    	// The index test skips byte 0, which is STX. ETX is included, matching the reader, which
    	// XORs every byte after STX up to and including ETX.
    	for (byte b : message) {
    		if (i != 0)
    			lcr ^= b;
    		i++;
    	}
    	message = cat(message, lcr);
    	startSendingRequest(0);
    }
    
    void startSendingRequest(final int retry) {
    	
    	// Runs on the caller's thread. The lock on this is shared with the timer task and the
    	// reader's ACK handling, so a timer is not replaced while a task is writing.
    	synchronized (this) {

    		Log.d("point", "sendig REQUEST <" + new String(message) + ">");
			this.retry = retry;

    		synchronized (Point.this) {
        		// Cancelling the previous timer keeps only one send loop alive, so a new frame
        		// supersedes any unacknowledged one.
        		if (sendTimer != null)
        			sendTimer.cancel();
        		sendTimer = new Timer();
    		}
        	Log.d("point", "TIMER creation");

    		// The first run, at delay 0, writes the frame and raises retry to 1. The run after
    		// SEND_RETRY_DELAY sees retry >= SEND_RETRY_ATTEMPTS and times out.
    		sendTimer.schedule( new TimerTask() {
				@Override
				public void run() {
					synchronized(Point.this) {
						// Covers a run that was already waiting for the lock when the ACK handler
						// cleared sendTimer.
						if (sendTimer == null)
							return;
						if (Point.this.retry >= SEND_RETRY_ATTEMPTS) {
							Log.d("point", "TIMER cancellation");
							sendTimer.cancel();
							if (listener != null)
								listener.timeout();
							return;
						}
						try {
							os.write(message);
							os.flush();
						} catch (IOException e) {
							e.printStackTrace();
						}
						Point.this.retry++;
					}
				}
    		}, 0, SEND_RETRY_DELAY);

		}
    }
    
    // ================== receiver machine
    
    void start() {
    	
    	thread = new Thread (new Runnable() {

			@Override
			public void run() {
				byte[] buffer = null;
				// invoker holds the id of the frame being collected and picks the parser once the
				// checksum passes; its start value equals MESSAGE_ID_TRANSACTION_STATUS ('2').
				int invoker = 0x32;
				byte lcr = 0;

				try {
					while (go) {
						// Blocks until a byte arrives; each byte is handled once, against the
						// current status.
						byte c = (byte)is.read();

						switch(status) {

							case STATUS_IDLE:
							case STATUS_WAITING_STX:
								// lcr restarts at each STX because the checksum excludes STX.
								if (c == STX) {
									status = STATUS_WAITING_MESSAGE_ID;
									lcr = 0;
								} else {

									Log.e("point", "STATUS_WAITING_STX received unexpected char='" + (char)c + "'"); 
									// STATUS_IDLE shares this case, so after any framing or
									// checksum error bytes are discarded until the next STX
									// starts a new frame.
									status = STATUS_IDLE;
									buffer = null;
								}
								break;

							case STATUS_WAITING_STX_AFTER_ETB:
								// A continuation block has no message id, so the reader goes
								// straight to STATUS_READING and keeps appending to the same
								// buffer under the same invoker.
								if (c == STX) {
									status = STATUS_READING;
									lcr = 0;
								} else {

									Log.e("point", "STATUS_WAITING_STX_AFTER_ETB received unexpected char='" + (char)c + "'");
									status = STATUS_IDLE;
									buffer = null;
								}
								break;

							case STATUS_WAITING_MESSAGE_ID:
								lcr ^= c;
								if (c == MESSAGE_ID_TRANSACTION_STATUS) {
									Log.d("point", "STATUS");
									status = STATUS_READING;
									if (invoker != status)
										buffer = null;
									// The id byte is stored at index 0, so the parsers read fields
									// starting at index 1.
									buffer = cat(buffer, c);
									invoker = MESSAGE_ID_TRANSACTION_STATUS;

								} else if (c == MESSAGE_ID_TRANSACTION_RESULT) {
									Log.d("point", "RESULT");
									status = STATUS_READING;
									if (invoker != status)
										buffer = null;
									buffer = cat(buffer, c);
									invoker = MESSAGE_ID_TRANSACTION_RESULT;

								} else if (c == MESSAGE_ID_TRANSACTION_ABORT) {
									Log.d("point", "ABORT");
									status = STATUS_READING;
									if (invoker != status)
										buffer = null;
									buffer = cat(buffer, c);
									invoker = MESSAGE_ID_TRANSACTION_ABORT;

								} else {

									Log.e("point", "STATUS_WAITING_MESSAGE_ID received unexpected char='" + (char)c + "'"); 
									status = STATUS_IDLE;
									buffer = null;
								}
								break;

							case STATUS_READING:
								lcr ^= c;
								// ETB and ETX enter the checksum but not the buffer.
								if (c == ETB) {
									status = STATUS_WAITING_ETX_AFTER_ETB;
								} else if (c == ETX) {
									status = STATUS_WAITING_LCR;
								} else {
									buffer = cat(buffer, c);
								}
								break;

							case STATUS_WAITING_ETX_AFTER_ETB:
								lcr ^= c;
								if (c == ETX) {
									status = STATUS_WAITING_LCR_AFTER_ETB;
								} else {

									Log.e("point", "STATUS_WAITING_ETX_AFTER_ETB received unexpected char='" + (char)c + "'"); 
									status = STATUS_IDLE;
									buffer = null;
								}
								break;

							case STATUS_WAITING_LCR:
								if (lcr == c) {

									Log.d("point", "STATUS_WAITING_LCR checksum OK");
									// The frame is acknowledged and status reset before parsing. A
									// listener callback that sends a new request therefore sets
									// status after this reset.
									ack();
									status = STATUS_WAITING_STX;

									if (invoker == MESSAGE_ID_TRANSACTION_RESULT)
										processResponseBuffer(buffer);
									else if (invoker == MESSAGE_ID_TRANSACTION_STATUS)
										processStatusBuffer(buffer);
									else if (invoker == MESSAGE_ID_TRANSACTION_ABORT)
										processAbortBuffer(buffer);
									buffer = null;

								} else {

									Log.e("point", "STATUS_WAITING_LCR checksum KO");
									status = STATUS_IDLE;
									buffer = null;
								}
								break;

							case STATUS_WAITING_LCR_AFTER_ETB:
								if (lcr == c) {

									Log.d("point", "STATUS_WAITING_LCR_AFTER_ETB checksum OK");
									// The checksum covered only this block; the ACK asks for the
									// next block while the buffer is kept.
									status = STATUS_WAITING_STX_AFTER_ETB;
									ack();

								} else {

									Log.e("point", "STATUS_WAITING_LCR_AFTER_ETB checksum KO");
									status = STATUS_IDLE;
									buffer = null;
								}
								break;

							case STATUS_WAITING_ACK:
								// Only ACK and NACK matter in this state; any other byte, STX
								// included, is dropped and the state stays.
								if (c == ACK) {
									Log.d("point", "ACK received");
									status = STATUS_WAITING_STX;

									if (listener != null)
										listener.ack();

									synchronized(Point.this) {
										if (sendTimer != null)
											sendTimer.cancel();
										sendTimer = null;
									}

								} else if (c == NACK) {
									// Once the timer has written the frame, retry is already 1.
									// With one attempt, a NACK therefore ends in the nack
									// callback.
									if (retry < SEND_RETRY_ATTEMPTS) {
										Log.w("point", "NACK received..... resend");

										// Restarting with the current count keeps the total number
										// of writes bounded by SEND_RETRY_ATTEMPTS.
										startSendingRequest(retry);

									} else {
										Log.e("point", "Sum of NACK exceeded");
										status = STATUS_IDLE;
										buffer = null;

										if (listener != null)
											listener.nack();
									}
								}
								break;

							default:
								break;
						}

					}

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
    	});
    	
    	thread.start();
    }
    
    public class TransactionStatus {
    	byte phase;
    	byte[] code;
    	byte[] info;
    	byte[] info2;
    	TransactionStatus(byte phase, byte[] code, byte[] info, byte[] info2) {
    		this.phase = phase;
    		this.code = code;
    		this.info = info;
    		this.info2 = info2;
    	}
    }
    
    void processStatusBuffer(byte[] buffer) {
    	
    	// Byte 0 is the id, followed by phase at 1, code at 2-5, info at 6-25 and info2 at 26-29,
    	// so 30 bytes is the minimum.
    	if (buffer == null || buffer.length < 30) {
    		Log.e("point", "Received STATUS too short");
    		return;
    	}

        Log.d("point", "Received STATUS\n" + new String(buffer) );

    	char phase = (char)buffer[1];
    	
    	byte[] code = new byte[4];
    	System.arraycopy(buffer, 2, code, 0, code.length);
        Log.d("point", "Received STATUS <" + new String(buffer) + "> code=" + code);

	    byte[] info = new byte[20];
    	System.arraycopy(buffer, 6, info, 0, info.length);
    	byte[] info2 = new byte[4];
    	System.arraycopy(buffer, 26, info2, 0, info2.length);

    	// A phase of 'A' on a non-retrieve transaction records the first five info bytes as an ECR
    	// id in the pending store. A later result completes that record with a timestamp.
    	if (transactionType != TRANSACTION_TYPE_RETRIEVE && phase == 'A') {
	    	// record the transaction id as pending
			byte[] timestamp = new byte[5];
			System.arraycopy(buffer, 6, timestamp, 0, timestamp.length);
			String ecrId = new String(timestamp);
			pendingTransactions.add(ecrId);
	    }
    	
    	// Passes the raw phase byte; getPhaseName and getCodeDescr can turn the phase and code
    	// into resource text.
    	if (listener != null)
    		listener.status(new TransactionStatus(buffer[1], code, info, info2));
    }
    
    public class TransactionResult {

    	public String transactionId;

		public ArrayList<String> payerReceiptText	;
		public ArrayList<String> payeeReceiptText	;

		public String timestamp;

		ArrayList<String> text;
    	
    	/**
    	 * Reads fixed offsets of a buffer that processResponseBuffer has checked to hold at least
    	 * 137 bytes: id at 88-92, timestamp at 105-116 and the payee receipt code at 136.
    	 */
    	TransactionResult(byte[] responseBuffer) {

	    	// For substring creating we get sub-arrays:

			byte[] transactionId = new byte[5];	//START = 88 - END = 88+5 = 93

			System.arraycopy(responseBuffer, 88, transactionId, 0, transactionId.length);
			this.transactionId = new String(transactionId);

			byte[] timestamp = new byte[12];			//12+88+5 = 105

			System.arraycopy(responseBuffer, 105, timestamp, 0, timestamp.length);
			this.timestamp = new String(timestamp);

			// '4' is TRANSACTION_TYPE_RETRIEVE, so a retrieve does not rewrite the pending
			// record's timestamp.
			if (transactionType != '4')
				pendingTransactions.setTimestamp(this.transactionId, this.timestamp);

			switch (responseBuffer[136]) {
				case PAYEE_RECEIPT_NO:
					payeeReceiptMode = 0x00;
					break;
				case PAYEE_RECEIPT_YES_SIGNATURE:
					payeeReceiptMode |= PAYEE_RECEIPT | PAYEE_RECEIPT_SIGNATURE;
					break;
				case PAYEE_RECEIPT_YES_NO_SIGNATURE:
					payeeReceiptMode |= PAYEE_RECEIPT;
					break;
				case PAYEE_RECEIPT_YES_CHECK_IDENTITY_AND_SIGNATURE:
					payeeReceiptMode |= PAYEE_RECEIPT | PAYEE_RECEIPT_SIGNATURE | PAYEE_RECEIPT_CHECK_IDENTITY;
					break;
			}

			int from;
			int to;

			// Lines go to the payer list until a separator switches text to the payee list, which
			// stays null if no separator appears.
			text = payerReceiptText = new ArrayList<String>();

    		for (from = to = RESPONSE_HEADER_LEN; to < responseBuffer.length; to++) {
    			// Each LF ends a line, and bytes after the last LF are not added. For example,
    			// "AB\n", 0x1E, "CD\n" puts AB on the payer list and CD on the payee list.
    			if (responseBuffer[to] == 0x0A) {
	    			String row = new String(responseBuffer, from, to - from);

	    			text.add(PrintUtils.getMiddlePrintable(row));
	    	    	from = to + 1;

	    	    	// a record separator (0x1E) after a line starts the payee receipt
	    	    	if (responseBuffer.length > to+2 && responseBuffer[to+1] == 0x1E) {
	    	    		text = payeeReceiptText = new ArrayList<String>();
	    	    		from = to + 2;
	    	    	}
    			}
    		}

    		Log.d("", "");
    	}
    }
    
    // RESULT BUFFER PROCESS:
   
    void processResponseBuffer(byte[] buffer) {
    	
    	if (buffer == null || buffer.length < RESULT_LENGHT) {
    		Log.e("point", "Received RESULT too short");
    		return;
    	}

        Log.d("point", "Received RESULT\n" + new String(buffer) );

		// Building the result also updates payeeReceiptMode and the pending record's timestamp on
		// this object.
		TransactionResult r = new TransactionResult(buffer);

		if (paymentPayerReceiptLines == null)
			paymentPayerReceiptLines = new ArrayList<String>();
		paymentPayerReceiptLines.addAll(r.payerReceiptText);

		if (r.payeeReceiptText != null) {
			if (paymentPayeeReceiptLines == null)
				paymentPayeeReceiptLines = new ArrayList<String>();
			paymentPayeeReceiptLines.addAll(r.payeeReceiptText);
		}

		// The listener is called after the lines are merged, so getPayerReceiptLines inside the
		// callback already includes them.
		if (listener != null)
    		listener.result(r);
    }
    
    /**
     * Abort frames are acknowledged by the reader but only logged here.
     */
    void processAbortBuffer(byte[] buffer) {
    	
        Log.d("point", "Received ABORT");
    }
    
    // UTILS FUNCTIONS:

    public byte[] cat(byte[] buffer, byte c) {

    	// Returns a new array one byte longer; a null buffer yields a one-byte array.
    	if (buffer == null)
    		return new byte[] {c};

    	byte[] joined = new byte[buffer.length + 1];
    	System.arraycopy(buffer, 0, joined, 0, buffer.length);
    	joined[buffer.length] = c;
    	return joined;
    }

    protected byte[] cat(byte[] buffer, byte[] append) {

    	// A null buffer returns append itself, not a copy.
    	if (buffer == null)
    		return append;

    	byte[] joined = new byte[buffer.length + append.length];
    	System.arraycopy(buffer, 0, joined, 0, buffer.length);
    	System.arraycopy(append, 0, joined, buffer.length, append.length);
    	return joined;
    }
    
    public byte[] cat(byte[] buffer, String s) {
    	
    	// getBytes uses the platform default charset; for the digit and zero-fill fields composed
    	// here, that gives one byte per character.
    	byte[] b = s.getBytes(); 

    	if (buffer == null)
    		return b;
    	
    	return cat(buffer, b);
    }

	public String getPhaseName(byte phase) {

		// Looks up a string resource named phase_ plus the phase character, so phase 'A' gives
		// "phase_A"; if none exists, the raw character is returned.
		String phaseCode = "phase_" + (char)(phase & 0xff);
		String packageName = context.getPackageName();
		int resId = context.getResources().getIdentifier(phaseCode, "string", packageName);

		if (resId == 0)
			return "" + (char)phase;

		return context.getString(resId);
	}

	public String getCodeDescr(byte[] phase) {

		// Any code starting with '9' shares the resource code_9, while others use all four bytes,
		// so "1023" gives "code_1023"; the result is null when no resource exists.
		String phaseCode = phase[0] == '9' ? "code_9" : "code_" + new String(phase);
		String packageName = context.getPackageName();
		int resId = context.getResources().getIdentifier(phaseCode, "string", packageName);

		if (resId == 0)
			return null;

		return context.getString(resId);
	}

	/**
	 * A code whose first byte is '1' counts as an error; the array must not be empty.
	 */
	static boolean isErrorCode(byte[] code) {
		return code[0] == '1';
	}

	// PENDING TRANSACTIONS ---------

	public interface PointReversalOrPendingTransactionListener {
		void onPointReversalOrPendingTransactionDone(TransactionResult result, boolean positive, PaymentReceiptPrinter payment);
	}
}
