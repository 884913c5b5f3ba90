/*
 * Runs every job the owning manager holds, in its map's iteration order, and then clears the
 * manager's running flag. The first Exception stops the remaining jobs and is logged by its
 * message.
 */
package push.sync;

import java.util.Collection;

import push.logger.Logger2;

public class SyncJobRunner implements Runnable {

    public final SyncManager owner;

    public SyncJobRunner(SyncManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            for (SyncManager.SyncJob job : (Collection<SyncManager.SyncJob>) SyncManager.getJobs(this.owner).values()) {
                job.run();
            }
        } catch (Exception e) {
            Logger2.error("Sync job exception :" + e.getMessage());
        }
        SyncManager.setRunning(this.owner, false);
    }
}
