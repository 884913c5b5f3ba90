/*
 * Holds one int resource id constant, and the private constructor prevents instances.
 */
package com.galleza.common.okhttplog;

public final class R$string {
    public static final int app_name = 2131820572;

    private R$string() {
    }
}
