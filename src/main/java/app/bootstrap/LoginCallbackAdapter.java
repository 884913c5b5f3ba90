/*
 * Base login listener that logs each event and keeps push subscription in step with it. Logout
 * unregisters using the user's uid, and login registers using the user id, both cast to int. Login
 * failure is only logged, and subclasses that call super keep the push behaviour.
 */
package app.bootstrap;

import com.quavatro.ingkee.logger.IKLog;
import com.lansanex.guaziskits.UserManager;

import account.data.PushFacade;

/**
 * 用户登陆登出相关逻辑
 */
public abstract class LoginCallbackAdapter implements LoginListener {

    @Override
    public void onLoginFailed(int errorCode, String errorMsg) {
        IKLog.d("登录失败了");
    }

    @Override
    public void onLogout() {
        /*
        * 用户登出, 取消订阅
        * */
        IKLog.d("登出成功了");
        PushFacade pushFacade = PushFacade.getInstance();
        pushFacade.unregisterOnLogout((int) UserManager.INSTANCE.getUid());
    }

    @Override
    public void onLogin() {
        /*
         * 用户登陆，订阅服务
         * */
        IKLog.d("登陆成功了");
        PushFacade pushFacade = PushFacade.getInstance();
        pushFacade.registerOnLogin((int) UserManager.INSTANCE.getUserId());
    }
}
