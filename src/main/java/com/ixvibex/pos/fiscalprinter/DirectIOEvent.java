/*
 * Carries a command code, an int value and a payload object from the printer connection to a
 * listener.
 */
package com.ixvibex.pos.fiscalprinter;

public class DirectIOEvent {
	Object buffer=null;
	int data;
	int command;

	public DirectIOEvent(Object source, int command, int data, Object buffer) {
		this.buffer = buffer;
		this.data = data;
		this.command = command;
	}
	
	public Object getObject() {
		return buffer;
	}

}
