package com.ixvibex.pos.germany.service;

import com.ixvibex.pos.service.PosService;

/**
 * The German app's background service; its daemons are those of PosService.
 */
public class PosService_C extends PosService {
}
