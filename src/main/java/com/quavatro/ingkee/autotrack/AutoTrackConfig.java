/*
 * Plain holder of the auto-track settings; its strings start empty instead of null, and debuggable
 * starts false.
 */
package com.quavatro.ingkee.autotrack;

/**
 * Settings of the auto-track SDK, read from the manifest by TrackInit.
 */
public class AutoTrackConfig {
    public String appid = "";
    public String appToken = "";
    public String userToken = "";
    public String biz = "";
    public String configUrl = "";
    public boolean debuggable;
}
