package com.lorlarix.ats.persistence.models

/**
 * Every field is nullable and mutable with no constructor logic, so any of these defaults can be
 * overwritten with null after construction; readers must handle null even where a default is set.
 */
class Product {
    var Code: Int? = null
    var Description: String? = null
    var LongDesc: String? = null
    var Kiosk: Int? = 0
    var Active: Int? = 1
    var HappyHourOnly: Int? = 0
    var Availability: Int? = null
    var Category: Int? = 0
    var VatIndex1: Int? = 1
    /**
     * VatIndex2 and VatIndex3 default to -1 while VatIndex1 defaults to 1, so a new product
     * carries one VAT index and the other two start at -1.
     */
    var VatIndex2: Int? = -1
    var VatIndex3: Int? = -1
    var ImgUrl: String? = null
    var Cost1: Double? = 0.0
    var Cost2: Double? = 0.0
    var Cost3: Double? = 0.0
    var Cost4: Double? = 0.0
    var CostTakeAway: Double? = 0.0
    var PrinterOut: Int? = 0
    var SecondaryPrinterOut: Int? = 0
    var AdditionalPrinterOut: Int? = 0
    var Credits: Int? = 0
    var Enabled: Int? = 1
    var Visible: Int? = 1
    var OpenVariant: Int? = 0
    var OpenSize: Int? = 0
    var OpenNote: Int? = 0
    var QuantitySale: Int? = 0
    /**
     * Cost1 to Cost4 are repeated for each suffix T1 through T6, giving four prices per suffix and
     * twenty-four fields in all; all start at 0.0.
     */
    var Cost1T1: Double? = 0.0
    var Cost2T1: Double? = 0.0
    var Cost3T1: Double? = 0.0
    var Cost4T1: Double? = 0.0
    var Cost1T2: Double? = 0.0
    var Cost2T2: Double? = 0.0
    var Cost3T2: Double? = 0.0
    var Cost4T2: Double? = 0.0
    var Cost1T3: Double? = 0.0
    var Cost2T3: Double? = 0.0
    var Cost3T3: Double? = 0.0
    var Cost4T3: Double? = 0.0
    var Cost1T4: Double? = 0.0
    var Cost2T4: Double? = 0.0
    var Cost3T4: Double? = 0.0
    var Cost4T4: Double? = 0.0
    var Cost1T5: Double? = 0.0
    var Cost2T5: Double? = 0.0
    var Cost3T5: Double? = 0.0
    var Cost4T5: Double? = 0.0
    var Cost1T6: Double? = 0.0
    var Cost2T6: Double? = 0.0
    var Cost3T6: Double? = 0.0
    var Cost4T6: Double? = 0.0
    var Returnable: Int? = 0
    var IsBundle: Int? = 0
    var Color: Int? = null
    var Type1: Int? = 0
    var Type2: Int? = 0
    var Type3: Int? = 0
    var BadgeRequired: Int? = 0
    var UpdatedAt: String? = null
    var Ateco: Int? = null
    var Name: String? = null
    var VentilazioneIva: Int? = 0
    var T1Name: String? = null
    var T2Name: String? = null
    var T3Name: String? = null
    var T4Name: String? = null
    var T5Name: String? = null
    var T6Name: String? = null
    var ClosureItem: Int? = 0
    var ImmediateItem: Int? = 0
    /**
     * id is a Long while Code and RemoteId are Int, and all three start null.
     */
    var id: Long? = null
    var RemoteId: Int? = null
    var AlternativeName: String? = null
    var PriceAtClosure: Int? = 0
    var SecondaryName: String? = null
    var ImgMd5: String? = null
    var Sottonatura: String? = null
    var Printers: String? = null
    var SecondaryPrinters: String? = null
}
