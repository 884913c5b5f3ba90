// Stand-in for the Kuaishou open SDK's sign-in, which is not on any public registry and talks to
// the Kuaishou app. It plays the Kuaishou app: authorize() answers, on the main thread, as a user
// who grants the requested scope, with a fresh auth code (the app's server exchanges it).
package com.kwai.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class KwaiAuthAPI {
    public interface AuthListener {
        void onSuccess(String code);

        void onFailed(int errorCode, String message);
    }

    private KwaiAuthAPI() {
    }

    public static boolean authorize(Activity activity, String scope, AuthListener listener) {
        String code = UUID.randomUUID().toString().replace("-", "");
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(code));
        return true;
    }
}
