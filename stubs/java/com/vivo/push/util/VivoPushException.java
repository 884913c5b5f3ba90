// Stand-in for vivo push's error (see com.vivo.push.PushClient).
package com.vivo.push.util;

public class VivoPushException extends Exception {
    public VivoPushException(String message) {
        super(message);
    }
}
