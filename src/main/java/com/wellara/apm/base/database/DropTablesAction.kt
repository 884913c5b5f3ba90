package com.wellara.apm.base.database

import android.database.sqlite.SQLiteDatabase
import app.apm.crash.info.annotation.ActivityChoiceCommonBinding

class DropTablesAction(private val tables: List<Class<*>>): (SQLiteDatabase) -> Unit {

    override fun invoke(db: SQLiteDatabase) {
        tables.forEach { mClass->
            mClass.getAnnotation(ActivityChoiceCommonBinding::class.java)
                ?.run {
                    // IF EXISTS lets this run when the table was never created. Unannotated
                    // classes are skipped.
                    db.execSQL("DROP TABLE IF EXISTS $name")
                }
        }
    }
}
