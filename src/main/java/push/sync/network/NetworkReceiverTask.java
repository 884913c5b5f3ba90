/*
 * Runnable that passes a stored network status receiver and context to that receiver class's
 * static b method, so the call can be queued as a task.
 */
package push.sync.network;

import android.content.Context;

import com.xiaomi.push.service.receivers.NetworkStatusReceiver;

public class NetworkReceiverTask implements Runnable {

    public final NetworkStatusReceiver receiver;
    public final Context context;

    public NetworkReceiverTask(NetworkStatusReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run() {
        NetworkStatusReceiver.b(this.receiver, this.context);
    }
}
