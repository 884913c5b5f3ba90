/*
 * Plain payload of public String fields left null until set, including the device details brand,
 * model and incremental beside the message fields.
 */
package com.quavatro.ikpush.track.entity;

import com.cylatia.track.ProguardKeep;

/**
 * 推送点击 (push_click): filled by PushTracker.trackPushClick.
 */
public class TrackPushClick implements ProguardKeep {
    public String msgtime;
    public String target;
    public String task_id;
    public String type;
    public String busi_type;
    public String is_notify;
    public String notify_channel;
    public String brand;
    public String model;
    public String incremental;
}
