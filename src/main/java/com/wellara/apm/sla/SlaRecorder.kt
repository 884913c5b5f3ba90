/*
 * Stores SLA report strings in a LocalCache of up to 500 entries and holds pre-report records in
 * an in-memory deque until a path filter arrives. flushPreRecords moves the matching pre-records
 * into the cache and discards the rest. Callers read records with getRecords, wrap them with
 * joinRecords, and delete them by id with removeRecords.
 */
package com.wellara.apm.sla

import com.wellara.apm.base.LocalCache
import com.quavatro.ingkee.logger.IKLog
import java.util.Deque
import java.util.concurrent.LinkedBlockingDeque

internal object SlaRecorder {
    val slaCache by lazy { LocalCache("APM_SLA_RECORDER", 500, pageSize = 20) }
    private val preRecords: Deque<Triple<Long, String, String>> = LinkedBlockingDeque()

    private const val MAX_PRE_RECORD_CAPACITY = 100
    private const val MAX_SLA_RECORD_CAPACITY = 500

    /**
     * Wraps raw entries without escaping: ["{a}", "{b}"] becomes { "data": [{a}, {b}] }.
     */
    fun joinRecords(records: List<String>) = records.joinToString(", ", "{ \"data\": [", "] }")

    fun getRecords() = slaCache.loadPairs().orEmpty()

    fun flushPreRecords(pathFilter: List<String>) {
        if (preRecords.isNotEmpty()) {
            // The double negation keeps only records whose path is in the filter, as (time,
            // content) pairs.
            val filterRecords = preRecords.filterNot { !pathFilter.contains(it.second) }.map { Pair(it.first, it.third) }
            if (filterRecords.isNotEmpty()) {
                val ret = slaCache.insertAll(filterRecords)
                IKLog.d("APM_SLA", "Sava Pre record in local cache, $filterRecords, $ret")
            }
        }
        // The deque is cleared even when nothing matched, so unmatched pre-records are discarded.
        preRecords.clear()
    }

    fun recordSla(time: Long, content: String) {
        // When the cap is reached, the whole cache is wiped rather than the oldest entries.
        if (slaCache.count() >= MAX_SLA_RECORD_CAPACITY) {
            slaCache.clearAll()
        }
        val ret = slaCache.insertOne(time, content)
        // Logs only when insertOne does not return -1.
        if (ret != -1L) {
            IKLog.d("APM_SLA", "Record SLA: $content")
        }
    }

    fun recordPreSla(time: Long, path: String, content: String) {
        // When the deque reaches 100 entries, all of them are dropped before the new one is added.
        if (preRecords.size >= MAX_PRE_RECORD_CAPACITY) {
            preRecords.clear()
        }
        preRecords.add(Triple(time, path, content))
        IKLog.d("APM_SLA", "Record Pre SLA: $path")
    }

    fun removeRecords(ids: List<Long>) = slaCache.deleteByIds(ids)
}
