package com.lorlarix.ats.persistence

import androidx.room.Room

import com.ixvibex.pos.PosApplication

/**
 * The database is built once, on first access, from the application context, so PosApplication
 * must already be created.
 */
object PosDatabaseAccessor {

    lateinit var database : PosDatabase
    
    init {
        // Multi-instance invalidation keeps other processes' observers current; main-thread
        // queries are allowed, so slow queries can block the UI.
        database = Room
            .databaseBuilder(PosApplication.getInstance().applicationContext, PosDatabase::class.java, "ordinazioni.db")
            .enableMultiInstanceInvalidation()
            .allowMainThreadQueries() //TODO: remove or wrap in another thread to avoid ANR
            .build()
    }

}
