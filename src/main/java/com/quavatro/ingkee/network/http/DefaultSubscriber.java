/*
 * Logs errors from an RxJava subscription and ignores completion and items. onError wraps the
 * throwable in InkeSubscriberException, with the tag as its message, and logs the full stack trace
 * under "IKNetwork".
 */
package com.quavatro.ingkee.network.http;

import android.util.Log;

import rx.Subscriber;

/**
 * 默认订阅的方式，什么都不做仅仅打印错误日志，必要时由子类进行实现
 */
public class DefaultSubscriber<T> extends Subscriber<T> {

    /**
     * 错误日志中附带的标记，区分错误来源
     */
    public String tag = "";



    public DefaultSubscriber(String tag) {
        this.tag = tag;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // The wrapper puts the tag at the top of the logged trace, with the original throwable as
        // its cause.
        InkeSubscriberException insertpoint = new InkeSubscriberException(tag, e);
        Log.e("IKNetwork", Log.getStackTraceString(insertpoint));
    }

    @Override
    public void onNext(T t) {

    }

    public static class InkeSubscriberException extends RuntimeException {
        public InkeSubscriberException(String tag, Throwable e) {
            super(tag, e);
        }
    }
}
