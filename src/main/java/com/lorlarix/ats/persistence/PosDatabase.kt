/*
 * Defines the Room database for the point-of-sale tables. The @Database annotation lists the
 * twelve entity classes that become tables. Each abstract accessor hands callers the matching DAO,
 * whose implementation Room generates at build time. Callers get an instance from Room's builder
 * and then reach every table only through those DAO methods.
 */
package com.lorlarix.ats.persistence

import androidx.room.Database
import androidx.room.RoomDatabase

import com.lorlarix.ats.persistence.daos.AtecoDAO
import com.lorlarix.ats.persistence.daos.CategoryDAO
import com.lorlarix.ats.persistence.daos.CustomerDAO
import com.lorlarix.ats.persistence.daos.DeviceDAO
import com.lorlarix.ats.persistence.daos.OperatorDAO
import com.lorlarix.ats.persistence.daos.PaymentDAO
import com.lorlarix.ats.persistence.daos.ProductDAO
import com.lorlarix.ats.persistence.daos.SyncDAO
import com.lorlarix.ats.persistence.daos.VatDAO
import com.lorlarix.ats.persistence.models.Ateco
import com.lorlarix.ats.persistence.models.Barcode
import com.lorlarix.ats.persistence.models.Category
import com.lorlarix.ats.persistence.models.Customer
import com.lorlarix.ats.persistence.models.Device
import com.lorlarix.ats.persistence.models.Operator
import com.lorlarix.ats.persistence.models.Payment
import com.lorlarix.ats.persistence.models.Product
import com.lorlarix.ats.persistence.models.Sync
import com.lorlarix.ats.persistence.models.Variant
import com.lorlarix.ats.persistence.models.Vat

import daos.BarcodeDAO
import daos.ImageTaskDAO
import daos.VariantDAO

import models.ImageTask

/**
 * version is the schema number Room checks when it opens the file. If any entity's columns change,
 * this number must rise together with a migration or a destructive fallback on the builder;
 * otherwise opening an existing database fails.
 */
@Database(
    entities = [
        Ateco::class,
        Category::class,
        Customer::class,
        Device::class,
        Operator::class,
        Payment::class,
        Product::class,
        Vat::class,
        Variant::class,
        Barcode::class,
        ImageTask::class,
        Sync::class
    ],
    version = 1
)
/**
 * Room generates the concrete subclass at build time, and each accessor returns a DAO bound to
 * this database instance.
 */
abstract class PosDatabase : RoomDatabase() {
    abstract fun atecoDAO(): AtecoDAO
    abstract fun categoryDAO(): CategoryDAO
    abstract fun customerDAO(): CustomerDAO
    abstract fun deviceDAO(): DeviceDAO
    abstract fun operatorDAO(): OperatorDAO
    abstract fun paymentDAO(): PaymentDAO
    abstract fun productDAO(): ProductDAO
    abstract fun vatDAO(): VatDAO
    abstract fun variantDAO(): VariantDAO
    abstract fun barcodeDAO(): BarcodeDAO
    abstract fun imageTaskDAO(): ImageTaskDAO
    abstract fun syncDAO(): SyncDAO
}
