/*
 * Reads and writes the report_data table, taking the database from DatabaseProvider on each
 * access. Each operation does nothing, or returns an empty list or -1, when no database is
 * available or safeExecute yields null. An Issue is stored as its type plus the text of its
 * content.
 */
package com.wellara.apm.base.database.dao

import android.database.sqlite.SQLiteDatabase
import app.apm.crash.db.DatabaseProvider
import app.apm.crash.db.cursorToList
import app.apm.crash.db.safeExecute
import app.apm.crash.db.toContentValues
import app.apm.crash.db.transactionSafe
import app.common.model.Issue
import com.wellara.apm.base.database.tables.ReportData

class ReportDataDao {
    val database: SQLiteDatabase? get() = DatabaseProvider.database()

    fun getReportData(limit: Int = 10): List<ReportData> {
        val database = this.database ?: return emptyList()
        // Rows come back in id order, and a limit under 1 is raised to 1, so getReportData(0)
        // reads at most one row.
        return database.safeExecute { rawQuery("SELECT * FROM report_data ORDER BY id LIMIT ${Math.max(1, limit)}", null).use { it.cursorToList(ReportData::class.java) } } ?: emptyList()
    }
    // The ids are bound as arguments instead of being spliced into the SQL text.
    fun delete(vararg ids: String) {
        this.database?.safeExecute { execSQL("DELETE FROM report_data WHERE id IN (${ids.joinToString { "?" }});", ids) }
    }
    fun insert(reportData: ReportData): Long = database?.safeExecute { insert("report_data", null, reportData.toContentValues(ReportData::class.java)) } ?: -1L
    fun insert(issue: Issue): Long = insert(ReportData(issue.type, issue.content.toString()))
    fun insert(issues: List<Issue>) {
        val database = this.database ?: return
        // All issues go in through one transactionSafe block instead of one separate insert call
        // per issue.
        database.transactionSafe {
            issues.forEach { insert("report_data", null, ReportData(it.type, it.content.toString()).toContentValues(ReportData::class.java)) }
        }
    }
    fun deleteAll() {
        this.database?.safeExecute { execSQL("DELETE FROM report_data") }
    }
    /**
     * count(*) always yields exactly one row, so moveToFirst lands on it before column 0 is read.
     */
    fun count() = this.database?.let { database ->  database.safeExecute { rawQuery("SELECT count(*) FROM report_data", null).use { it.moveToFirst(); it.getLong(0) } } } ?: -1L

    fun update(data: ReportData) {
        this.database?.safeExecute {
            // Rows are matched on id alone, so data must carry the id of a row that is already
            // stored.
            update("report_data", data.toContentValues(ReportData::class.java), "id = ?", arrayOf(data.id.toString()))
        }
    }
}
