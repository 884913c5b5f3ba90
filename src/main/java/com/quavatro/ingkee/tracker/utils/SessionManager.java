/*
 * Lazily makes one session id per process from the installed generator and reuses it; the class
 * lock guards both fields.
 */
package com.quavatro.ingkee.tracker.utils;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The session id sent with each record: made once per process by the generator the tracker sets.
 */
public class SessionManager {

    public interface SessionGenerator {
        String newSession();
    }

    private static SessionGenerator sGenerator;
    private static String sSessionId;

    private SessionManager() {
    }

    public static synchronized void setSessionGenerator(@NonNull Context context, @NonNull SessionGenerator generator) {
        sGenerator = generator;
        // Clearing the id makes the next getSessionId ask the new generator.
        sSessionId = null;
    }

    /**
     * "" until a generator is set.
     */
    @NonNull
    public static synchronized String getSessionId() {
        if (sSessionId == null && sGenerator != null) {
            // If newSession returns null, the id stays unset, so the generator is asked again on
            // the next call.
            sSessionId = sGenerator.newSession();
        }
        return sSessionId == null ? "" : sSessionId;
    }
}
