/*
 * Two fixed int sizes for the WORM API, shared as interface constants.
 */
package com.secureflashcard.wormapi;

public interface WormAPIConstants {
  final static public int WORM_EXPORT_TAR_INCREMENTAL_STATE_SIZE = 16;
  final static public int WORM_TSE_FW_UPDATE_MAX_CHUNK_SIZE = 496;
}
