/*
 * Holds a table name, a row id and an action, which defaults to CREATE.
 */
package com.lorlarix.ats.persistence.models

class Sync {
    var table = ""
    var id: Long = 0
    var action: Actions = Actions.CREATE
}
