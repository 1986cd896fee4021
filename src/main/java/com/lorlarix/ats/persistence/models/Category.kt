/*
 * Holds one category record in mutable, nullable fields that all have defaults, so it can be built
 * without arguments and filled in field by field; it compares by reference, not by value.
 */
package com.lorlarix.ats.persistence.models

class Category {

    var kiosk: Int?=0
    var active: Int?=1
    var ateco: Int?=-1
    var defaultColor: Int?=0
    var defaultPrinters: String?=null
    var enabled: Int?=1
    var exempted: Int?=null
    var fatherId: Int?=0
    var index: Int?=1
    var name: String?=""

    var openNote: Int?=0
    var openVariant: Int?=0
    var prodUnitId: Int?=0
    var secondaryDefaultPrinters: String?=null
    var secondaryName: String?=""
    var sottonatura: String?=null
    var statsTag: String?=null
    var ticketing: Int?=1
    var type: Int?=0
    var type2: Int?=0
    var type3: Int?=0
    var vatIndex: Int?=1
    var vatIndex2: Int?=-1
    var vatIndex3: Int?=-1
    var ventilazioneIva: Int?=0
    var visible: Int?=1
    var defaultPrice: Double?=null
    var maxPrice: Double?=null
    var imgMd5: String?=null
    var imgUrl: String?=null
    var updatedAt: String?=null
    /**
     * Both identifiers start null, so a new instance has neither until one is assigned.
     */
    var id: Long?=null
    var remoteId: Int?=null

}
