/*
 * Declares the ordering-service operations: fetch new orders, and start, stop and query table
 * ordering sessions.
 */
package com.ixvibex.pos.tad.services;

import java.io.IOException;

public interface TadServiceInterface {
    void GetNewOrders() throws IOException;
    Boolean SessionsStart(int tableNumber) throws IOException;
    Boolean SessionsStop(String session_uuid) throws IOException;
    String SessionsStatus(String sessionUuid) throws IOException;
}
