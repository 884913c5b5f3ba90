/*
 * Stores and trims SimpleCache rows in the simple_cache table of the SQLite database from
 * DatabaseProvider, grouped by cache_type. Inserts can cap how many rows a type keeps: before
 * writing, they call deleteByMaxSize, which counts rows through queryCacheSize and removes all but
 * the newest by create_time. Reads return rows of one type oldest first, and deletes work by id or
 * by whole type. Each public method runs its SQL through safeExecute and falls back to -1, 0 or an
 * empty list when that yields null.
 */
package com.wellara.apm.base.database.dao

import android.database.sqlite.SQLiteDatabase
import app.apm.crash.db.DatabaseProvider
import app.apm.crash.db.parseList
import app.apm.crash.db.safeExecute
import app.apm.crash.db.toContentValues
import app.apm.crash.db.transactionSafe
import com.wellara.apm.base.database.tables.SimpleCache

internal class SimpleCacheDao {

    /**
     * Fetched again from DatabaseProvider on every access, so nested calls such as deleteByMaxSize
     * read it afresh.
     */
    val database: SQLiteDatabase?
        get() = DatabaseProvider.database()

    fun insert(cache: SimpleCache, maxCache: Int?): Long {
        return database?.safeExecute {
            if (maxCache != null && maxCache > 0) {
                transactionSafe {
                    // Keeps the newest maxCache - 1 rows so the insert brings the type to at most
                    // maxCache; with maxCache 5, four stay and the new row makes five, while
                    // maxCache 1 clears the type first.
                    deleteByMaxSize(maxCache - 1, cache.cacheType)
                    insert("simple_cache", null, cache.toContentValues())
                }

            } else {
                insert("simple_cache", null, cache.toContentValues())
            }
        } ?: -1L
    }

    fun insert(caches: List<SimpleCache>, maxCache: Int?): List<Long> {
        if (caches.isEmpty()) return emptyList()
        return database?.safeExecute {
            // 计数
            val count = caches.size
            // 插入过多时，只取前maxCache条
            val realCaches = if (maxCache != null && maxCache > 0) {
                // Trimming uses only the first item's type; with maxCache 10 and 3 new rows, the
                // newest 7 stay, and a zero or negative result clears the whole type.
                deleteByMaxSize(maxCache - count, caches[0].cacheType)
                if (maxCache < count) {
                    // Keeps the list order, so the first maxCache items are written.
                    caches.take(maxCache)
                } else {
                    caches
                }
            } else {
                caches
            }
            realCaches.toContentValues().map { contentValues ->
                insert("simple_cache", null, contentValues)
            }
        } ?: emptyList()
    }

    private class QueryCacheById(private val id: Long) : (SQLiteDatabase) -> SimpleCache? {
        override fun invoke(db: SQLiteDatabase): SimpleCache? {
            val cursor = db.query("simple_cache", null, "id=?",
                    arrayOf(id.toString()), null, null, null)
            cursor.use {
                // The first parsed row for that id, or null when none matches.
                return cursor.parseList<SimpleCache>().getOrNull(0)
            }
        }
    }

    /**
     * 按条件查询缓存
     */
    fun queryCacheByType(type: String, limit: Int?): List<SimpleCache> {
        return database?.safeExecute {
            // Sorted by create_time ascending, so a limit keeps the oldest rows; a null limit
            // returns all.
            val cursor = query("simple_cache", null,
                    "cache_type=?", arrayOf(type),
                    null, null, "create_time", limit?.toString())
            cursor.use {
                cursor.parseList<SimpleCache>()
            }
        } ?: emptyList()
    }

    private class UpdateCacheById(private val cache: SimpleCache, private val id: Long) : (SQLiteDatabase) -> Int {
        override fun invoke(db: SQLiteDatabase): Int {
            // Returns the number of rows that SQLiteDatabase.update changed.
            return db.update("simple_cache", cache.toContentValues(),
                    "id=?", arrayOf(id.toString()))
        }
    }

    fun deleteByMaxSize(maxSize: Int, type: String) {
        database?.safeExecute {
            if (maxSize <= 0) {
                cleanByCacheType(type)
            } else {
                val count = queryCacheSize(type)
                // A count of -1 for an absent type never exceeds maxSize, so nothing is deleted.
                if (count > maxSize) {
                    // 条件是cache_type=? 且 create_time不属于最新的maxSize条
                    val selection = "cache_type=? AND " +
                            "create_time NOT IN " +
                            "(SELECT create_time FROM simple_cache WHERE cache_type=? ORDER BY create_time DESC LIMIT ?)"
                    val selectionArgs = arrayOf(type,
                            type,
                            maxSize.toString())
                    // A row survives when its create_time equals any of the newest maxSize times,
                    // so rows with equal times are kept together.
                    execSQL("DELETE FROM simple_cache WHERE $selection", selectionArgs)
                }
            }
        }
    }

    /**
     * 通过type删除缓存
     */
    fun cleanByCacheType(cacheType: String) {
        database?.safeExecute {
            execSQL("DELETE FROM simple_cache WHERE cache_type=?", arrayOf(cacheType))
        }
    }

    fun queryCacheSize(cacheType: String): Int {
        var size = -1
        database?.safeExecute {
            // GROUP BY gives no row for an absent type, leaving size at -1.
            val sql = "SELECT COUNT(*) AS cache_size FROM simple_cache WHERE cache_type = ? GROUP BY cache_type"
            rawQuery(sql, arrayOf(cacheType)).use { cursor ->
                if (cursor.moveToNext()) {
                    val columnIndex = cursor.getColumnIndex("cache_size")
                    val number = if (cursor.isNull(columnIndex)) null else cursor.getInt(columnIndex)
                    if (number != null) {
                        size = number
                    }
                }
            }
        }
        return size
    }

    fun delete(cache: SimpleCache): Int {
        // An unsaved cache without id returns -1 and does not touch the database.
        return cache.id?.let { delete(it) } ?: -1
    }

    fun delete(caches: List<SimpleCache>): Int {
        // Caches without id are dropped from the list.
        val ids = caches.mapNotNull { it.id }.toLongArray()
        return delete(*ids)
    }

    /**
     * 按id删除缓存
     */
    fun delete(vararg ids: Long): Int {
        return database?.safeExecute {
            // The ids are Longs written straight into the SQL, such as 3 and 7 giving "id IN (3,
            // 7)"; returns the deleted row count.
            delete("simple_cache", "id IN (${ids.joinToString(", ")})", emptyArray())
        } ?: 0
    }
}
