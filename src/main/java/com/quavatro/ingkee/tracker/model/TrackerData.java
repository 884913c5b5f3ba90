/*
 * Mutable record for one tracked event, reused through TrackerDataPool, with string fields except
 * the payload. reset nulls every field so a pooled record carries nothing over. toHashMap copies
 * the ten fields under their own names and toJson serializes that map, while fromJson parses JSON
 * into a new instance through the same JSON helper.
 */
package com.quavatro.ingkee.tracker.model;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavatro.ingkee.tracker.data.TrackerDataPool;

import app.common.JsonUtils;

import java.util.HashMap;

/**
 * Keep stops code shrinking from removing or renaming the class, so its public field names stay
 * usable by the reflection-based JSON parsing in fromJson.
 */
@Keep
public class TrackerData {

    public Object md_einfo; // 事件相关信息
    public String md_eid;   // 事件ID
    public String md_etype; // 事件类型(点击、访问、基础、质量等)
    public String md_etime; // 事件发生的时间(毫秒级时间戳)
    public String md_userid;// 用户ID
    public String md_mod;   // 事件发生的类型(是后台行为还是前台行为, 0-后台事件, 1-前台事件)
    public String md_path;  // 事件路径
    public String md_session;  // 会话标识
    public String md_chk;   // 校验值(由事件时间戳+用户ID+session计算得到)
    /**
     * Log id copied from the tracker configuration when the record is built.
     */
    public String md_logid;

    @Nullable
    public static TrackerData fromJson(@Nullable String userDataJson) {
        return (TrackerData) JsonUtils.fromJson(userDataJson, TrackerData.class);
    }

    @Override
    public void finalize() {
        TrackerDataPool.getInstance().release(this);
    }

    /**
     * Must clear every field; a field added to the class but not here would leak from one pooled
     * event into the next.
     */
    public void reset() {
        this.md_einfo = null;
        this.md_eid = null;
        this.md_etype = null;
        this.md_etime = null;
        this.md_userid = null;
        this.md_mod = null;
        this.md_path = null;
        this.md_session = null;
        this.md_chk = null;
        this.md_logid = null;
    }

    @NonNull
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("md_einfo", md_einfo);
        map.put("md_etype", md_etype);
        map.put("md_eid", md_eid);
        map.put("md_etime", md_etime);
        map.put("md_userid", md_userid);
        map.put("md_mod", md_mod);
        map.put("md_path", md_path);
        map.put("md_session", md_session);
        map.put("md_chk", md_chk);
        map.put("md_logid", md_logid);
        return map;
    }

    @NonNull
    public String toJson() {
        return JsonUtils.toJson(toHashMap());
    }

    @NonNull
    @Override
    public String toString() {
        return "TrackerData{" +
                "md_einfo=" + md_einfo +
                ", md_eid='" + md_eid + '\'' +
                ", md_etype='" + md_etype + '\'' +
                ", md_etime='" + md_etime + '\'' +
                ", md_userid='" + md_userid + '\'' +
                ", md_mod='" + md_mod + '\'' +
                ", md_path='" + md_path + '\'' +
                ", md_session='" + md_session + '\'' +
                ", md_chk='" + md_chk + '\'' +
                ", md_logid='" + md_logid + '\'' +
                '}';
    }
}
