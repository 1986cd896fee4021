package com.lorlarix.ats.persistence.models

/**
 * A printer or other device of the catalogue (table device); index is the number products and
 * categories name in their printer lists.
 */
class Device {
    var id: Long? = null
    var index: Int? = null
    var enabled: Int? = null
    var type: Int? = null
    var connectionType: Int? = null
    var port: Int? = null
    var beep: Int? = null
    var witdh: Int? = null
    var char: Int? = null
    var baudRate: Int? = null
    var comPort: Int? = null
    var name: String? = null
    var address: String? = null
    var secondaryAddress: String? = null
    var upsideDown: Int? = null
}
