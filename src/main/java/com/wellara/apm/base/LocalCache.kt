/*
 * Stores string records of one cache type, keyed by a Long creation time, in a SimpleCacheDao
 * table, optionally buffering them first in an in-memory map. When memoryCacheSize is positive,
 * inserts go to the map and return -2 until it fills, and then the map and any new batch are
 * written to the database together. Otherwise each insert goes straight to the database, capped by
 * maxCacheSize when that is positive. Readers call loadPairs, which flushes the map before
 * reading, and later delete handled rows by id.
 */
package com.wellara.apm.base

import com.wellara.apm.base.database.dao.SimpleCacheDao
import com.wellara.apm.base.database.tables.SimpleCache
import com.quavatro.ingkee.logger.IKLog
import java.util.concurrent.ConcurrentHashMap

class LocalCache(private val cacheType: String,
                 private val maxCacheSize: Int = -1,
                 private val pageSize: Int = 50,
                 private val memoryCacheSize: Int = 0) {

    private val dao: SimpleCacheDao by lazy { SimpleCacheDao() }
    /**
     * Keyed by creation time, so two buffered records with the same key overwrite each other.
     */
    private val memoryCache: ConcurrentHashMap<Long, String> by lazy { ConcurrentHashMap<Long, String>() }

    fun clearAll() {
        dao.cleanByCacheType(cacheType)
        memoryCache.clear()
    }

    fun count(): Int {
        var size = dao.queryCacheSize(cacheType)
        if (size < 0) {
            size = 0
        }
        // A negative size from the DAO counts as zero, and buffered records are added so the total
        // includes unflushed entries.
        return size + memoryCache.size
    }

    fun flushMemoryCache(): List<Long> {
        return if (memoryCacheSize > 0 && memoryCache.size > 0) {
            memoryCache.toList()
                .map { SimpleCache(null, it.first, cacheType, it.second) }
                .onEach {
                    memoryCache.remove(it.createTime)
                }
                .let {
                    insertRecords(it)
                }
        } else {
            emptyList()
        }
    }

    fun loadPairs(): List<Pair<Long, String>> {
        // Flushing first makes buffered records visible to the query, which returns at most
        // pageSize rows; rows without an id are dropped.
        flushMemoryCache()

        return dao.queryCacheByType(cacheType, pageSize)
            .mapNotNull { it.id?.to(it.content) }
    }

    fun deleteByIds(ids: List<Long>): Int {
        // Negative ids, such as the -2 returned for buffered records, are filtered out before the
        // delete.
        return dao.delete(*ids.filter { it >= 0 }.toLongArray())
    }

    fun insertOne(key: Long, content: String): Long {
        return if (memoryCacheSize <= 0) {
            dao.insert(SimpleCache(null, key, cacheType, content), maxCacheSize.takeIf { it > 0 })
                .also {
                    if (it == -1L) {
                        IKLog.e("APM", "", Throwable("Insert local cache db fail: key=$key, content=$content"))
                    }
                }
        } else {
            // Example: with memoryCacheSize 3 and three buffered records, those three are written
            // to the database and the new one is buffered, so the map never holds more than
            // memoryCacheSize entries.
            if (memoryCache.size >= memoryCacheSize) {
                flushMemoryCache()
            }
            // -2 marks a record kept in the memory cache instead of the database
            -2L.also {
                memoryCache[key] = content
            }
        }
    }

    fun insertAll(createTimeAndValues: List<Pair<Long, String>>): List<Long> {
        return if (memoryCacheSize <= 0) {
            createTimeAndValues.map {
                SimpleCache(null, it.first, cacheType, it.second)
            }.let {
                dao.insert(it, maxCacheSize.takeIf { s -> s > 0 })
                    .onEach {
                        if (it == -1L) {
                            IKLog.e("APM", "", Throwable("Insert local cache db fail"))
                        }
                    }
            }
        } else {
            val total = memoryCache.size + createTimeAndValues.size
            // Example: with memoryCacheSize 10, 4 buffered records and a batch of 6, the total is
            // 10, so all 10 records are inserted at once and the returned ids cover the buffered
            // ones as well.
            if (total >= memoryCacheSize) {
                memoryCache.toList()
                    .map { SimpleCache(null, it.first, cacheType, it.second) }
                    .onEach {
                        memoryCache.remove(it.createTime)
                    }
                    .plus(createTimeAndValues.map { SimpleCache(null, it.first, cacheType, it.second) })
                    .let { insertRecords(it) }
            } else {
                createTimeAndValues.map {
                    memoryCache[it.first] = it.second
                    -2L
                }
            }
        }
    }

    private fun insertRecords(list: List<SimpleCache>): List<Long> {
        return dao.insert(list, maxCacheSize.takeIf { it > 0 })
    }
}
