package com.ixvibex.core.hw.usb;

/**
 * Classe eccezione USB
 *
 */
public class USBException extends Exception {

	private static final long serialVersionUID = 1L;

	public USBException () {
		super();
	}

	/** \param message a message */
	public USBException(String message) {
		super(message);
	}
}
