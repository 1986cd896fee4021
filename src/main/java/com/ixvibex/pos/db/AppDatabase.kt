/*
 * Room database base class that exposes the payment and VAT group DAOs as abstract properties.
 */
package com.ixvibex.pos.db

import androidx.room.RoomDatabase
import com.ixvibex.pos.db.daos.PaymentDao
import com.ixvibex.pos.db.daos.VatGroupDao

abstract class AppDatabase : RoomDatabase() {
    abstract val paymentDao : PaymentDao
    abstract val vatGroupDao : VatGroupDao
}
