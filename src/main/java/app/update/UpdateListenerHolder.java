package app.update;

import androidx.annotation.NonNull;

/**
 * Process-wide holder for one subclass instance; setInstance replaces any previous one, and
 * instance stays null until then.
 */
public abstract class UpdateListenerHolder {

    public static UpdateListenerHolder instance;

    public static void setInstance(@NonNull UpdateListenerHolder updateListenerHolder) {
        instance = updateListenerHolder;
    }
}
