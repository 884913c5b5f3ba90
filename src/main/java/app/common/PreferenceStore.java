/*
 * Lazily creates one shared store over a single private SharedPreferences file. putString collects
 * writes into one shared Editor under lock, and commitEdits commits it synchronously and drops it
 * on success so the next write opens a fresh Editor. Reads go straight to SharedPreferences and do
 * not see writes that have not been committed.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.base.AppContextHolder;

@Deprecated
public final class PreferenceStore {
    public static PreferenceStore instance = null;
    public static final Object lock = new Object();
    public Context context = null;
    /**
     * Null means no pending writes; putString creates it and only a successful commit clears it.
     */
    public SharedPreferences.Editor editor = null;

    public PreferenceStore(Context context) {
        this.context = context;
    }

    public static PreferenceStore getInstance() {
        Class cls = PreferenceStore.class;
        synchronized (cls) {
            if (instance == null) {
                synchronized (cls) {
                    if (instance == null) {
                        instance = new PreferenceStore(AppContextHolder.getContext());
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Returns false when nothing is pending, when the commit fails or when it throws; on failure
     * the Editor is kept, so its writes go out with the next commit.
     */
    public boolean commitEdits() {
        try {
            synchronized (lock) {
                if (this.editor == null) {
                    return false;
                }
                boolean commit = this.editor.commit();
                if (commit) {
                    this.editor = null;
                }
                return commit;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public final Context getContext() {
        return this.context;
    }

    public SharedPreferences getPrefs() {
        // Mode 0 is Context.MODE_PRIVATE.
        return getContext().getSharedPreferences("duomi_share_preference", 0);
    }

    /**
     * A stored empty string counts as missing, so the default is returned for it as well as for a
     * null context.
     */
    public String getString2(String str, String str2) {
        Context context = getContext();
        if (context == null) {
            return str2;
        }
        String string = getPrefs().getString(str, str2);
        if (TextUtils.isEmpty(string)) {
            string = str2;
        }
        return string;
    }


    public void putString(String str, String str2) {
        Context context = getContext();
        if (context != null) {
            synchronized (lock) {
                if (this.editor == null) {
                    this.editor = getPrefs().edit();
                }
                this.editor.putString(str, str2);
            }
        }
    }
}
