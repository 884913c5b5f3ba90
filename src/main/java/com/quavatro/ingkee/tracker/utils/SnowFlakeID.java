/*
 * register keeps one generator per chunk id in a concurrent map, and each generator stamps prefix,
 * time, its own counter and a random node. The stateless parser checks that a key has four fields
 * before reading its prefix or time back.
 */
package com.quavatro.ingkee.tracker.utils;

import androidx.annotation.NonNull;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Keys of stored tracker records: "&lt;chunkID&gt;_&lt;millis&gt;_&lt;seq&gt;_&lt;node&gt;". The chunk id tells
 * which zone a stored key belongs to, the time orders records, and the sequence with a random
 * node per generator keeps keys unique within a millisecond and across restarts.
 */
public class SnowFlakeID {

    private static final String SEPARATOR = "_";

    private SnowFlakeID() {
    }

    public static class SnowFlakeIDGenerator {

        private static final Map<String, SnowFlakeIDGenerator> sGenerators = new ConcurrentHashMap<>();

        @NonNull
        private final String mBizPrefix;
        /**
         * A non-negative random int written in base 36: 35 gives "z" and 36 gives "10". Base-36
         * digits never include the separator.
         */
        private final String mNode = Integer.toString(new SecureRandom().nextInt(Integer.MAX_VALUE), 36);
        /**
         * Counts every key this generator makes and is never reset, so two keys made in the same
         * millisecond still differ.
         */
        private final AtomicLong mSequence = new AtomicLong();

        private SnowFlakeIDGenerator(@NonNull String bizPrefix) {
            mBizPrefix = bizPrefix;
        }

        /**
         * One generator per chunk id; registering an id again returns its generator.
         */
        @NonNull
        public static SnowFlakeIDGenerator register(@NonNull String chunkId) {
            // computeIfAbsent is atomic on ConcurrentHashMap, so concurrent registrations of one
            // id share a generator, and the id itself becomes the prefix.
            return sGenerators.computeIfAbsent(chunkId, SnowFlakeIDGenerator::new);
        }

        @NonNull
        public String generateSnowFlakeID() {
            return mBizPrefix + SEPARATOR + System.currentTimeMillis() + SEPARATOR
                    + mSequence.getAndIncrement() + SEPARATOR + mNode;
        }
    }

    public static class SnowFlakeIDParser {

        private SnowFlakeIDParser() {
        }

        public static boolean isValidID(String id) {
            if (id == null) {
                return false;
            }
            // split takes a regex and drops trailing empty strings. A prefix containing an
            // underscore gives more than four parts, so such keys fail here.
            String[] parts = id.split(SEPARATOR);
            if (parts.length != 4 || parts[0].isEmpty() || parts[3].isEmpty()) {
                return false;
            }
            try {
                // Only parsability matters here: a negative number passes, while an empty or
                // non-numeric field fails.
                Long.parseLong(parts[1]);
                Long.parseLong(parts[2]);
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        }

        /**
         * The chunk id the key was made for, or "" for an invalid key.
         */
        @NonNull
        public static String parseBizPrefix(String id) {
            return isValidID(id) ? id.split(SEPARATOR)[0] : "";
        }

        /**
         * The time the key was made, or 0 for an invalid key.
         */
        public static long parseTimeMillis(String id) {
            return isValidID(id) ? Long.parseLong(id.split(SEPARATOR)[1]) : 0;
        }
    }
}
