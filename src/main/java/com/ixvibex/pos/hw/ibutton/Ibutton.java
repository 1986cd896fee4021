/*
 * Abstract base for an iButton reader: a subclass opens the device through openConnection and
 * hands each key event to handleIbuttonEvent as a key code plus a state string. The code is
 * resolved to an operator id by scanning the operator list, and the event goes only to the most
 * recently set listener of the matching kind. Listeners are kept as stacks, so set and remove
 * calls are expected in matching pairs. When a key is removed and no removed-listener is set, the
 * default is to return to the main page if the key belongs to the logged-in operator.
 */
package com.ixvibex.pos.hw.ibutton;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.Main;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.sync.OperatorList;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.services.operator.OperatorService;

import java.util.ArrayList;

public abstract class Ibutton {
	
	protected Context context;
	/**
	 * handleIbuttonEvent compares the state argument against these two strings; any other state is
	 * ignored.
	 */
	protected static final String INSERTED = "c";
	protected static final String REMOVED = "d";
	protected static final int INSERTED_ = 0x63;
	protected static final int REMOVED_ = 0x64;
	private OperatorService operatorService;


	// listener butoni
	public interface OnIbuttonInsertedListener {
		void onIbuttonInserted(String ibuttonString, int operatorId);
	}

	public interface OnIbuttonRemovedListener {
		void onIbuttonRemoved(String ibuttonString, int operatorId);
	}

	/**
	 * Each list acts as a stack: index 0 is the active listener and earlier ones sit below it
	 * until it is removed.
	 */
	ArrayList<OnIbuttonInsertedListener> onIbuttonInsertedListeners;
	ArrayList<OnIbuttonRemovedListener> onIbuttonRemovedListeners;

	protected Ibutton(Context context){
		this.context = context;
		onIbuttonInsertedListeners = new ArrayList<OnIbuttonInsertedListener>();
		onIbuttonRemovedListeners = new ArrayList<OnIbuttonRemovedListener>();
		operatorService = OperatorService.INSTANCE;
	}


	/**
	 * Returns the id of the first operator whose iButton id equals the code, or -1 when the code
	 * is empty or nothing matches. A new OperatorList is built and populated on every call, and
	 * the code must not be null because length() is called on it.
	 */
	int getOperatorId(String ibuttonString){
		int result = -1;
		
		if(ibuttonString.length()>0){
			OperatorList operators = new OperatorList();
			operators.populate();
			
			for (int i = 0; i < operators.size(); i++) { 
				Operator operatorTemp = operators.get(i);
				if(ibuttonString.equals(operatorTemp.getIButtonId())){
					result = operatorTemp.getId();
					break;
				}
			}	
		}
		
		return result;
	}	
	
	public void handleIbuttonEvent(String ibuttonString, String state) {
		// Only the listener at index 0 is notified, so a newly set listener shadows older ones
		// without removing them.
		if(state.equals(INSERTED)) {
			if(onIbuttonInsertedListeners.size()!=0) {
				onIbuttonInsertedListeners.get(0).onIbuttonInserted(ibuttonString, getOperatorId(ibuttonString));
				Log.d("IBUTTON USB", "Button INSERTED calling listener code=" + ibuttonString+" getOperatorId(code)="+getOperatorId(ibuttonString));
			} else {	
				Log.d("IBUTTON USB", "Button INSERTED no listener code=" + ibuttonString+" getOperatorId(code)="+getOperatorId(ibuttonString));
			}
		} else if(state.equals(REMOVED)) {
			if(onIbuttonRemovedListeners.size()!=0) {
				onIbuttonRemovedListeners.get(0).onIbuttonRemoved(ibuttonString, getOperatorId(ibuttonString));
				Log.d("IBUTTON USB", "Button REMOVED calling listener code=" + ibuttonString+" getOperatorId(code)="+getOperatorId(ibuttonString));
			} else {
				// The default runs only when an operator is logged in and the removed key maps to
				// that operator's id; an unknown code maps to -1 and so never triggers it.
				if(Main.getInstance().getOperator()!=null && getOperatorId(ibuttonString) == Main.getInstance().getOperator().getId()) {
					Log.d("IBUTTON USB", "Button REMOVED no listener DOING DEFAULT LOGOUT code=" + ibuttonString+" getOperatorId(code)="+getOperatorId(ibuttonString)+" Main.getInstance().getOperator().id="+Main.getInstance().getOperator().getId());
					// DEFAULT BEHAVIOR HERE:
					// if the logged on operator takes out his iButton
					// bring to the main page
					Intent goPosMain = new Intent(context, Injector.I().getActualClass(PosMainPage.class));
					// CLEAR_TOP with SINGLE_TOP finishes the activities above an existing main
					// page and reuses that instance instead of stacking a new one.
					goPosMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
							Intent.FLAG_ACTIVITY_SINGLE_TOP);
					// Marks the intent so the main page can tell it was opened by a key removal.
					goPosMain.putExtra("IBUTTON_REMOVED", true);
					context.startActivity(goPosMain);
				} else if(Main.getInstance().getOperator()==null) {
					Log.d("IBUTTON USB", "Button REMOVED no listener NO LOGOUT Main.getInstance().getOperator()==null");
				} else {
					Log.d("IBUTTON USB", "Button REMOVED no listener NO LOGOUT code=" + ibuttonString+" getOperatorId(code)="+getOperatorId(ibuttonString)+" Main.getInstance().getOperator().id="+Main.getInstance().getOperator().getId());
				}
			} 
		}
	}

	public void setIbuttonInsertedListener(OnIbuttonInsertedListener onIbuttonInsertedListener, String tag) {
		Log.d("IBUTTON USB", "setIbuttonInsertedListener " + tag);
		// Inserting at index 0 makes this listener the active one; the tag is only logged.
		onIbuttonInsertedListeners.add(0, onIbuttonInsertedListener);
	}

	public void removeIbuttonInsertedListener(String tag) {
		Log.d("IBUTTON USB", "removeIbuttonInsertedListener " + tag);
		// Pops whichever listener is on top; the tag is not matched against the one given when it
		// was set.
		if(onIbuttonInsertedListeners.size() > 0)
			onIbuttonInsertedListeners.remove(0);
	}

	public void setIbuttonRemovedListener(OnIbuttonRemovedListener onIbuttonRemovedListener, String tag) {
		Log.d("IBUTTON USB", "setIbuttonRemovedListener " + tag);
		// Same push behaviour as the inserted-listener stack.
		onIbuttonRemovedListeners.add(0, onIbuttonRemovedListener);
	}

	public void removeIbuttonRemovedListener(String tag) {
		Log.d("IBUTTON USB", "removeIbuttonRemovedListener " + tag);
		// Same pop behaviour: the top listener goes, whatever the tag.
		if(onIbuttonRemovedListeners.size() > 0)
			onIbuttonRemovedListeners.remove(0);
	}
	
	public abstract void openConnection();
}
