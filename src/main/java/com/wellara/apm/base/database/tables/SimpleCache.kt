/*
 * Maps one row of the simple_cache table, pairing a cache type and its content with a creation
 * time and an optional auto-increment key.
 */
package com.wellara.apm.base.database.tables

import androidx.annotation.Keep
import app.apm.core.crash.db.DbColumn
import app.apm.core.crash.db.DbTable

@Keep
@DbTable(name = SimpleCache.TABLE_NAME)
data class SimpleCache(
    @DbColumn(name = ID, isPrimaryKey = true, autoIncrement = true) val id: Long? = null,
    @DbColumn(name = CREATE_TIME) val createTime: Long,
    @DbColumn(name = CACHE_TYPE_FIELD) val cacheType: String,
    @DbColumn(name = CONTENT_FIELD) val content: String) {
  /**
   * The annotations on the constructor parameters read these constants, and unlike ReportData none
   * of the columns here sets nullable.
   */
  companion object {
    const val TABLE_NAME = "simple_cache"
    const val ID = "id"
    const val CREATE_TIME = "create_time"
    const val CACHE_TYPE_FIELD = "cache_type"
    const val CONTENT_FIELD = "content"
  }
}
