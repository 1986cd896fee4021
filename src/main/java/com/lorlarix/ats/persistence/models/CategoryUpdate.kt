/*
 * Holds a category record in mutable, nullable fields with defaults, matching Category field for
 * field and default for default, except that it has no prodUnitId.
 */
package com.lorlarix.ats.persistence.models

class CategoryUpdate {

    var kiosk: Int?=0
    var active: Int?=1
    var ateco: Int?=-1
    var defaultColor: Int?=0
    var defaultPrinters: String?=null
    var enabled: Int?=1
    var exempted: Int?=null
    var fatherId: Int?=0
    var index: Int?=1
    /**
     * Defaults to an empty string rather than null, as secondaryName does.
     */
    var name: String?=""

    var openNote: Int?=0
    var openVariant: Int?=0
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
     * Both identifiers start null, and id is a Long while remoteId is an Int.
     */
    var id: Long?=null
    var remoteId: Int?=null

}
