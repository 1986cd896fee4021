package com.ixvibex.pos.httpd.hotel;

/**
 * Guest record read from and written to the hotel service; the field names are the JSON keys.
 */
public class H5SCustomer {

	public String document_number;
	public String birth_place;
	public String document_releaser;
	public String surname;
	public String address;
	public String city;
	public String zip;
	public String birth_date;
	public String lang_code;
	public String name;
	public int pms_customer_id;
	public String nationality;
	public String document_release_date;
	public String checkin_date;
	public String checkout_date;
	/**
	 * Primitive fields default to false or 0 when a key is missing from the JSON.
	 */
	public boolean checkin_effective;
	public boolean checkout_effective;
	public String fiscalcode;
	public String sex;
	public String state;
	public String phone;
	public String district;
	public String email;
	public String birth_state;
	public String birth_district;

	/*
	 * 	"document_number": "CA00000AA",
	 "birth_place": string,
	 "document_releaser": "Comune di..",
	 "surname": "string",
	 "address": "Via.."
	 "city": "Milano"
	 "zip": "20121"
	 "birth_date": "1990-02-23",
	 "lang_code": "it",
	 "name": "string",
	 "pms_customer_id": 0,
	 "nationality": "IT",
	 "document_release_date": "2016-02-23",
	 "checkin_date": "yyyy-MM-dd",
	 "checkout_date": "yyyy-MM-dd",
	 "checkin_effective": false,
	 "checkout_effective": false,
	 "fiscalcode":"",
		"state":"",
		"phone":"",
		"district":"",
		"email"
	 */
}
