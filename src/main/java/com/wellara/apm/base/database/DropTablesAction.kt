/*
 * Drops the table named by each class's DbTable annotation and skips classes without it; IF EXISTS
 * keeps a missing table from raising an error.
 */
package com.wellara.apm.base.database

import android.database.sqlite.SQLiteDatabase
import app.apm.core.crash.db.DbTable

class DropTablesAction(private val tables: List<Class<*>>): (SQLiteDatabase) -> Unit {

    override fun invoke(db: SQLiteDatabase) {
        tables.forEach { mClass->
            mClass.getAnnotation(DbTable::class.java)
                ?.run {
                    db.execSQL("DROP TABLE IF EXISTS $name")
                }
        }
    }
}
