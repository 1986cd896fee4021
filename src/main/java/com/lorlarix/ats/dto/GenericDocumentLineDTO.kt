/*
 * Carries the text of one document line, which Validate scans.
 */
package com.lorlarix.ats.dto

class GenericDocumentLineDTO (var content:String,doubleHeight: Boolean)
