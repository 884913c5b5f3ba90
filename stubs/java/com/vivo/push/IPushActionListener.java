// Stand-in for vivo push's result callback (see PushClient).
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
