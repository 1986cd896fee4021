/*
 * Reply of sessionStatus: a session state string plus an error object.
 */
package com.ixvibex.pos.tad.services.dto;

public class GetOrderingSessionStatusResponseDTO {
    public String state;
    public ErrorDTO error;
}
