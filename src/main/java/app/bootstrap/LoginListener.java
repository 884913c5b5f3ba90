/*
 * Callback contract for login success, login failure with a code and message, and logout.
 */
package app.bootstrap;

/***
 * 用户登陆登出相关逻辑
 */
public interface LoginListener {

    void onLoginFailed(int errorCode, String errorMsg);


    void onLogout();


    void onLogin();
}
