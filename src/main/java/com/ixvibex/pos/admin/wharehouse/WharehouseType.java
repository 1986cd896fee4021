/*
 * Lists the kinds of warehouse record, used to tell item types apart.
 */
package com.ixvibex.pos.admin.wharehouse;

enum WharehouseType {
	TYPE_STOCK,
	TYPE_PRODUCT,
	TYPE_CATEGORY,
	TYPE_PACKAGE,
	TYPE_DISTINTA,
	TYPE_VARIANT,
	TYPE_DISTINTA_2,
	TYPE_STOCK_QUANTITY;
}
