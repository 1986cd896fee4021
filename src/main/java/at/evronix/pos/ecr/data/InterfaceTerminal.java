package at.evronix.pos.ecr.data;

import java.sql.SQLException;

/**
 * Source of the per-terminal settings the gateway needs: the terminal password and the receipt
 * header lines, looked up by terminal id.
 */
public interface InterfaceTerminal {

	String getPassword(String tid) throws SQLException;

	String[] getHeaders(String tid) throws SQLException;
}
