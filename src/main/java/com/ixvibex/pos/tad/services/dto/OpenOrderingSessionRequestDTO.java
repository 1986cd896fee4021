/*
 * Request body for sessionStart, filled once by the constructor with a store id and an integer
 * table id.
 */
package com.ixvibex.pos.tad.services.dto;

public class OpenOrderingSessionRequestDTO {
    public String store_id;
    public int table_id;

    public OpenOrderingSessionRequestDTO(String store_id, int table_id) {
        this.store_id = store_id;
        this.table_id = table_id;
    }
}
