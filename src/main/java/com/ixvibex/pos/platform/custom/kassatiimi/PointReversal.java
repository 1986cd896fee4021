/*
 * Reverses, one after another, each payment in a list whose info is a Point TransactionResult,
 * blocking the caller of execute until the chain finishes. execute starts the first reversal and
 * waits on this object. Each result callback removes the reversed payment and requests the next
 * one; when none is left, it prints the payer receipt and wakes execute with true. An error status
 * aborts and wakes it with false.
 */
package com.ixvibex.pos.platform.custom.kassatiimi;

import com.ixvibex.pos.bills.Pagamento;
import com.ixvibex.pos.frontend.PosMainPage;

import java.util.ArrayList;

public class PointReversal implements Point.PointListener {
	ArrayList<Pagamento> pagamenti;
	PosMainPage context;
	boolean returnValue;
	String transactionId;
	boolean done;
	
	public PointReversal(PosMainPage context, ArrayList<Pagamento> pagamenti) {
		// Copied so that delete can remove entries without touching the caller's list.
		this.pagamenti = new ArrayList<Pagamento>(pagamenti);		
		this.context = context;
	}
	
	Pagamento find() {
		for(Pagamento p : pagamenti)
			if(p.info != null && p.info instanceof Point.TransactionResult)
				return p;
		return null;
	}
	
	void delete(String id) {
		int i = 0;
		for(Pagamento p : pagamenti) {
			if(p.info instanceof Point.TransactionResult && ((Point.TransactionResult)p.info).transactionId.equals(id)) {
				// Returning right after the removal stops the for-each loop from continuing over a
				// modified list, which would throw ConcurrentModificationException.
				pagamenti.remove(i);
				return;
			}
			i++;
		}
	}

	public boolean execute() {
		Pagamento p = find();
		// Having no card payment to reverse counts as success.
		if(p == null) 
			return true;
		else {
			Point.getInstance().setListener(this);
			transactionId = ((Point.TransactionResult)p.info).transactionId;
			synchronized (this) { done = false; }
			Point.getInstance().requestReversal((Point.TransactionResult)p.info);
			synchronized (this) {
				try {
					while(!done)
						wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}				
			} 
			// If the wait is interrupted, the method returns whatever returnValue holds at that
			// moment.
			return returnValue;
		}
	}
	
	@Override
	public void status(Point.TransactionStatus data) {
		if(Point.isErrorCode(data.code)) {
			Point.getInstance().setListener(null);
			Point.getInstance().abort();
			synchronized (PointReversal.this) {
				returnValue = false;
				done = true;
				PointReversal.this.notify();
			}			
		}
	}

	@Override
	public void result(Point.TransactionResult result) {
		delete(transactionId);
		Pagamento p = find();
		if(p != null) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Point.getInstance().setListener(this);
			transactionId = ((Point.TransactionResult)p.info).transactionId;
			Point.getInstance().requestReversal((Point.TransactionResult)p.info);
		} else {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Point.getInstance().printPayerReceipt(context);							
				}
			});
			Point.getInstance().setListener(null);			
			synchronized (PointReversal.this) {
				PointReversal.this.notify();
				returnValue = true;
				done = true;
			}			
		}
	}

	@Override
	public void ack() {
		
	}

	@Override
	public void nack() {
		
	}

	@Override
	public void timeout() {
		
	}

}
