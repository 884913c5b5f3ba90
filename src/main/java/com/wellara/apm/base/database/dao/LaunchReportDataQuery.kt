/*
 * Reads report_data rows whose type is in a fixed set, up to a row limit, as ReportData objects
 * when invoked with a database.
 */
package com.wellara.apm.base.database.dao

import android.database.sqlite.SQLiteDatabase
import app.apm.crash.db.cursorToList
import com.wellara.apm.base.database.tables.ReportData

internal class LaunchReportDataQuery(private val limit: Int) : (SQLiteDatabase) -> List<ReportData> {

    override fun invoke(database: SQLiteDatabase): List<ReportData> {
        // A limit of zero or below becomes LIMIT 1, so a call with limit 0 still returns up to one
        // row.
        return database.rawQuery("SELECT * FROM report_data WHERE type IN (${TYPES.map {"'$it'"}.joinToString()}) LIMIT ${Math.max(1, limit)}", null).use { it.cursorToList(ReportData::class.java) }
    }

    companion object {
        private val TYPES = listOf(
            "LOGIN", "INIT", "STARTUP",
        )
    }
}
