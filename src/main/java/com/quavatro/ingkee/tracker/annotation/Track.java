/*
 * Runtime-retained annotation for types and local variables that carries an event's id and log
 * type, plus a real-time flag, a priority (Normal unless set) and whether the path is recorded
 * (true by default).
 */
package com.quavatro.ingkee.tracker.annotation;

import androidx.annotation.NonNull;

import com.quavatro.ingkee.tracker.model.LogType;
import com.quavatro.ingkee.tracker.model.TrackerPriority;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.LOCAL_VARIABLE})
public @interface Track {

    @NonNull
    String md_eid();
    @NonNull
    LogType md_etype();

    boolean isRealTime() default false;
    @NonNull
    TrackerPriority md_priority() default TrackerPriority.Normal;
    boolean needMdPath() default true;
}
