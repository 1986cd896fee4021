package com.ixvibex.pos.admin.wharehouse;

/*
 * Tipi di azione confermabili tramite ActionDialog.
 */
enum DialogActionType {
	SAVE,
	REMOVE,
	/**
	 * Confirming ABANDON makes ActionDialog reload the item.
	 */
	ABANDON		// abbandona le modifiche senza salvataggio
}
