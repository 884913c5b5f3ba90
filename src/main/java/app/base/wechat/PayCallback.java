/*
 * Two outcomes of a payment: success, or failure with a status and a title to show.
 */
package app.base.wechat;

/**
 * Result of a payment: WXAccount reports WeChat pay results through it, the charge screens receive them.
 */
public interface PayCallback {
    void onSuccess();

    void onFailed(int status, String title);
}
