/*
 * Keeps the database file name and schema version number in one place.
 */
package com.lorlarix.ats.constants

object DbConst {
    const val DATABASE_NAME = "ordinazioni.db"
    const val DATABASE_VERSION = 770
}
