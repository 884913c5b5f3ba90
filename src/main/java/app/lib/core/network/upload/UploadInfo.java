/*
 * Immutable snapshot: FileBody makes one for each chunk written, and an error report carries
 * progress 0.
 */
package app.lib.core.network.upload;

/**
 * Where an upload goes and how much of it is sent (0..1).
 */
public class UploadInfo {
    private final String url;
    private final float progress;

    public UploadInfo(String url, float progress) {
        this.url = url;
        this.progress = progress;
    }

    public String url() {
        return url;
    }

    public float progress() {
        return progress;
    }
}
