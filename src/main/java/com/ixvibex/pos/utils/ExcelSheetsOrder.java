package com.ixvibex.pos.utils;

/**
 * The sheets of the archive's Excel workbook, in the order the export writes them; their names
 * are in ImportExportExcelUtils.EXCEL_SHEET_NAMES_MAP.
 */
public enum ExcelSheetsOrder {
	SHEET_REPARTI,
	SHEET_PRODOTTI,
	SHEET_VARIANTI,
	SHEET_PREFERITI,
	SHEET_CLIENTI,
	SHEET_OPERATORI,
	SHEET_TOTALI,
	SHEET_STAMPANTI,
	SHEET_BARCODE,
	SHEET_EMETTITORI,
	SHEET_TICKETS,
	SHEET_RETURNABLE,
	SHEET_MENU,
	SHEET_TAGS,
	SHEET_VATS,
	SHEET_PRODUCT_TAGS,
	SHEET_MENU_TAGS,
	SHEET_OPERATOR_PROFILES
}
