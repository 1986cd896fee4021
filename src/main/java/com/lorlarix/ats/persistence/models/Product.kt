/*
 * Holds one product record as a plain mutable class with a no-argument constructor, public
 * nullable properties and no behavior. Any property can be set back to null, even those given
 * non-null starting values, so readers must null-check each one.
 */
package com.lorlarix.ats.persistence.models

class Product {
    var code: Int? = null
    var description: String? = null
    var longDesc: String? = null
    var kiosk: Int? = 0
    var active: Int? = 1
    var happyHourOnly: Int? = 0
    var availability: Int? = null
    var category: Int? = 0
    /**
     * A new instance starts with vatIndex1 at 1 and the other two VAT indexes at -1, not null.
     */
    var vatIndex1: Int? = 1
    var vatIndex2: Int? = -1
    var vatIndex3: Int? = -1
    var imgUrl: String? = null
    var cost1: Double? = 0.0
    var cost2: Double? = 0.0
    var cost3: Double? = 0.0
    var cost4: Double? = 0.0
    var costTakeAway: Double? = 0.0
    var printerOut: Int? = 0
    var secondaryPrinterOut: Int? = 0
    var additionalPrinterOut: Int? = 0
    var credits: Int? = 0
    var enabled: Int? = 1
    var visible: Int? = 1
    var openVariant: Int? = 0
    var openSize: Int? = 0
    var openNote: Int? = 0
    var quantitySale: Int? = 0
    /**
     * Six groups of four prices follow, one group per suffix T1 to T6, each ordered cost1 to cost4
     * like the unsuffixed prices above. All start at 0.0.
     */
    var cost1T1: Double? = 0.0
    var cost2T1: Double? = 0.0
    var cost3T1: Double? = 0.0
    var cost4T1: Double? = 0.0
    var cost1T2: Double? = 0.0
    var cost2T2: Double? = 0.0
    var cost3T2: Double? = 0.0
    var cost4T2: Double? = 0.0
    var cost1T3: Double? = 0.0
    var cost2T3: Double? = 0.0
    var cost3T3: Double? = 0.0
    var cost4T3: Double? = 0.0
    var cost1T4: Double? = 0.0
    var cost2T4: Double? = 0.0
    var cost3T4: Double? = 0.0
    var cost4T4: Double? = 0.0
    var cost1T5: Double? = 0.0
    var cost2T5: Double? = 0.0
    var cost3T5: Double? = 0.0
    var cost4T5: Double? = 0.0
    var cost1T6: Double? = 0.0
    var cost2T6: Double? = 0.0
    var cost3T6: Double? = 0.0
    var cost4T6: Double? = 0.0
    var returnable: Int? = 0
    /**
     * Kotlin would name the JVM accessors of an "is" property isBundle and setBundle. These
     * annotations rename them to getIsBundle and setIsBundle.
     */
    @get:JvmName("getIsBundle") @set:JvmName("setIsBundle")
    var isBundle: Int? = 0
    var color: Int? = null
    var type1: Int? = 0
    var type2: Int? = 0
    var type3: Int? = 0
    var badgeRequired: Int? = 0
    var updatedAt: String? = null
    var ateco: Int? = null
    var name: String? = null
    var ventilazioneIva: Int? = 0
    var t1Name: String? = null
    var t2Name: String? = null
    var t3Name: String? = null
    var t4Name: String? = null
    var t5Name: String? = null
    var t6Name: String? = null
    var closureItem: Int? = 0
    var immediateItem: Int? = 0
    /**
     * id is a Long while remoteId is an Int, and both stay null until assigned.
     */
    var id: Long? = null
    var remoteId: Int? = null
    var alternativeName: String? = null
    var priceAtClosure: Int? = 0
    var secondaryName: String? = null
    var imgMd5: String? = null
    var sottonatura: String? = null
    var printers: String? = null
    var secondaryPrinters: String? = null
}
