package app.util;

import android.util.Pair;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class PairUtils {

    /**
     * Keeps pair order. A repeated key overwrites the value but keeps its first position. Keys go
     * through Objects.requireNonNull; null values are allowed.
     */
    @SafeVarargs
    public static <K, V> Map<K, V> toMap(@NonNull Pair<K, V>... pairs) {
        LinkedHashMap<K, V> map = new LinkedHashMap<>();
        for (Pair<K, V> pair : pairs) {
            K k = pair.first;
            Objects.requireNonNull(k);
            map.put(k, pair.second);
        }
        return Collections.unmodifiableMap(map);
    }

    public static <K, V> Pair<K, V> createPair(@NonNull K key, V value) {
        Objects.requireNonNull(key);
        return Pair.create(key, value);
    }
}
