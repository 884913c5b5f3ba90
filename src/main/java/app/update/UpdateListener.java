package app.update;

/**
 * Callback pair reporting a success or a failure, both without arguments.
 */
public interface UpdateListener {

    void onSuccess();
    void onFailure();
}
