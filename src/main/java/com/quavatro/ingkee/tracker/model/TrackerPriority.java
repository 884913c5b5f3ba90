package com.quavatro.ingkee.tracker.model;

import androidx.annotation.NonNull;

/**
 * 埋点数据优先级;
 * Core为最高优先级, Normal为最低优先级
 */
public enum TrackerPriority {

    /**
     * Lower level means higher priority; getLevelString gives "1", "2" or "3".
     */
    Core(1), // 核心, 最高优先级
    Important(2), // 重要, 高优先级
    Normal(3); // 普通, 正常优先级

    private final int level;

    TrackerPriority(int level) {
        this.level = level;
    }

    /**
     * 等级越高, 这个数值越低
     * */
    public int getLevel() {
        return level;
    }
    @NonNull
    public String getLevelString() {
        return String.valueOf(level);
    }
}
