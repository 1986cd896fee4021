/*
 * Runs a TCP command server for handheld order-taking clients, plus a looper thread that settles
 * the bills they send. ServerThread accepts one connection at a time on port 8098. It reads a
 * single CRLF-terminated text command, checks the device license named in the command's last
 * &-separated field, and passes the command to serverCmd. serverCmd picks the reply channel from
 * the first letter: G commands get an ObjectOutputStream reply, while S and D commands get a text
 * acknowledgement plus a class-filtered ObjectInputStream for their payload. Bill commands hand a
 * RemoteBillHandler built with billHandler, the Handler created by RemoteBillThread on its own
 * Looper, which totals, rounds, and prints or saves the document. The constructor only creates the
 * threads; startDaemon starts them and stopDaemon closes the socket to end the accept loop.
 */
package com.ixvibex.pos.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.ixvibex.pos.Main;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.RoomList;
import com.ixvibex.pos.admin.licenses.DeviceLicenses;
import com.ixvibex.pos.admin.pricelist.Menu;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.bills.ListaConti;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.bills.Pagamento;
import com.ixvibex.pos.bills.RemoteBillHandler;
import com.ixvibex.pos.fiscal.italy.DirectIOEvent;
import com.ixvibex.pos.fiscal.italy.PrintFListener;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterCommAbstract;
import com.ixvibex.pos.fiscal.italy.StatusUpdateEvent;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.frontend.StornaContoAsyncTask;
import com.ixvibex.pos.happy_hour.HappyHours;
import com.ixvibex.pos.httpd.Notifications.AccountServerNotification;
import com.ixvibex.pos.httpd.Notifications.MessageEvent;
import com.ixvibex.pos.httpd.rest.data.WSConto;
import com.ixvibex.pos.httpd.rest.data.WSRoomTable;
import com.ixvibex.pos.order.ComandaData;
import com.ixvibex.pos.order.DeletedItemList;
import com.ixvibex.pos.order.OrderSender;
import com.ixvibex.pos.order.PosGestioneConti;
import com.ixvibex.pos.payments.PaymentDoc;
import com.ixvibex.pos.payments.PaymentDocCore;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.print.OrderPrinter;
import com.ixvibex.pos.print.OrderRiepilogo;
import com.ixvibex.pos.print.POSReprintOrderTask;
import com.ixvibex.pos.print.PrintCancellazioneTask;
import com.ixvibex.pos.print.PrintRecover;
import com.ixvibex.pos.shifts.Shifts;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Counters;
import com.ixvibex.pos.utils.POSBillItemListVentilazioneExtKt;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.DeviceList;
import com.ixvibex.pos.utils.db.DBUtils;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;
import com.ixvibex.pos.utils.log.POSMsg;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.utils.taxutils.TaxUtils;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.ixvibex.sync.FileInfo;
import com.ixvibex.sync.SerialCategory;
import com.ixvibex.sync.SerialComanda;
import com.ixvibex.sync.SerialComandaConfigs;
import com.ixvibex.sync.SerialConfigs;
import com.ixvibex.sync.SerialConfigsMenu;
import com.ixvibex.sync.SerialConti;
import com.ixvibex.sync.SerialCoperti;
import com.ixvibex.sync.SerialDevice;
import com.ixvibex.sync.SerialMenu;
import com.ixvibex.sync.SerialMessage;
import com.ixvibex.sync.SerialNote;
import com.ixvibex.sync.SerialOperator;
import com.ixvibex.sync.SerialOperatorList;
import com.ixvibex.sync.SerialPhase;
import com.ixvibex.sync.SerialPreferences;
import com.ixvibex.sync.SerialProduct;
import com.ixvibex.sync.SerialRoom;
import com.ixvibex.sync.SerialRoomCategory;
import com.ixvibex.sync.SerialSuggestions;
import com.ixvibex.sync.SerialTable;
import com.ixvibex.sync.SerialTender;
import com.ixvibex.sync.SerialTranslations;
import com.ixvibex.sync.SerialVATs;
import com.ixvibex.sync.SerialVarCat;
import com.ixvibex.sync.SerialVarProd;
import com.ixvibex.sync.SerialVariant;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.services.operator.OperatorService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StreamCorruptedException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class Server implements PosDaemon{

	/**
	 * Name given to the accepting thread created in the constructor.
	 */
	public static final String WAITER_SERVER = "WaiterServer";
	
	/**
	 * Two-letter command codes, compared with regionMatches against the first two characters of
	 * the incoming line. Arguments start one character after the code, because each branch takes
	 * substring(code length + 1), and are split on "&". For example, "GC:4&T1&7&dev" gives the
	 * fields ["4","T1","7","dev"]. For most commands the last field is the client device id, which
	 * the license check reads.
	 */
	public static final String GET_ROOM = "GR";
	public static final String GET_ROOM_CATEGORY = "G6";
	public static final String GET_TABLE = "GT";
	public static final String GET_CATEGORY = "GA";
	public static final String GET_PRODUCT = "GP";
	public static final String GET_COMANDA = "GC";
	public static final String GET_ONLY_COMANDA = "G8";
	public static final String GET_TOTAL_COMANDA = "G9";
	public static final String GET_SUGGESTED_PRODUCT = "GZ";
	public static final String GET_SETTINGS = "GS";
	public static final String GET_COMANDA_OPTIONS = "G1";
	public static final String GET_PREFERENCES = "GK";
	public static final String GET_VATS = "GG";
	public static final String GET_PHASE = "GH";
	public static final String GET_COPERTI = "GJ";
	public static final String GET_SETTINGS_MENU = "GW";

	public static final String GET_CONTI = "GX";
	
	public static final String GET_DEVICE = "GD";
	public static final String GET_SPLITTED_ACCOUNT = "GN";
	public static final String GET_NOTE = "G4";
	
	public static final String GET_VARIANT = "GI"; 
	public static final String GET_VAR_CAT = "GV"; 
	public static final String GET_VAR_PROD = "GY"; 
	
	public static final String GET_OPERATOR = "GO";
	public static final String GET_MENU = "G3";
	public static final String GET_PAGAMENTI = "G5";
	public static final String GET_HAPPY_HOURS = "G2";
	public static final String GET_TRANSLATION = "GB";
	public static final String GET_FILE = "GL";
	public static final String GET_FILE_INFO = "GF";
	public static final String GET_PROGRESSIVO_COMANDA = "GE";
	public static final String GET_MESSAGE = "GM";
	public static final String PAY_BILL = "SX";
	public static final String CLOSE_BILL = "SJ";
	public static final String SET_BILL = "SB";
	public static final String SET_DISPLAY = "SD";
	public static final String SET_TABLE_BILL_UNLOCKED = "ST";
	public static final String SET_TABLE_BILL_LOCKED = "SK";
	public static final String SET_REPRINT_COMANDA = "SR";
	public static final String SET_ORDER = "SO";
	public static final String SET_COMANDA = "SC";
	public static final String SET_OPERATOR = "SU";
	public static final String SET_NOTE = "SN";
	public static final String SET_BILL_FIDELITY = "SF";
	public static final String MOVE_PART = "SP";
	
	public static final String DEL_CONTO = "DC";
	public static final String DEL_COMANDA = "DM";
	
	public static final String SEND_LOG = "SL";
	public static final String SEND_STORNO_LOG = "S1";
	public static final String SEND_MSG = "SM";
	public static final String SET_NICKNAME = "SN";
	
	public static final String GET_LICENSE = "GQ";
	public static final String ADD_LICENSE = "GU";

	/**
	 * The classes that the set and delete commands read from a handheld: SerialOperator,
	 * SerialComanda and Conto with the classes of their fields; a stream naming any other is refused.
	 */
	static final List<String> SERIAL_CLASSES = Arrays.asList(SerialOperator.class.getName(),
			com.ixvibex.sync.OperatorList.Operator.class.getName(), SerialComanda.class.getName(),
			SerialComanda.class.getName() + "$SerialComandaItem", SerialComanda.class.getName() + "$SerialComandaVariant",
			Conto.class.getName(), Conto.ContoTable.class.getName(), ArrayList.class.getName(), String.class.getName());
	
	/**
	 * First eight characters of the ANDROID_ID, or the whole id if it is shorter. It is static and
	 * rewritten by every construction. It is passed to serverCmd as android_id and used when
	 * checking and adding licenses.
	 */
	public static String machineId;
	
	String id;
	/**
	 * Used for string resources, notifications and the snapshot objects sent to clients. It must
	 * be set before RemoteBillThread is constructed.
	 */
	Context context;
	/**
	 * Builds both worker threads without starting them and publishes this object as the static
	 * instance; startDaemon must be called to begin serving.
	 */
	public Server(Context ctx) {
		context = ctx;
   
		// set machineId
	    String android_id = Settings.Secure.getString(PosApplication.getInstance().getContentResolver(), 
	            Settings.Secure.ANDROID_ID); 
	    // For example, an id of "a1b2c3d4e5f6" is stored as "a1b2c3d4".
	    machineId = android_id.substring(0, Math.min(8, android_id.length()));
	    
		serverThread = new Thread(new ServerThread(), WAITER_SERVER);
		instance = this;
		// RemoteBillThread's constructor reads string arrays from context, so this line has to
		// come after context is assigned.
		billThread = new RemoteBillThread();
	}
	
	/**
	 * Set by the constructor and cleared by stopDaemon; the GC, G8 and G9 branches of serverCmd
	 * synchronize on it while they look up or create a conto.
	 */
	static Server instance;
	public static Server getInstance() {
		return instance;
	}
	
	Thread serverThread = null;
	/**
	 * Looper thread that owns billHandler; it is started together with serverThread in
	 * startDaemon.
	 */
	Thread billThread = null;
	/**
	 * Null until RemoteBillThread.run creates it on that thread's Looper; the bill commands pass
	 * it to RemoteBillHandler.create.
	 */
	public Handler billHandler;
	public boolean started = false;

	/**
	 * Set by stopDaemon before it closes serverSocket, so that the failing accept or the
	 * module-disabled wait returns instead of reopening the socket.
	 */
	boolean stopServerRequest = false;
	
	RemoteBillHandler actionPendingRemoteBill = null;
	
    private ServerSocket serverSocket;
    /**
     * Cleared at the start of serverCmd and set again by ServerThread after the command returns,
     * so isFinished reports false only while a command is being served.
     */
    private boolean finished = true;
    
    /**
     * The outer loop binds the listening socket, the middle loop accepts one client at a time, and
     * the inner block reads and executes exactly one command before the socket is closed. Commands
     * from different clients are never processed concurrently by this thread.
     */
    public class ServerThread implements Runnable {
        @Override
        public void run() {
        	stopServerRequest = false;
        	Socket socket = null;
        	// Milliseconds per sleep while the module is disabled; ten sleeps give roughly a
        	// ten-second recheck interval.
        	int timeout = 1000;
        	// recreate the server socket whenever it gets closed
        	while (true) {
	        	boolean serverPassed;
	            try {
	                // A failure to bind, for example when the port is already taken, returns from
	                // run, ends the thread, and makes isAlive report false.
	                serverSocket = new ServerSocket(8098);
	                serverPassed = true;
	            } catch (Exception e) {
	            	e.printStackTrace();
	                return;
	            }
	            // Stays true until the listening socket fails or is closed; the outer loop then
	            // binds a new one.
	            while(serverPassed) {
		            /* check if this module is enabled */
		        	if (!VerticalsManager.getInstance().isActive(2)) {
		            	for(int i=0; i<10; i++) {
				        	try {
				        		if (stopServerRequest) return;
				        		Thread.sleep(timeout);
				        	} catch (InterruptedException e) {
				        		break;
				        	}
		            	}
		            	continue;
		            }
		        	
		            BufferedReader in = null;
		            boolean connectionPassed;
		            try {
		            	// Blocks until a client connects. When stopDaemon closes the socket,
		            	// accept throws and the stopServerRequest check returns. Any other failure
		            	// closes the socket and drops back to the outer loop to rebind.
		            	socket = serverSocket.accept();
		                in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		                connectionPassed = true;
		            } catch (Exception e) {
		            	if (stopServerRequest) return;
		            	e.printStackTrace();
		                try {
		                	serverSocket.close();
		                } catch (Exception e1) {e1.printStackTrace();}
		                connectionPassed = false;
		                serverPassed = false;
		            }
		            // a connection carries a single command
		            while(connectionPassed) {
		            	try {
			                // When the application status is 4, no command is read; the thread
			                // sleeps 50 ms and the connection is then closed.
			                if (PosApplication.getInstance().getStatus() != 4) {
			                	String input = "";
				            	StringBuilder sb = new StringBuilder(input);
				        		boolean readPassed = true;
				        		int timer = 0;
				        		// Reads one character at a time while data is ready and stops at
				        		// the first CRLF, which is stripped. The idle counter is never
				        		// reset, so a client gets at most 200 idle polls of 50 ms, about
				        		// ten seconds in total, to finish its line. End of stream also
				        		// ends the read.
				        		while(readPassed)
				        		{
				        			int bytesRead;
				        			if (in.ready()) {
					        			bytesRead = in.read();
					        			if (bytesRead > -1)
					        				sb.append((char)bytesRead);
					        			else
					        				readPassed = false;
					        			String modifiedInput = sb.toString();
					        			if (modifiedInput.endsWith("\r\n"))
					        			{
					        				modifiedInput = modifiedInput.substring(0, modifiedInput.length() - 2);
					        				sb = new StringBuilder(modifiedInput);
					        				break;
					        			}
				        			} else {
				        				timer ++;
				        				if (timer < 200)
				        					Thread.sleep(50);
				        				else
				        					readPassed = false;
				        			}
				        		}
				        		input = sb.toString();
				        		// A read that ended by timeout or end of stream skips the command
				        		// entirely, and the socket is closed below.
				        		if (!readPassed)
				        			break;
			                	// An empty line, meaning a bare CRLF, runs nothing.
			                	if(input.length() > 0) {
			                		if(Customization.logWaiterServer)
				                		Log.d("ServerDebug", "cmd " + input);
				                		
			                		InetAddress ip = socket.getInetAddress();
			                		// Every command except GF must carry a licensed device id as
			                		// its last field, checked against this machine's id. GU is
			                		// exempt so that an unlicensed device can request a license. A
			                		// line shorter than three characters makes substring(3) throw,
			                		// and the generic catch below logs it.
			                		if (!input.regionMatches(0, "GF", 0, 2)) {		                			
			                			String[] sa = input.substring(3).split("&");
			                			if (!input.regionMatches(0, "GU", 0, 2) && !DeviceLicenses.hasLicense(sa[sa.length - 1], machineId)) {
			    							// A refused device is also dropped from the push
			    							// notification receivers.
			    							if (maybeRemoveAddressFromConnectedClients(ip)) {
			    								Log.d("Server.java", ip.getHostName()+" has been removed from connected clients list"); 					
			    							}
			    							Log.d("debug licenze garcon", "connessione rifiutata perchè non in tabella");
			    							break;
			    						}
			                		}
			                		if (Customization.logWaiterServer) Log.d("ServerDebug", "inizio serverCmd");
			                		// serverCmd receives the raw socket streams and, for G, S and
			                		// D commands, closes the wrappers it creates once it is done.
			                		serverCmd(input, ip, socket.getOutputStream(), socket.getInputStream(), machineId);  
			                		// A served client is registered for push notifications; the
			                		// returned flag only decides whether the log line is written.
			                		if (maybeAddAddressToConnectedClients(ip)) {
			                					Log.d("Server.java", ip.getHostAddress()+" has been added to connected clients list");
			                		};
			                		if (Customization.logWaiterServer) Log.d("ServerDebug", "fine serverCmd");
			                		finished = true;
			                	}
			                } else {
			                	try {
			                		Thread.sleep(50);
			                	} catch (InterruptedException e) {}
			                }
		            	} catch(SocketException se) {
		            		Log.d("Server.java", "connessione chiusa");
		            	} catch (Exception e) {
		            		e.printStackTrace();
		                }
		            	connectionPassed = false;
		            }
		            
					// If closing the client socket fails, the listening socket is closed as well,
					// and the outer loop binds a new one.
					try {
					    socket.close();
					} catch (Exception e1) {
	                	e1.printStackTrace();
		                try {
		                	serverSocket.close();
		                } catch (Exception e2) {e2.printStackTrace();}
		                serverPassed = false;
					}
			    
		        }
        	}
        }
        
        /**
         * Returns the flag from the push notification manager, which ServerThread uses only to
         * decide whether to log the addition.
         */
        private boolean maybeAddAddressToConnectedClients(InetAddress add) {
        	return PosApplication.getInstance().getPushNotificationManager()
				.maybeAddReceiver(add);
        }
        
        /**
         * Returns the manager's flag for removal, used only to log that a refused device was
         * removed.
         */
        private boolean maybeRemoveAddressFromConnectedClients(InetAddress add) {
        	return PosApplication.getInstance().getPushNotificationManager()
				.maybeRemoveReceiver(add);
        }
    }

    /**
     * Reports false both before the constructor has created the thread and after run has returned,
     * for example when the port could not be bound.
     */
    public boolean isAlive() {
    	if (serverThread != null)
    		return serverThread.isAlive();
    	return false;
    }
    
    public boolean isFinished() {
    	return finished;
    }
    
    /**
     * Posts a notification whose tap opens PrintRecover, with the printer warning text carried in
     * the "description" extra. Title and body are fixed, so the warning itself is shown only by
     * PrintRecover. Notification id 1 makes each new warning replace the previous one, and
     * FLAG_AUTO_CANCEL removes it once tapped.
     */
    void sendToolBarNotification(String message2send) {
    	NotificationManager mNotificationManager =
    		    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    	long when = System.currentTimeMillis();
    	@SuppressWarnings("deprecation")
		Notification notification = new Notification(R.drawable.printer_gray, context.getString(R.string.app_name_pocket), when);
    	Intent recoverIntent = new Intent(context, PrintRecover.class);
    	recoverIntent.putExtra("description", message2send);
    	// FLAG_IMMUTABLE keeps the receiving activity from altering the intent extras.
    	PendingIntent intent = PendingIntent.getActivity(context, 0, recoverIntent, PendingIntent.FLAG_IMMUTABLE);

    	NotificationCompat.Builder mBuilder =
    		        new NotificationCompat.Builder(context)
    		        .setContentTitle("Stampanti")
    		        .setContentText("controllo")
    		        .setContentIntent(intent);

    	Notification notific = mBuilder.build();

    	notific.defaults |= Notification.DEFAULT_SOUND;
    	notific.defaults |= Notification.DEFAULT_LIGHTS;

    	notific.flags |= Notification.FLAG_AUTO_CANCEL;

    	mNotificationManager.notify(1, notific);
    }
    
    /**
     * Executes one command and replies on the same socket. Reply streams are set up by command
     * letter before the dispatch and closed by the same rule after it. Branches parse their fields
     * positionally, so a client must send fields in the order each branch reads them.
     */
    @SuppressWarnings("rawtypes")
	void serverCmd(String cmd, InetAddress ip, OutputStream output, InputStream syncInput, String android_id) {
    	finished = false;
    	Object instream = null;
		OutputStream out = null;
    	
		Object outstream = null;
    	// G commands other than GL reply with serialized objects; creating the ObjectOutputStream
    	// immediately writes the stream header to the client.
    	if ((cmd.regionMatches(0, "G", 0, 1)) && (!cmd.regionMatches(0, GET_FILE, 0, 2))) {
			try {
				out = new ObjectOutputStream(output);
			} catch (IOException e) {
				e.printStackTrace();
			}
    	} else if (cmd.regionMatches(0, "S", 0, 1) || cmd.regionMatches(0, "D", 0, 1)) {
			// S and D commands reply through an auto-flushing PrintWriter that sends short "\r"
			// acknowledgement lines.
			outstream = output;
			OutputStreamWriter o_stream = new OutputStreamWriter((OutputStream) outstream);
			BufferedWriter bw = new BufferedWriter(o_stream);
			PrintWriter pw = new PrintWriter(bw, true);
			outstream = pw;
			if (!cmd.regionMatches(0, GET_FILE, 0, 2)) {
				// The first acknowledgement goes out before the ObjectInputStream constructor
				// blocks reading the client's stream header, so the client can wait for it before
				// sending its payload.
				pw.println("\r");
				try {
					// Any payload object whose class descriptor, including the classes of its
					// fields, is outside SERIAL_CLASSES makes readObject throw
					// InvalidClassException; the command branches catch and log it.
					instream = new ObjectInputStream(syncInput) {
						@Override
						protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
							if (!SERIAL_CLASSES.contains(desc.getName()))
								throw new InvalidClassException(desc.getName(), "unexpected class");
							return super.resolveClass(desc);
						}

						@Override
						protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
							// Dynamic proxy classes are always refused, whatever interfaces they
							// name.
							throw new InvalidClassException("unexpected proxy class");
						}
					};
				} catch (StreamCorruptedException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} 
		    	
    	// GC fields are room&table&operator&…&device. The text "null" as the table name selects
    	// the room's first conto, and a new one nicknamed "a" is created if none exists; any other
    	// name is looked up by nickname and created when missing. For example, "GC:4&null&7&dev"
    	// opens the first conto of room 4 for operator 7.
    	if (cmd.regionMatches(0, GET_COMANDA, 0, 2)) {	
    		String[] sa = null;
    		Integer room_id = null;
    		String table_name;
    		Operator op = null;
    		
    		sa = cmd.substring(GET_COMANDA.length()+1).split("&");
    		room_id = Integer.parseInt(sa[0]);
    		table_name = sa[1];
    		
    		synchronized (Server.getInstance()) {
    			Integer operator_id = Integer.parseInt(sa[2]);
    			String android_id_from_wretail = sa[sa.length - 1];
    			op = OperatorService.INSTANCE.GetOperator(operator_id);

				ListaConti mlistaConti = new ListaConti(room_id, false, op.getId());
				Conto mConto = null;

				if ((table_name == null) || (table_name.compareToIgnoreCase("null") == 0)) {
					mConto = mlistaConti.get(0);
					if (mConto == null) {
						mConto = mlistaConti.addNewConto(0, "a", android_id_from_wretail);
					}
				} else {
					mConto = mlistaConti.findContoByNick(table_name);
					if (mConto == null) {
						mConto = mlistaConti.addNewConto(0, table_name, android_id_from_wretail);
					}
				}

				// A conto that is already locked triggers a locked-table notification, but its
				// contents are still returned to the client.
				if (mConto.isLocked()) {
					WSConto wsConto = new WSConto((mConto));
					wsConto.sendLockedTableNotification();
				}

				// The snapshot decides whether a lock is still needed. If not locked, the lock is
				// taken for this operator and device, and also recorded on the conto carried in
				// the reply so the client sees itself as the holder.
				SerialComanda oo = new SerialComanda(mConto, operator_id);

				if (!oo.isLocked()) {
					WSConto wsConto = new WSConto(mConto);
					wsConto.lockConto(operator_id, android_id_from_wretail);
					oo.conto.setLockedBy(android_id_from_wretail);
				}
				
				try {
					((ObjectOutputStream) out).writeObject(oo);
					((ObjectOutputStream) out).flush();
				}  catch (IOException e) {e.printStackTrace();}
    		}
    	}else if (cmd.regionMatches(0, GET_ONLY_COMANDA, 0, 2)) {
    		String[] sa;
    		Integer room_id;
    		String table_name;
    		String android_id_from_wretail ;
    		
    		ListaConti listaConti;
    		Conto mConto = null;
    		
 
    		sa = cmd.substring(GET_COMANDA.length()+1).split("&");
    		room_id = Integer.parseInt(sa[0]);
    		table_name = sa[1];
    		android_id_from_wretail = sa[sa.length - 1];
    		
    		synchronized (Server.getInstance()) {
    			Integer operator_id = Integer.parseInt(sa[2]);
    			Operator op = OperatorService.INSTANCE.GetOperator(operator_id);

    			listaConti = new ListaConti(room_id, false, op.getId());

				if ((table_name == null) || (table_name.compareToIgnoreCase("null") == 0)) {
					mConto = listaConti.get(0);
					if (mConto == null) {    			
						mConto = listaConti.addNewConto(0, "a", android_id_from_wretail);
					}
				} else {
					mConto = listaConti.findContoByNick(table_name);
					if (mConto == null) {
						mConto = listaConti.addNewConto(0, table_name, android_id_from_wretail);
					}
				}

				SerialComanda oo = new SerialComanda(mConto, operator_id);

				try {
					
					((ObjectOutputStream) out).writeObject(oo);
					((ObjectOutputStream) out).flush();
				}  catch (IOException e) {e.printStackTrace();}
    		}
    	}else if (cmd.regionMatches(0, GET_TOTAL_COMANDA, 0, 2)) {
    		String[] sa;
    		Integer room_id;
    		String table_name;
    		double total_amount = 0.0f;
    		ListaConti listaConti;
    		Conto mConto = null;
    		sa = cmd.substring(GET_COMANDA.length()+1).split("&");
    		room_id = Integer.parseInt(sa[0]);
    		table_name = sa[1];
    		synchronized (Server.getInstance()) {
    			Integer operator_id = Integer.parseInt(sa[2]);
    			Operator op = OperatorService.INSTANCE.GetOperator(operator_id);
    			listaConti = new ListaConti(room_id, false, op.getId());
    			if ((table_name == null) || (table_name.compareToIgnoreCase("null") == 0)) {
    				mConto = listaConti.get(0);
    			} else {
    				mConto = listaConti.findContoByNick(table_name);
    			}
    			if(mConto != null) {
    				total_amount = mConto.getBillAmount();
    			}
    			try {
    				((ObjectOutputStream) out).writeObject(total_amount);
    				((ObjectOutputStream) out).flush();
    			}  catch (IOException e) {e.printStackTrace();}
    		}
    	}else if (cmd.regionMatches(0, GET_PROGRESSIVO_COMANDA, 0, 2)) {
    		int progressivo_comanda;
   		
    		int cat_id = 1;
    		Counters counters = Counters.getInstance();
			progressivo_comanda = counters.getProgressivoComandaLocal(cat_id);
			String dayilyProgressive = Counters.getProgressivoTextComanda(cat_id, 
					progressivo_comanda, Configs.clientIndex, this.context);

    		ArrayList<String> progressives = new ArrayList<String>();
    		progressives.add(0, String.valueOf(progressivo_comanda));
    		progressives.add(1, dayilyProgressive);
    		
    		try {
				((ObjectOutputStream) out).writeObject(progressives);
		    	((ObjectOutputStream) out).flush();
			}  catch (IOException e) {e.printStackTrace();}
       	}else if (cmd.regionMatches(0, GET_SPLITTED_ACCOUNT, 0, 2)) {
			String[] sa;
			int room_id;
    		sa = cmd.substring(GET_SPLITTED_ACCOUNT.length()+1).split("&");
    		room_id = Integer.parseInt(sa[0]);
			Integer operator_id = Integer.parseInt(sa[1]);
    		String android_id_from_wretail = sa[sa.length - 1];
    		
    		ListaConti listaConti = new ListaConti(room_id, false, operator_id);
			listaConti.addNewConto(0, android_id_from_wretail);
			SerialConti list = new SerialConti(room_id);
    		try {
				((ObjectOutputStream) out).writeObject(list);
    	    	((ObjectOutputStream) out).flush();
			}  catch (IOException e) {e.printStackTrace();} 
    	} else if (cmd.regionMatches(0, GET_PRODUCT, 0, 2)) {
    		// From here through GB, catalog requests build a fresh snapshot object per request and
    		// write it as the only object on the stream, so the client always reads current data.
    		SerialProduct list = new SerialProduct();		
    		try {
    			((ObjectOutputStream) out).writeObject(list);
		    	((ObjectOutputStream) out).flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
    	} else if (cmd.regionMatches(0, GET_SUGGESTED_PRODUCT, 0, 2)) {
    		SerialSuggestions list = new SerialSuggestions();		
    		try {
    			((ObjectOutputStream) out).writeObject(list);
		    	((ObjectOutputStream) out).flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
    	} else if (cmd.regionMatches(0, GET_SETTINGS, 0, 2)) {
    		SerialConfigs list = new SerialConfigs();		
    		try {
    			((ObjectOutputStream) out).writeObject(list);
		    	((ObjectOutputStream) out).flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
    	} else if (cmd.regionMatches(0, GET_COMANDA_OPTIONS, 0, 2)) {
    		SerialComandaConfigs list = new SerialComandaConfigs();		
    		try {
    			((ObjectOutputStream) out).writeObject(list);
		    	((ObjectOutputStream) out).flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
    	} else if (cmd.regionMatches(0, GET_PREFERENCES, 0, 2)) {
    		SerialPreferences list = new SerialPreferences();		
    		try {
    			((ObjectOutputStream) out).writeObject(list);
		    	((ObjectOutputStream) out).flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
    	} else if (cmd.regionMatches(0, GET_VATS, 0, 2)) {
    		SerialVATs list = new SerialVATs();		
    		try {
    			((ObjectOutputStream) out).writeObject(list);
		    	((ObjectOutputStream) out).flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
    	} else if (cmd.regionMatches(0, GET_COPERTI, 0, 2)) {
    		SerialCoperti list = new SerialCoperti();		
    		try {
    			((ObjectOutputStream) out).writeObject(list);
		    	((ObjectOutputStream) out).flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
    	} else if (cmd.regionMatches(0, GET_SETTINGS_MENU , 0, 2)) {
    		
    		// This snapshot and the category snapshot below are the ones built from the context.
    		SerialConfigsMenu list = new SerialConfigsMenu(context);		
    		try {
    			((ObjectOutputStream) out).writeObject(list);
		    	((ObjectOutputStream) out).flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
    	} else if (cmd.regionMatches(0, GET_CATEGORY , 0, 2)) {
    		
    		SerialCategory list = new SerialCategory(context);		
    		try {
    			((ObjectOutputStream) out).writeObject(list);
		    	((ObjectOutputStream) out).flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
    	}  else if (cmd.regionMatches(0, GET_ROOM , 0, 2)) {
    		SerialRoom list = new SerialRoom();				
    		try {
    			((ObjectOutputStream) out).writeObject(list);
		    	((ObjectOutputStream) out).flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
    	} else if (cmd.regionMatches(0, GET_ROOM_CATEGORY , 0, 2)) {
    		SerialRoomCategory list = new SerialRoomCategory();		
    		try {
    			((ObjectOutputStream) out).writeObject(list);
		    	((ObjectOutputStream) out).flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
    	} else if (cmd.regionMatches(0, GET_TABLE , 0, 2)) {
    		SerialTable list = new SerialTable();		
    		try {
    			((ObjectOutputStream) out).writeObject(list);
		    	((ObjectOutputStream) out).flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
    	} else if (cmd.regionMatches(0, GET_CONTI , 0, 2)) {
			SerialConti list = new SerialConti();
			try {
    			((ObjectOutputStream) out).writeObject(list);
		    	((ObjectOutputStream) out).flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
    	} else if (cmd.regionMatches(0, GET_PHASE , 0, 2)) {
    		SerialPhase list = new SerialPhase();		
    		try {
    			((ObjectOutputStream) out).writeObject(list);
		    	((ObjectOutputStream) out).flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
    	} else if (cmd.regionMatches(0, GET_MESSAGE , 0, 2)) {
    		SerialMessage list = new SerialMessage();		
    		try {
    			((ObjectOutputStream) out).writeObject(list);
		    	((ObjectOutputStream) out).flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
    	} else if (cmd.regionMatches(0, GET_NOTE , 0, 2)) {
    		SerialNote list = new SerialNote();		
    		try {
    			((ObjectOutputStream) out).writeObject(list);
		    	((ObjectOutputStream) out).flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
    	} else if (cmd.regionMatches(0, GET_DEVICE , 0, 2)) {
    		
    		
    		SerialDevice list = new SerialDevice();		
    		try {
    			((ObjectOutputStream) out).writeObject(list);
		    	((ObjectOutputStream) out).flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
    	} else if (cmd.regionMatches(0, GET_VARIANT , 0, 2)) {
    		
    		
    		SerialVariant list = new SerialVariant();		
    		try {
    			((ObjectOutputStream) out).writeObject(list);
		    	((ObjectOutputStream) out).flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
    	} else if (cmd.regionMatches(0, GET_VAR_CAT , 0, 2)) {
    		
    		
    		SerialVarCat list = new SerialVarCat();		
    		try {
    			((ObjectOutputStream) out).writeObject(list);
		    	((ObjectOutputStream) out).flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
    	} else if (cmd.regionMatches(0, GET_VAR_PROD , 0, 2)) {
    		
    		
    		SerialVarProd list = new SerialVarProd();		
    		try {
    			((ObjectOutputStream) out).writeObject(list);
		    	((ObjectOutputStream) out).flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
    	} else if (cmd.regionMatches(0, GET_OPERATOR , 0, 2)) {
    		SerialOperatorList list = new SerialOperatorList();		
    		try {
    			((ObjectOutputStream) out).writeObject(list);
		    	((ObjectOutputStream) out).flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
    	}  else if (cmd.regionMatches(0, GET_MENU , 0, 2)) {
    		SerialMenu list = new SerialMenu();		
    		try {
    			((ObjectOutputStream) out).writeObject(list);
		    	((ObjectOutputStream) out).flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
    	}  else if (cmd.regionMatches(0, GET_PAGAMENTI , 0, 2)) {
    		SerialTender list = new SerialTender();		
    		try {
    			((ObjectOutputStream) out).writeObject(list);
		    	((ObjectOutputStream) out).flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
    	} else if (cmd.regionMatches(0, GET_HAPPY_HOURS , 0, 2)) {
    		// The HappyHours singleton itself is written rather than a copy, so its serializable
    		// state is exactly what the client receives.
    		try {
    			((ObjectOutputStream) out).writeObject(HappyHours.getInstance());
		    	((ObjectOutputStream) out).flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
    	} 
    	
    	else if (cmd.regionMatches(0, SET_OPERATOR, 0, 2)) {
    		SerialOperator list;
			try {
				list = (SerialOperator) ((ObjectInputStream) instream ).readObject();
	    		((PrintWriter) outstream ).println("\r");
	    		list.update(context);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}  catch (Exception e) {
				e.printStackTrace();
			}
    	} else if (cmd.regionMatches(0, SET_COMANDA, 0, 2)) {
    		String[] sa;
    		Integer room_id;
    		boolean tavoloToClose = false;
    		Integer operator_id;
    		Operator op = null;
    		Conto conto = null;

    		sa = cmd.substring(SET_COMANDA.length()+1).split("&");
    		room_id = Integer.parseInt(sa[0]);
    		tavoloToClose = sa[3].equals("unlock");
    		operator_id = Integer.parseInt(sa[2]);    			
    		op = OperatorService.INSTANCE.GetOperator(operator_id);

    		try {
    			SerialComanda roba = (SerialComanda) ((ObjectInputStream) instream ).readObject();
    			conto = roba.conto;
    			((PrintWriter) outstream ).println("\r");
    			conto.contoId = roba.toDB();
    			conto.setPreconto(roba.preconto);

    			// A positive progressive means an order was sent from the handheld. Each item
    			// description is appended to the log entry, and the table change is broadcast.
    			if (roba.progressivoComanda > 0) {
    				LogEntry mLogEntry;
    				mLogEntry = LogEntry.createEntry();
					mLogEntry.event = LogEntry.LogEvent.EVENT_ADD_COMANDA;
					mLogEntry.operatorId = operator_id;
					mLogEntry.description = context.getString(R.string.order)+"\n";

					String itemDesc = "";
					for (int i=0; i<roba.size(); i++) {
						itemDesc = itemDesc + roba.getItemDescription(i)+ "\r\n";
					}
					
					mLogEntry.description += itemDesc + "\nWAITER";	
    			
					mLogEntry.tavolo = conto.getTavoloLogString(context);
					mLogEntry.amount= conto.calcBillAmount();
					mLogEntry.itemsNum = conto.calcNumItems();
					mLogEntry.orderNumber = roba.progressivoComanda;
					new POSLog(mLogEntry, 1);

					// The table id is read before purgeTable because a reset empties the conto.
					int roomid = conto.getTableId(); // store value, conto may be purged
					// A comanda with no items but at least one cancellation counts as a reset, so
					// the table is cleared.
					if (roba.getNumItems() == 0 && roba.getNumStorni() > 0) // is a reset
						conto.purgeTable();
					WSRoomTable wsTable = new WSRoomTable(roomid);
					MessageEvent messageEvent = new MessageEvent(0, 10, wsTable);
					new AccountServerNotification().broadcast(6, messageEvent);    	    									

    			} else if (roba.preconto) {
    				// send preconto
    				LogEntry mLogEntry;
    				mLogEntry = LogEntry.createEntry();
    				mLogEntry.event = LogEntry.LogEvent.EVENT_ISSUE_BILL;
					mLogEntry.operatorId = operator_id;
					mLogEntry.description = context.getString(R.string.preconto);
					
					mLogEntry.description += " ";
					mLogEntry.description += Utils.formatPriceWithCurrency(Double.valueOf(conto.getBillAmount()));
					mLogEntry.tavolo = conto.getTavoloLogString(context);
					mLogEntry.amount = conto.calcBillAmount();
					mLogEntry.itemsNum = conto.calcNumItems();
					
					new POSLog().saveLog(mLogEntry);
    			}    			
    		}  catch (IOException e) {
    			e.printStackTrace(); 
    		} catch (ClassNotFoundException e) {
    			e.printStackTrace();
    		}  catch (Exception e) {
    			e.printStackTrace();
    		}
    		// Runs after the try block, so the status update, the optional unlock and the bill
    		// recap happen even when logging fails.
    		conto.updateContoStatus(false);
    		
    		if (tavoloToClose) {
				WSConto wsConto = new WSConto(conto);
				wsConto.unlockConto();
			}
    		Shifts.checkBillRecap(operator_id, conto);
    		
    	} else if (cmd.regionMatches(0, MOVE_PART, 0, 2)) {
		//Moves
			String[] sa;
			Integer room_id;
    		String telefono;
    		Integer operator_id;
		
			Conto conto = null;
    		sa = cmd.substring(MOVE_PART.length()+1).split("&");
    		room_id = Integer.parseInt(sa[0]);
    		telefono = sa[3];
    		operator_id = Integer.parseInt(sa[2]);
    		
    		try {
				SerialComanda roba = (SerialComanda) ((ObjectInputStream) instream ).readObject();
				conto = roba.conto;
	    		((PrintWriter) outstream ).println("\r");

	    		conto.contoId = roba.toDB();

	    		// log sposta
	    		{
	    			String itemDesc = "";
	    			int progressivo_comanda = 0;
	    			for (int i=0; i<roba.size(); i++) {
	    				itemDesc = itemDesc + roba.getItemDescription(i)+ "\r\n";
	    				if( (progressivo_comanda==0)
	    						&& (roba.getItemProgressivo(i) > 0) ){
	    					progressivo_comanda = roba.getItemProgressivo(i);
	    				}
	    			}
	    			LogEntry mLogEntry;
	    			mLogEntry = LogEntry.createEntry();
					mLogEntry.event = LogEntry.LogEvent.EVENT_ADD_COMANDA;
					mLogEntry.operatorId = operator_id;
					mLogEntry.description = context.getString(R.string.spostamento);
					mLogEntry.appendDescription(itemDesc, "<small>");
					mLogEntry.tavolo = (telefono + " -> " + conto.getTavoloLogString(context));
					mLogEntry.amount = conto.calcBillAmount();
					mLogEntry.itemsNum = conto.calcNumItems();
					mLogEntry.orderNumber = progressivo_comanda;
					
					new POSLog(mLogEntry, 1);
	    		}
			}  catch (IOException e) {e.printStackTrace();} catch (ClassNotFoundException e) {e.printStackTrace();}  catch (Exception e) {e.printStackTrace();}
			conto.updateContoStatus(false);

			WSConto wsConto = new WSConto(conto);
			wsConto.unlockConto();
    		
    	} else if (cmd.regionMatches(0, SET_TABLE_BILL_UNLOCKED, 0, 2)) {
    		String[] sa;
    		
    		sa = cmd.substring(SET_TABLE_BILL_UNLOCKED.length()+1).split("&");
    		Integer masterRoomId = Integer.parseInt(sa[0]);
    		int status = Integer.parseInt(sa[1]);
    		int operatorId = Integer.parseInt(sa[2]);
    		
    		// If table(room) is opening, the status should stay "in use" by ATS.
    		if (DBUtils.isOpeningTableByTableId(masterRoomId) && DBUtils.isBlockedByATS(status))
    			;
    		else {
	    		Conto.updateContiTavolo(masterRoomId);
				WSRoomTable wsTable = new WSRoomTable(masterRoomId);
	    		if (wsTable.unlockBill(status, operatorId)) {
	   				wsTable.sendUnlockedTableNotification();
	    		}
				else {
					wsTable.notifyUpdate();
				}
    		}
			((PrintWriter) outstream ).println("\r");
				
    	} else if (cmd.regionMatches(0, SET_TABLE_BILL_LOCKED, 0, 2)) {
    		String[] sa;
    		Integer masterRoomId;
    		long tableId;
    		int operatorId;
    		String androidId;
    		
    		sa = cmd.substring(SET_TABLE_BILL_LOCKED.length()+1).split("&");
    		masterRoomId = Integer.parseInt(sa[0]);
    		tableId = Long.parseLong(sa[1]);
    		operatorId = Integer.parseInt(sa[2]);
    		androidId = sa[sa.length - 1];
    		
    		Conto.updateContiTavolo(masterRoomId);
    		
    		WSRoomTable wsTable = new WSRoomTable(masterRoomId);
    		if (wsTable.lockBill(tableId, operatorId, androidId)) {
    			wsTable.sendLockedTableNotification();
    		}
    		
    		((PrintWriter) outstream ).println("\r");
    	} else if (cmd.regionMatches(0, SET_REPRINT_COMANDA, 0, 2)) {
    		String[] sa;
    		Integer room_id;
    		Integer operator_id;
    		Operator op = null;
    		
    		sa = cmd.substring(SET_REPRINT_COMANDA.length()+1).split("&");
    		room_id = Integer.parseInt(sa[0]);
    		operator_id = Integer.parseInt(sa[1]);    		
    		op = OperatorService.INSTANCE.GetOperator(operator_id);
    		Conto conto = new Conto(room_id);
    		POSReprintOrderTask mReprintTask = new POSReprintOrderTask(conto, context, op, false);  
    		mReprintTask.execute();
    		((PrintWriter) outstream ).println("\r");
    	} else if (cmd.regionMatches(0, SET_BILL, 0, 2) ||
    			   cmd.regionMatches(0, SET_BILL_FIDELITY, 0, 2)) {
    		
    		String[] sa;
    		Integer room_id;
    		Conto conto = null;
    		Integer operator_id;
    		Operator op = null;
    		ArrayList<String> noteList;
    		
    		sa = cmd.substring(SET_BILL.length()+1).split("&");
    		room_id = Integer.parseInt(sa[0]);
    		operator_id = Integer.parseInt(sa[2]);    		
    		op = OperatorService.INSTANCE.GetOperator(operator_id);
    		
    		try {
				SerialComanda oo = (SerialComanda) ((ObjectInputStream) instream ).readObject();
				conto = oo.conto;
	    		((PrintWriter) outstream ).println("\r");
	    		conto.contoId = oo.toDB();
			}  catch (IOException e) {e.printStackTrace(); } 
			catch (ClassNotFoundException e) {e.printStackTrace();}  catch (Exception e) {e.printStackTrace();}
    	
			Shifts.checkBillRecap(operator_id, conto);

			PosGestioneConti pgc;
			pgc=PosGestioneConti.getInstance();
			if (pgc != null)
				pgc.refreshTavolo(conto, false);
			
			RemoteBillHandler billHandler = RemoteBillHandler.create(context, 
				this.billHandler, conto, op);
			
			// look for card ID, for loyalty card payment
			try {
				// Optional extras require more than five fields: sa[4] is a loyalty card id, where
				// -1 means none, and sa[5] is a JSON array of extra bill lines. For example,
				// "SF:4&T1&7&x&123&[\"a\"]&dev" sets card 123 and the extra line "a". A parse
				// error is logged and the bill continues without extras.
				if (sa.length > 5) { // if it is present
					int cardIdTest; 
					if ((cardIdTest = Integer.parseInt(sa[4])) != -1)
					billHandler.cardId = cardIdTest;
					// look for notes
					Gson gson = new Gson();
					noteList = gson.fromJson (sa[5],
						new TypeToken<ArrayList<String>>() {}.getType());
					if (noteList != null && noteList.size() > 0) {
						billHandler.extraLines = noteList;
					}
				}
			 } catch (Exception e) {
				 e.printStackTrace();
			 }

			// Argument 1 is passed for SF and 0 for SB. With do_not_print_bill set, the bill is
			// closed without a printed document.
			if (Configs.do_not_print_bill) {
				// just closes the bill
				billHandler.justClose(!cmd.regionMatches(0, SET_BILL, 0, 2) ? 1 : 0);
			} else {
				billHandler.printAndClose(!cmd.regionMatches(0, SET_BILL, 0, 2) ? 1 : 0);
			}
    	} else if (cmd.regionMatches(0, PAY_BILL, 0, 2)) {
			String[] sa;
			Integer room_id;
    		String telefono;
    		Conto conto = null;
    		Operator op = null;
    		Integer operator_id;
    		
    		sa = cmd.substring(PAY_BILL.length() + 1).split("&");
    		room_id = Integer.parseInt(sa[0]);
    		telefono = sa[1];
    		operator_id = Integer.parseInt(sa[2]);    		
    		op = OperatorService.INSTANCE.GetOperator(operator_id);
    		ListaConti listaConti = new ListaConti(room_id, false, operator_id);
			if (telefono != null)
				conto = listaConti.findContoByNick(telefono);
			else
				conto = listaConti.get(0);
			
			PosGestioneConti pgc;
			pgc=PosGestioneConti.getInstance();
			if (pgc != null)
				pgc.refreshTavolo(conto, false);
			RemoteBillHandler billHandler = RemoteBillHandler.create(context, this.billHandler, conto, op);
   			billHandler.printAndClose(0);
    	} else if (cmd.regionMatches(0, CLOSE_BILL, 0, 2)) {
			String[] sa;
			Integer room_id;
    		String telefono;
    		Conto conto = null;
    		Operator op = null;
    		Integer operator_id;
    		sa = cmd.substring(CLOSE_BILL.length()+1).split("&");
    		room_id = Integer.parseInt(sa[0]);
    		telefono = sa[1];
    		operator_id = Integer.parseInt(sa[2]);    		
    		
    		ListaConti listaConti = new ListaConti(room_id, false, operator_id);
			if (telefono != null)
				conto = listaConti.findContoByNick(telefono);
			else
				conto = listaConti.get(0);
			((PrintWriter) outstream ).println("\r");
			if (PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_PRECONTO_CHIUDI) == 1) {
				op = OperatorService.INSTANCE.GetOperator(operator_id); 			
	    		PosGestioneConti p;
				p=PosGestioneConti.getInstance();
				if (p != null)
					p.refreshTavolo(conto, false);
				
				RemoteBillHandler.create(context, billHandler, conto, op).justClose(0); 
			}			
    	} else if (cmd.regionMatches(0, SET_ORDER, 0, 2)) {
			String[] sa;
			Integer room_id;
    		String telefono;
    		Conto conto = null;
    		Operator op = null;
    		Integer operator_id;
    		boolean tavoloToClose;
    		
    		sa = cmd.substring(SET_COMANDA.length()+1).split("&");
    		room_id = Integer.parseInt(sa[0]);
    		telefono = sa[1];
    		operator_id = Integer.parseInt(sa[2]);
    		tavoloToClose = sa[3].equals("unlock");
    		op = OperatorService.INSTANCE.GetOperator(operator_id); 
    		
    		ListaConti tavoliCinema = new ListaConti(room_id, true, operator_id);
			if (telefono != null)
				conto = tavoliCinema.findContoByNick(telefono);
			else
				conto = tavoliCinema.get(0);
			
			// extract comanda
			try {
				SerialComanda oo = (SerialComanda) ((ObjectInputStream) instream ).readObject();
	    		((PrintWriter) outstream ).println("\r");
	    		oo.toDB();
								
				{
					DeviceList.Device stampanteRiepiloghi = DeviceList.getStampanteRiepiloghi();

					if (stampanteRiepiloghi.enabled) {
						new OrderRiepilogo(context, conto, op, stampanteRiepiloghi).print();
					}
					OrderSender sender = new OrderSender(context, op, 0);
					
					sender.send (conto);
					// Each printer warning becomes a line "name status": status 3 maps to not
					// connected, 1 to open and 2 to without paper, and any other status gives an
					// empty status text. All lines go into one notification.
					if (sender.orderPrinter.warnings.size() > 0) {
						String message2send="";
						OrderPrinter orderPrinter = sender.orderPrinter;
						for (int i=0; i<orderPrinter.warnings.size(); i++) {
							String warningText = "", printerName  = orderPrinter.warnings.get(i).name;
							int warnStatus = orderPrinter.warnings.get(i).status;
							if (warnStatus == 3)
								warningText=context.getString(R.string.not_connected);
							else if (warnStatus == 1)
								warningText=context.getString(R.string.open);
							else if (warnStatus == 2)
								warningText=context.getString(R.string.without_paper);
							
							message2send +=printerName+" "+warningText+"\n";
							
						}
						sendToolBarNotification(message2send);
					}
				}
			}  catch (IOException e) {e.printStackTrace(); } 
			catch (ClassNotFoundException e) {e.printStackTrace();}
			
			// The unlock, status update and recap run even if reading the comanda failed, because
			// they follow the try block.
			if (tavoloToClose) {
				conto.unlock();
			}
			conto.updateContoStatus(false);
			
			Shifts.checkBillRecap(operator_id, conto);
    		
    	} else if (cmd.regionMatches(0, SEND_LOG, 0, 2)) {
    		String logText;
    		logText = cmd.substring(SEND_LOG.length()+1);
    		((PrintWriter) outstream ).println("\r");
    		@SuppressWarnings("unused")
			POSLog mPosLog = new POSLog(logText, 2);    		
    	} else if (cmd.regionMatches(0, SEND_STORNO_LOG, 0, 2)) {
    		
    		((PrintWriter) outstream ).println("\r");
    		
    	} else if (cmd.regionMatches(0, SEND_MSG, 0, 2)) {
    		String message;
    		message = cmd.substring(SEND_MSG.length()+1);
    		((PrintWriter) outstream ).println("\r");
    		POSMsg mPOSMsg = new POSMsg(message);
    		PosMainPage mainPage = PosMainPage.getInstance();
    		if (mainPage != null)
    			mainPage.showNotification(mPOSMsg.getReadableMsg());
    	} else if (cmd.regionMatches(0, GET_FILE_INFO, 0, 2)) {  	 		
    		
    		String fullName = Utils.getSDPath()+cmd.substring(GET_FILE_INFO.length()+1);
    		FileInfo fi = new FileInfo(context, fullName);
    		try {
    			((ObjectOutputStream) out).writeObject(fi);
    			((ObjectOutputStream) out).flush();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    	} else if (cmd.regionMatches(0, GET_FILE, 0, 2)) {  	 		    		
    		
    		String fullName = Utils.getSDPath()+cmd.substring(GET_FILE.length()+1);
    		
    		File f = new File(fullName);
    		if (f.exists()) {
    			// stream the file to the client
    			byte[] buffer = new byte[1024];
    			int bytesRead;
    			FileInputStream i = null;
    			try {
    				 i = new FileInputStream(f);
    				 
    				 while ((bytesRead = i.read(buffer)) > 0) {
    					 output.write(buffer, 0, bytesRead);
    				 }
    				 i.close();
    				 i = null;
    				
    			} catch (FileNotFoundException e) {
    				e.printStackTrace();
    			} catch (IOException e) {
    				e.printStackTrace();
    				if (i != null) {
    					try {
    						i.close();
    					} catch (IOException e1) {}
    				}
    			}
    		}
    	} else if (cmd.regionMatches(0, DEL_CONTO, 0, 2)) {
    		String[] sa;
    		Integer operator_id;   
    		Operator op = null;
    		
    		sa = cmd.substring(SEND_MSG.length()+1).split("&");
    		operator_id = Integer.parseInt(sa[0]);
    		op = OperatorService.INSTANCE.GetOperator(operator_id);
    		try {
    			Conto outConto = (Conto) (((ObjectInputStream) instream ).readObject());

				// StornaContoAsyncTask receives its arguments positionally: context, conto, bill
				// items, operator.
				Object o[];
				o = new Object[4];

				POSBillItemList billItems = POSBillItemList.createWithConto (context, outConto);
				o[0] = context;
    			o[1] = outConto;
				o[2] = billItems;
				o[3] = op;
				
				String desc = null;
				RoomList mRooms = new RoomList();
				// The room name is added only when more than one room exists. For example, table
				// "T1" in room "Sala" is described as "T1 - Sala"; with a single room it is just
				// "T1".
				if (mRooms.size() > 1) {
					desc = mRooms.getNameByTableId(outConto.getTableId());
				}
				DeletedItemList deletedList = new DeletedItemList(context, outConto, desc, op);
				
				Iterator<POSBillItem> list;
				list = billItems.blist.iterator();
				while(list.hasNext()) {
					POSBillItem b = list.next();
					if (b.itemSent == true) {
						ComandaData item = new ComandaData(0, "", 0, 0,b.itemName,b.getSecondaryName(),b.getItemPrice(),b.itemQuantity,
								b.itemId, b.itemCategory, 0, true,"",b.itemPhase,false,false,b.getPrimaryPrinters(),b.getSecondaryPrinters(),
								0,b.itemNote,b.itemName, 0, b.itemSaleMeasure,b.itemQuantitySold,b.itemSize);
						deletedList.addItems(item, b.itemQuantity, 0, "");
					}
				}
				
				String tableDesc = outConto.getTableDescription();
				desc = (mRooms.size() > 1 && desc != null) ? tableDesc + " - " + desc : tableDesc;

				new PrintCancellazioneTask(context,outConto, desc, deletedList, op).execute();
				new StornaContoAsyncTask().execute(o);

				((PrintWriter) outstream ).println("\r");
				outConto.purgeTable();
				outConto.updateContoStatus(false);
				outConto.unlock();

				PosGestioneConti p;
				p=PosGestioneConti.getInstance();
				if (p != null)
					p.refreshTavolo(outConto, true);
				
				// notify the table status change
				new AccountServerNotification().broadcast(1,
						new MessageEvent(Configs.clientIndex, 12, new WSRoomTable(outConto.getTableId())));    	    									
			} catch (IOException e) {
				e.printStackTrace(); } 
			catch (ClassNotFoundException e) {
				e.printStackTrace();}
			catch (Exception e) {
				e.printStackTrace();
			}
    	} else if (cmd.regionMatches(0, DEL_COMANDA, 0, 2)) {
    		String[] sa;
    		Integer operator_id;   
    		Operator op = null;
    		
    		sa = cmd.substring(SEND_MSG.length()+1).split("&");
    		operator_id = Integer.parseInt(sa[0]);
    		op = OperatorService.INSTANCE.GetOperator(operator_id);
    		try {
    			SerialComanda sc = (SerialComanda) (((ObjectInputStream) instream ).readObject());
    			Conto outConto = sc.conto;
				((PrintWriter) outstream ).println("\r");
				outConto.contoId = sc.toDB();
				outConto.setPreconto(sc.preconto);

				Object o[];
				o = new Object[4];

				POSBillItemList billItems = POSBillItemList.createWithConto (context, outConto);
				o[0] = context;
    			o[1] = outConto;
				o[2] = billItems;
				o[3] = op;
				
				String desc = null;
				RoomList mRooms = new RoomList();
				if (mRooms.size() > 1) {
					desc = mRooms.getNameByTableId(outConto.getTableId());
				}
				DeletedItemList deletedList = new DeletedItemList(context, outConto, desc, op);
				
				Iterator<POSBillItem> list;
				list = billItems.blist.iterator();
				while(list.hasNext()) {
					POSBillItem b = list.next();
					if (b.itemSent == true) {
						ComandaData item = new ComandaData(0, "", 0, 0,b.itemName,b.getSecondaryName(),b.getItemPrice(),b.itemQuantity,
								b.itemId, b.itemCategory, 0, true,"",b.itemPhase,false,false,b.getPrimaryPrinters(),b.getSecondaryPrinters(),
								0,b.itemNote,null, 0, b.itemSaleMeasure,b.itemQuantitySold,b.itemSize);
						deletedList.addItems(item, b.itemQuantity, 0, "");
					}
				} 
				
				String tableDesc = outConto.getTableDescription();
				desc = (mRooms.size() > 1 && desc != null) ? tableDesc + " - " + desc : tableDesc;

				new PrintCancellazioneTask(context,outConto, desc, deletedList, op).execute();
				new StornaContoAsyncTask().execute(o);
				outConto.purgeTable();
				outConto.updateContoStatus(false);
				outConto.unlock();

				PosGestioneConti p;
				p=PosGestioneConti.getInstance();
				if (p != null)
					p.refreshTavolo(outConto, true);
			} catch (IOException e) {
				e.printStackTrace(); } 
			catch (ClassNotFoundException e) {
				e.printStackTrace();}
			catch (Exception e) {
				e.printStackTrace();
			}
    		
	    } else if (cmd.regionMatches(0, GET_LICENSE, 0, 2)) {
	    	Log.d("debug licenze garcon", "dentro GET_LICENSE");
	    	String[] sa;
	    	
	    	sa = cmd.substring(GET_TRANSLATION.length()+1).split("&");
    		String android_id_from_wretail = sa[sa.length - 1];
    				    
    		try {
				((ObjectOutputStream) out).writeObject(String.valueOf(DeviceLicenses.checkLicense(android_id_from_wretail)));
		    	((ObjectOutputStream) out).flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
    		
		} else if (cmd.regionMatches(0, ADD_LICENSE, 0, 2)) {
			String[] sa;
	    	
	    	sa = cmd.substring(GET_TRANSLATION.length()+1).split("&");
    		String android_id_from_wretail = sa[0];
    				    
    		if (!DeviceLicenses.checkLicense(android_id_from_wretail)) {
	    		DeviceLicenses.addLicense(android_id, android_id_from_wretail);
	    		
	    		try {
					out.write(String.valueOf(true).getBytes());
					out.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
	    		
	    		LogEntry entry = LogEntry.createEntry();
	    		entry.event = LogEntry.LogEvent.EVENT_LICENSE_ACTIVATION;
				entry.operatorId = PosMainPage.getInstance().user.getId();
				entry.description = context.getString(R.string.license_activation) + ": waiter";
				new POSLog(entry, 1);
	    	}
	    	else {
	    		 try {					
					out.write(String.valueOf(false).getBytes());
					out.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
	    	}
	    	
		} else if (cmd.regionMatches(0, SET_NICKNAME, 0, 2)) {
			String[] sa;
	    	
	    	sa = cmd.substring(SET_NICKNAME.length()+1).split("&");
    		DeviceLicenses.hasLicense(sa[sa.length - 1], android_id, sa[0]);
		} else if (cmd.regionMatches(0, GET_TRANSLATION, 0, 2)) {
			SerialTranslations list = new SerialTranslations(this.context);
			try {
    			((ObjectOutputStream) out).writeObject(list);
		    	((ObjectOutputStream) out).flush();
			} catch (IOException e) {
				e.printStackTrace();
			}       			    			
		} 
    	
    	// Cleanup follows the same letter rule as the setup: closing these wrappers also closes
    	// the socket's streams, and ServerThread then closes the socket itself.
    	if ((cmd.regionMatches(0, "G", 0, 1)) && (!cmd.regionMatches(0, GET_FILE, 0, 2))) {
			if (out != null) {
				try {
					((ObjectOutputStream) out).close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else if (cmd.regionMatches(0, "S", 0, 1) || cmd.regionMatches(0, "D", 0, 1)) {
			if (outstream != null)
				((PrintWriter) outstream).close();
			if (instream != null)
				try {
					((ObjectInputStream) instream).close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		} else if (cmd.regionMatches(0, GET_FILE, 0, 2)) {
			if (output != null)
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
    }

    /**
     * Clears the list of licensed devices and then starts both threads. A second call throws
     * IllegalThreadStateException, because a Java thread cannot be started twice.
     */
    @Override
    public void startDaemon() {
    	
    	DeviceLicenses.clearLicensedDevices(Main.getInstance());
    	
    	System.out.println("starting server");
    	serverThread.start();
    	started = true;
		billThread.start();
    }

    /**
     * Sets stopServerRequest before closing the socket, so the blocked accept fails and the thread
     * returns instead of rebinding; join then waits for it to end. The static instance is cleared
     * in every case.
     */
    @Override
    public void stopDaemon() {
		try {
			if (serverSocket != null) {
				stopServerRequest = true;
				serverSocket.close();
				serverThread.join();
				started = false;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}catch (InterruptedException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		instance = null;
    }
    
    /**
     * Looper thread that finishes remote bills one message at a time. remoteBill and billItemList
     * hold the bill currently being processed and are overwritten by each new message.
     */
    public class RemoteBillThread extends Thread {
    	
    	RemoteBillHandler remoteBill = null;
    	POSBillItemList billItemList = null;
    	int ret = 0;
    	int width = 48;
    	String[] measures = null;
    	
    	/**
    	 * Listener for the second document of a split bill; once that document's print response
    	 * arrives, it closes the conto held in remoteBill.
    	 */
    	PrintFListener noSplitListener = new PrintFListener() {
			
			@Override
			public void handlePrintFResponse(int command, Object val) {
				remoteBill.closeConto();
			}

			@Override
			public void fireStatusUpdateEvent(StatusUpdateEvent evt) {
	
			}
			
			@Override
			public void fireDirectIOEvent(DirectIOEvent evt) {
			
			}

			@Override
			public void handlePrintFErrorResponse(int errorCode,
												  Object printerId,
												  RCHFiscalPrinterCommAbstract process) {

			}
		};
    	
    	public RemoteBillThread() {
    		// Sale measure labels are loaded here, which is why the outer class sets context
    		// before creating this thread.
    		measures = context.getResources().getStringArray(R.array.sale_measures);
    	}
		@Override
		public void run() {
			// prepare must come before the Handler is created, so that the handler binds to this
			// thread's queue and not to the caller's.
			Looper.prepare();
			billHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// While the application status is 4, bill messages are dropped without any
					// processing.
					if (PosApplication.getInstance().getStatus() == 4)
						return;
					// Each message carries a RemoteBillHandler. The steps that follow run in
					// order: table VAT, service charge, menu aggregation, payment, rounding, then
					// document output.
					remoteBill = (RemoteBillHandler)msg.obj;
					billItemList = remoteBill.billList;
					billItemList.applyTableServiceVat();
					// The service charge is removed before it is added, so a list that already
					// carries one does not end up with two.
					if (Configs.service_charge_automatic) {
						// replace any service charge already in the list
						billItemList.removeServiceCharge();
						billItemList.addServiceCharge();
					}
					billItemList = Menu.aggregateMenuItems(billItemList);
					// A payment index other than -1 adds one tender line for the full total; an
					// index missing from the tender table adds nothing.
					if (remoteBill.payment != -1) {
						TenderTable tenderTable = new TenderTable();
						TenderItem itemCursor = tenderTable.getTenderByIndex(remoteBill.payment);
						if (itemCursor != null) {
							billItemList.addPayment(itemCursor.paymentIndex,
								itemCursor.paymentDescription,
								billItemList.getTotale(), 0,
								remoteBill.customPaymentObj);
						}
					}
					// When rounding applies, the amount is partial 0, plus tax when VAT is
					// exclusive. TaxUtils returns hundredths, so a result of 2 becomes 0.02. The
					// rounding is also added to the first payment when it is cash and exactly
					// equals the rounded amount.
					if(Customization.applyRounding(billItemList.documentType)){
						float amountToRound = billItemList.getParziale(0);
						if (Configs.vat_exclusive)
							amountToRound += billItemList.getTotaleTax();
						float rounding = TaxUtils.getRounding(amountToRound) / 100.0F;
						billItemList.arrotondamento = rounding;
						if (billItemList.pagamenti.size() > 0) {
							// if this is a cash payment covering the whole amount, add the rounding to it
							Pagamento mPagamenti = billItemList.pagamenti.get(0);
							TenderTable tenderTable = new TenderTable();
							TenderItem itemCursor = tenderTable.getTenderByIndex(mPagamenti.index);
							if(itemCursor.isCash() && billItemList.parzialePagato==amountToRound){
								
								mPagamenti.amount+=billItemList.arrotondamento;
								billItemList.parzialePagato+=rounding;
							}
						}
					}
					// Bills with no items, or with a total that is not positive, produce no
					// document, and the conto is left as it was.
					if ((billItemList.blist.size() > 0) && (billItemList.getTotale() > 0)) {
						if(remoteBill.justClose == false) { // needs to fire print task
							PaymentDoc paymentDoc;
							paymentDoc = PaymentDoc.createInstance();
							paymentDoc.setContext(PosApplication.getInstance());
							paymentDoc.setOperator(remoteBill.operator);
							paymentDoc.setConto(remoteBill.conto);
							paymentDoc.setRequestOriginAsWaiter();
							paymentDoc.setDocType(PaymentDocCore.DOC_SCONTRINO);
							// When the bill has to be split, payments are rebuilt with a zero
							// amount. The list is then divided into the document printed now and a
							// pending backup list for the second document.
							if(POSBillItemListVentilazioneExtKt.hasToSplitBill(billItemList)){
								billItemList.removeAllPayments();
								if (remoteBill.payment != -1) {
									TenderTable tenderTable = new TenderTable();
									TenderItem itemCursor = tenderTable.getTenderByIndex(remoteBill.payment);
									if (itemCursor != null) {
										billItemList.addPayment(itemCursor.paymentIndex,
												itemCursor.paymentDescription,
												0, 0,
												null);
									}
								}
								POSBillItemList pendingVentilazioneList= POSBillItemListVentilazioneExtKt.getVentilazionePosBillItemList(billItemList, true);
								billItemList = POSBillItemListVentilazioneExtKt.getVentilazionePosBillItemList(billItemList,false);

								paymentDoc.setPosBillItemList(billItemList);
								paymentDoc.ventilazioneBackupList = pendingVentilazioneList;

							}
							paymentDoc.setPosBillItemList(billItemList);
							// A final copy is taken because the remoteBill field may already hold
							// the next bill by the time the printer answers.
							final RemoteBillHandler currentBill = remoteBill;
							paymentDoc.setListener(
								new PrintFListener(){
								@Override
								public void handlePrintFResponse(int command,
																 Object val) {
									// Without a split, the print response closes the conto. With
									// one, the second document is issued on the thread pool, and
									// noSplitListener closes the conto when it is done.
									if(paymentDoc.ventilazionePaymentDocSelector==null) {
									currentBill.closeConto();
									}else{
									new AsyncTask<Void, Void, Void>() {
										@Override
										protected Void doInBackground(Void... voids) {
											paymentDoc.ventilazionePaymentDocSelector.setListener(noSplitListener);
											paymentDoc.ventilazionePaymentDocSelector.handleDocumentoCommerciale();
											return null;
										}
									}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
									}
								}

								@Override
								public void handlePrintFErrorResponse(int errorCode, Object printerId, RCHFiscalPrinterCommAbstract process) {
									// On a printer error, the conto is not closed; the table is
									// unlocked and the waiter at the recorded address is
									// refreshed.
									currentBill.unlockTableAndRefresh(currentBill.getIpAddressWaiter());
								}

								@Override
								public void fireStatusUpdateEvent(StatusUpdateEvent statusUpdateEvent) {

								}

								@Override
								public void fireDirectIOEvent(DirectIOEvent directIOEvent) {

								}
							});
							paymentDoc.handleDocumentoCommerciale();
 						} else {
 							// save the document, then clear the conto and unlock it
 							PaymentDoc pd = PaymentDoc.createInstance();
							pd.setContext(PosApplication.getInstance());
							pd.setPosBillItemList(billItemList);
							pd.setOperator(remoteBill.operator);
							pd.setConto(remoteBill.conto);
							pd.saveDoc();
 							remoteBill.closeConto();
						}

					}

				}
			};
			// Blocks for the rest of the thread's life, dispatching bill messages to
			// handleMessage.
			Looper.loop();
			
		}
    }
}
