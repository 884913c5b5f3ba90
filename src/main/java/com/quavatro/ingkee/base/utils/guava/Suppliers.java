/*
 * Wraps a Supplier for use across threads: memoize caches the first result, and
 * synchronizedSupplier lets one caller at a time into the delegate.
 */
package com.quavatro.ingkee.base.utils.guava;

import java.util.function.Supplier;

public final class Suppliers {
    private Suppliers() {
    }

    /** Asks the delegate once, on the first get, and hands back that value from then on. */
    public static <T> Supplier<T> memoize(Supplier<T> delegate) {
        return new Supplier<T>() {
            private volatile boolean done;
            private T value;

            @Override
            public T get() {
                // Double-checked lock: value is written before the volatile done, so a reader that
                // sees done also sees value. A null result stays cached, and a delegate that
                // throws leaves done false, so the next get retries.
                if (!done) {
                    synchronized (this) {
                        if (!done) {
                            value = delegate.get();
                            done = true;
                        }
                    }
                }
                return value;
            }
        };
    }

    /** Serialises the calls to the delegate. */
    public static <T> Supplier<T> synchronizedSupplier(Supplier<T> delegate) {
        return new Supplier<T>() {
            @Override
            public synchronized T get() {
                return delegate.get();
            }
        };
    }
}
