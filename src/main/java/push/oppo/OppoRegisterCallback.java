/*
 * Adapter over the push SDK's ICallBackResultService. Subclasses implement only onRegister;
 * unregister, push-time, status and error results land in empty methods and are dropped.
 */
package push.oppo;

import com.heytap.msp.push.callback.ICallBackResultService;

/**
 * The register result is all OppoPushLoader waits for; the other answers are ignored.
 */
public abstract class OppoRegisterCallback implements ICallBackResultService {
    @Override
    public abstract void onRegister(int code, String token);

    @Override
    public void onUnRegister(int code) {
    }

    @Override
    public void onSetPushTime(int code, String pushTime) {
    }

    @Override
    public void onGetPushStatus(int code, int status) {
    }

    @Override
    public void onGetNotificationStatus(int code, int status) {
    }

    @Override
    public void onError(int code, String message) {
    }
}
