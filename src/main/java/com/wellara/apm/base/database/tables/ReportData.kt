/*
 * Maps one row of the report_data table through the DbTable and DbColumn annotations, holding a
 * type and a content string under an optional auto-increment key.
 */
package com.wellara.apm.base.database.tables

import androidx.annotation.Keep
import app.apm.core.crash.db.DbColumn
import app.apm.core.crash.db.DbTable

@Keep
@DbTable(name = ReportData.TABLE_NAME)
data class ReportData(@DbColumn(name = TYPE_FIELD, nullable = false) var type: String,
                      @DbColumn(name = CONTENT_FIELD, nullable = false) var content: String,
                      @DbColumn(name = ID_FIELD, isPrimaryKey = true, autoIncrement = true) var id: Long? = null) {
  companion object {
    const val TABLE_NAME = "report_data"

    const val TYPE_FIELD = "type"
    const val CONTENT_FIELD = "content"
    const val ID_FIELD = "id"
  }
}
