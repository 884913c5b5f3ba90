/*
 * Builds a pooled TrackerData record for one event from the tracker configuration, the session and
 * the app state. createTrackData takes a record from TrackerDataPool, fills every field and signs
 * it with the timestamp, user id and session id. object2Map turns the payload into a string-keyed
 * map, either by copying map entries or by reading the object's own declared fields through
 * reflection.
 */
package com.quavatro.ingkee.tracker.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.quavatro.ingkee.tracker.TrackerConfig;
import com.quavatro.ingkee.tracker.Trackers;
import com.quavatro.ingkee.tracker.checksum.SignatureHelper;
import com.quavatro.ingkee.tracker.model.TrackerData;
import com.quavatro.ingkee.tracker.utils.ActivityHelper;
import com.quavatro.ingkee.tracker.utils.SessionManager;
import com.quavatro.ingkee.tracker.utils.TrackerLogger;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class TrackerDataFactory {

    private TrackerDataFactory() {}

    @Nullable
    public static TrackerData createTrackData(@NonNull Object obj, @NonNull String mdEid, @NonNull String mdEtype,
                                              boolean needMdPath) {
        // Without a configuration there is no user id, path or log id to fill in, so the caller
        // gets null and no pooled record is taken.
        TrackerConfig config = Trackers.getInstance().getTrackerConfig();
        if (config == null) return null;

        // One timestamp feeds both md_etime and the signature, so the two always agree.
        long currentTimeMillis = System.currentTimeMillis();
        String userId = config.getUid();
        String sessionId = SessionManager.getSessionId();

        TrackerData trackerData = TrackerDataPool.getInstance().acquire();
        trackerData.md_einfo = object2Map(obj);
        trackerData.md_eid = mdEid;
        trackerData.md_etype = mdEtype;
        trackerData.md_etime = String.valueOf(currentTimeMillis);
        trackerData.md_userid = userId;
        trackerData.md_mod = ActivityHelper.getInstance().isBackground() ? "0" : "1";
        trackerData.md_path = needMdPath ? config.getMdPath() : "";
        trackerData.md_session = sessionId;
        trackerData.md_chk = SignatureHelper.buildSignature(currentTimeMillis, userId, sessionId);
        trackerData.md_logid = config.getLogId();

        return trackerData;
    }

    @NonNull
    private static HashMap<String, Object> object2Map(final Object obj) {
        HashMap<String, Object> map = new HashMap<>();
        // A null payload yields an empty map, never null.
        if (obj == null) return map;

        if (obj instanceof Map) {
            Map<?, ?> objMap = (Map<?, ?>) obj;
            for (Object key : objMap.keySet()) {
                // Null keys are dropped and other keys are stored under toString(), so distinct
                // keys with equal text collide and the last one iterated wins.
                if (key == null) {
                    continue;
                }
                Object oneVal = objMap.get(key);
                if (key instanceof String) {
                    map.put((String) key, oneVal);
                } else {
                    map.put(key.toString(), oneVal);
                }
            }
            return map;
        }

        Class clz = obj.getClass();
        // Only the class's own fields are read, not inherited ones; if listing them throws, the
        // empty array leaves the map empty.
        Field[] fields = new Field[0];
        try {
            fields = clz.getDeclaredFields();
        } catch (Exception e) {
            TrackerLogger.e(String.format("TrackerDataFactory: 无法通过反射拿到fields, obj=%s, e=%s", obj, e));
        }
        for (Field field : fields) {
            if (field == null) continue;
            try {
                field.setAccessible(true);
                String key = field.getName();
                // serialVersionUID is left out; a field that cannot be read is logged and skipped
                // while the rest are still copied.
                if (!key.equals("serialVersionUID")) {
                    Object val = field.get(obj);
                    map.put(key, val);
                }
            } catch (Exception e) {
                TrackerLogger.e(String.format(
                        "TrackerDataFactory: field获取失败, obj=%s, field=%s, e=%s", obj, field, e
                ));
            }
        }

        return map;
    }
}
