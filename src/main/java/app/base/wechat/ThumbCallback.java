/*
 * States are reported as int constants through one optional method, so a caller overrides only
 * what it needs.
 */
package app.base.wechat;

/**
 * Progress of a WeChat share through WXAccount; every state is optional to hear.
 */
public interface ThumbCallback {
    int STATE_START = 0;
    int STATE_SUCCESS = 1;
    int STATE_FAILED = 2;

    default void onStateChanged(int state, String message) {
    }
}
