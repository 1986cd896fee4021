package at.evronix.pos.ecr;

/**
 * Enumeration for protocol IO types.
 */
public enum ProtocolType {
	DELIMITED, LENGTH, UNTIL_STOP, CUSTOM
}
