/*
 * Subclasses the base DocumentsToBeSaved without adding or overriding anything.
 */
package com.ixvibex.pos.italy.httpd.rest;

import com.ixvibex.pos.httpd.rest.DocumentsToBeSaved;

public class DocumentsToBeSaved_C extends DocumentsToBeSaved {

}
