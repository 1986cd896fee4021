/*
 * One dated price entry within a Movement's day_prices array.
 */
package com.ixvibex.pos.httpd.hotel;

class H5SDayPrice {
	String date;
	double price;
	int day;
}
