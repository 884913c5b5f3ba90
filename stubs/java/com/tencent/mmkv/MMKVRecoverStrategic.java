// Stand-in for MMKV's recovery choices (see MMKV).
package com.tencent.mmkv;

public enum MMKVRecoverStrategic {
    OnErrorDiscard, OnErrorRecover
}
