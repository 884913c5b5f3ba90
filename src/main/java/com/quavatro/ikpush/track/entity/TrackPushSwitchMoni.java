/*
 * Single-field payload; status stays null until it is set.
 */
package com.quavatro.ikpush.track.entity;

import com.cylatia.track.ProguardKeep;

/**
 * 通知开关 (push_switch_moni): "on" or "off", filled by PushTracker.trackPushSwitch.
 */
public class TrackPushSwitchMoni implements ProguardKeep {
    public String status;
}
