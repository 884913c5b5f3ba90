/*
 * Contract for one push vendor: init once with a context, then register and unregister per user
 * id.
 */
package app.push.loader;

import android.content.Context;

abstract public class PushLoader {
    abstract public void init(Context context);

    abstract public void register(Context context, int uid);

    abstract public void unregister(Context context, int uid);
}
