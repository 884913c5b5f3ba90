/*
 * Plain payload of public String fields, each null until set; even msgtime, timestamp and
 * notify_enabled are carried as strings.
 */
package com.quavatro.ikpush.track.entity;

import com.cylatia.track.ProguardKeep;

/**
 * 推送到达 (push_arrive): filled by PushTracker.trackPushArrive.
 */
public class TrackPushArrive implements ProguardKeep {
    public String action;
    public String msgtime;
    public String source;
    public String task_id;
    public String timestamp;
    public String type;
    public String notify_enabled;
    public String busi_type;
}
