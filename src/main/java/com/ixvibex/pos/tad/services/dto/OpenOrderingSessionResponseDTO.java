/*
 * Reply of sessionStart, carrying the new session id, a pin and an error object.
 */
package com.ixvibex.pos.tad.services.dto;

public class OpenOrderingSessionResponseDTO
{
    public String session_id;
    public String pin;
    public ErrorDTO error;
}
