/*
 * Lists the three kinds of change: create, update and delete.
 */
package com.lorlarix.ats.persistence.models

enum class Actions {
    CREATE, UPDATE, DELETE
}
