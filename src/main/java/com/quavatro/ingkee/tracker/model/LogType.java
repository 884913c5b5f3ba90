/*
 * Event log categories, each carrying a lowercase name returned by getName. A read-only map from
 * each constant to its name is built once when the enum initializes, and the static getName(type)
 * delegates to the instance method.
 */
package com.quavatro.ingkee.tracker.model;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public enum LogType implements Serializable {
    Click("click"), Visit("visit"), Basic("basic"), Quality("quality"),
    Action("action"), Batch("batch"), Other("other");

    @Deprecated
    public static final Map<LogType, String> type2NameMap = Collections.unmodifiableMap(getType2NameMap());
    @NonNull
    private final String mName;

    LogType(@NonNull String name) {
        this.mName = name;
    }

    private static HashMap<LogType, String> getType2NameMap() {
        HashMap<LogType, String> type2NameMap = new HashMap<>();
        for (LogType type : LogType.values()) {
            if (type != null)
                type2NameMap.put(type, type.getName());
        }
        return type2NameMap;
    }

    @NonNull
    public String getName() {
        return mName;
    }

    @Deprecated
    @NonNull
    public static String getName(LogType type) {
        return type.getName();
    }
}
