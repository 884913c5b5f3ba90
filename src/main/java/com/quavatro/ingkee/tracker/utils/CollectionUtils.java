/*
 * Static helpers for building maps and pairs and for checking whether a collection is empty; the
 * class is marked deprecated.
 */
package com.quavatro.ingkee.tracker.utils;

import android.util.Pair;

import androidx.annotation.NonNull;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

@Deprecated
public class CollectionUtils {

    private CollectionUtils() {
        // Throws even when called through reflection, so no instance can ever exist.
        throw new AssertionError();
    }

    @SafeVarargs
    public static <K, V> Map<K, V> dict(@NonNull Pair<K, V>... items) {
        // LinkedHashMap keeps the order of the arguments; for a duplicate key the later value wins
        // but the key keeps its first position.
        Map<K, V> map = new LinkedHashMap<>();
        for (Pair<K, V> pair : items) {
            map.put(pair.first, pair.second);
        }
        return Collections.unmodifiableMap(map);
    }

    public static <V> boolean isEmpty(Collection<V> collections) {
        // A null collection counts as empty.
        return collections == null || collections.isEmpty();
    }

    public static <K, V> Pair<K, V> pair(@NonNull K k, V v) {
        return Pair.create(k, v);
    }

}
