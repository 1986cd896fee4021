/*
 * Sends one bill update to a display server over TCP and offers a shared single-thread executor
 * for such work. A PosrMessage carries a command code, the affected item and its list position,
 * the totals and a copied item list. send connects to DISPLAY_SERVER_PORT on the given host, does
 * a line-based handshake, then writes the whole message as one serialized Java object.
 */
package com.ixvibex.sync;

import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.hw.display.GraphicDisplay;
import com.ixvibex.pos.utils.Configs;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PosrMessage implements Serializable{
	public int cmd;
	public POSBillItem contoItem;
	public int listIndex;
	public Conto conto;
	public float total;
	public float taxes;
	public float payed_amount;
	public ArrayList<POSBillItem> blist; 
	
	public final static int UPDATE_BLIST = 5;
	
	public final static String SET_BILL = "SB";
	public final static int DISPLAY_SERVER_PORT = 8001;
	/**
	 * Values for cmd; send sends them without branching on any of them.
	 */
	public final static int UPDATE_CMD = 0;
	public final static int ADD_CMD = 1;
	public final static int DELETE_CMD = 2;
	public final static int RESET_CMD = 3;
	public final static int TOTAL_CMD = 4;
	
	private static final long serialVersionUID = 1L;
	
	public void send(String server) throws IOException {
		
		
		// Name lookup happens before any connect, and a failure propagates to the caller as an
		// IOException.
		InetAddress display_server_ia = InetAddress.getByName(server);
		Socket displayTot = new  Socket();
		// send to display
		if(Configs.useRemoteDisplay) {
    		// check if the server socket can be opened.
			try{
				// With a remote display configured, the first attempt waits only 1 second, and a
				// failure leads to an attempt to bring up the display before a 5-second retry.
				displayTot.connect(new InetSocketAddress(display_server_ia,
						PosrMessage.DISPLAY_SERVER_PORT), 1000);	
			}catch(IOException e){
				// try to connect the display
				if(GraphicDisplay.connect()){
					
					// A socket whose connect failed cannot be connected again, so a fresh one is
					// made; if the retry fails, its IOException propagates.
					displayTot.close();
					displayTot = new  Socket();
					//try again connection.
					displayTot.connect(new InetSocketAddress(display_server_ia,
							PosrMessage.DISPLAY_SERVER_PORT), 5000);	
				}else{
					// If the display cannot be connected, send returns quietly and nothing is
					// sent.
					return ;
				}
								
			}

		}else{
			// Without a remote display there is one 5-second attempt, and its failure propagates.
			displayTot.connect(new InetSocketAddress(display_server_ia,
					PosrMessage.DISPLAY_SERVER_PORT), 5000);
		}
		
		BufferedReader dstrin = new BufferedReader(
				new InputStreamReader(displayTot.getInputStream()));
		PrintWriter dstrout = new PrintWriter(
				new BufferedWriter(
						new OutputStreamWriter(displayTot.getOutputStream())),
				true);
		// The SET_BILL code goes out as a line, and println adds a line separator after the
		// explicit carriage return; the reply line is read and discarded before the object is
		// written.
		dstrout.println(PosrMessage.SET_BILL + "\r");
				dstrin.readLine();
				// ObjectOutputStream writes its stream header when built, so it is created only
				// after the handshake reply has arrived.
				ObjectOutputStream tot_out = new ObjectOutputStream(displayTot.getOutputStream());
				tot_out.writeObject(this);
				tot_out.flush();
				// Blocks until the peer answers after getting the object, so the streams close
				// only after that reply.
				dstrin.readLine();
			dstrin.close();
			dstrout.close();
			
			tot_out.close();
			displayTot.close();
		
	}
	
	public static class PosrThreadPoolExecutorFactory {
		static PosrThreadPoolExecutorFactory instance;
		public ThreadPoolExecutor pool;

		public static PosrThreadPoolExecutorFactory getInstance() {
			if (instance == null)
				instance = new PosrThreadPoolExecutorFactory();
			return instance;
		}

		PosrThreadPoolExecutorFactory() {
			// Core and maximum size are both 1 and the queue is unbounded, so extra tasks wait in
			// order rather than being rejected.
			pool = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS,
					new LinkedBlockingQueue<Runnable>());
		}
	};
		
	public PosrMessage(POSBillItem contoItem, int cmd, int listIndex, Conto conto, float amount, float total, float tax, ArrayList<POSBillItem> list)
	{
		this.contoItem = contoItem;
		this.cmd = cmd;
		this.listIndex = listIndex;
		this.total = total;
		this.taxes = tax;
		this.payed_amount = amount;
		// blist is a new list holding the caller's item references, so later changes to the
		// caller's list leave it untouched; a null list gives an empty blist.
		blist = new ArrayList<POSBillItem>();
		if(list!=null){
			for(POSBillItem bi :list)
				blist.add(bi);
		}
	}
}
