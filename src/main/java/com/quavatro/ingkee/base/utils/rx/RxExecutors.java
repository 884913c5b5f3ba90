/*
 * Maps each constant to an RxJava scheduler and runs a Runnable on a fresh worker of it, either
 * now or after a delay.
 */
package com.quavatro.ingkee.base.utils.rx;

import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.Subscription;
import rx.schedulers.Schedulers;

/** Runs plain tasks on RxJava's schedulers. */
public enum RxExecutors {
    Io, Computation;

    private Scheduler scheduler() {
        return this == Io ? Schedulers.io() : Schedulers.computation();
    }

    public Subscription submit(Runnable task) {
        return delay(task, 0, TimeUnit.MILLISECONDS);
    }

    public Subscription delay(Runnable task, long delay, TimeUnit unit) {
        Scheduler.Worker worker = scheduler().createWorker();
        return worker.schedule(() -> {
            try {
                task.run();
            } finally {
                // Unsubscribing in finally releases the worker even if the task throws.
                // Unsubscribing the returned Subscription cancels a task that has not started yet.
                worker.unsubscribe();
            }
        }, delay, unit);
    }
}
