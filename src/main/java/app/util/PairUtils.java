package app.util;

import android.util.Pair;

import androidx.annotation.NonNull;

import app.lib.common.core.base.util.CheckUtils;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class PairUtils {

    /**
     * Keeps pair order. A repeated key overwrites the value but keeps its first position. Keys go
     * through CheckUtils.checkNotNull; null values are allowed.
     */
    @SafeVarargs
    public static <K, V> Map<K, V> toMap(@NonNull Pair<K, V>... pairs) {
        LinkedHashMap<K, V> map = new LinkedHashMap<>();
        for (Pair<K, V> pair : pairs) {
            K k = pair.first;
            CheckUtils.checkNotNull(k);
            map.put(k, pair.second);
        }
        return Collections.unmodifiableMap(map);
    }

    public static <K, V> Pair<K, V> createPair(@NonNull K key, V value) {
        CheckUtils.checkNotNull(key);
        return Pair.create(key, value);
    }
}
