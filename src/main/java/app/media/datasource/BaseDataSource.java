/*
 * Keeps the transfer listeners of a data source and passes each lifecycle event on to them.
 * Subclasses call transferInitializing, transferStarted, bytesTransferred and transferEnded in
 * that order around their reads. transferStarted stores the DataSpec that later byte and end
 * events report, and transferEnded clears it, so those two events need a start before them.
 */
package app.media.datasource;

import util.Assertions;

import util.Checks;

import java.util.ArrayList;

public abstract class BaseDataSource implements DataSource {
    private DataSpec dataSpec;
    private final boolean isNetwork;
    /**
     * Tracks the number of listeners added; every notification loop runs up to this count.
     */
    private int listenerCount;
    private final ArrayList listeners;

    protected BaseDataSource(boolean isNetwork) {
        this.isNetwork = isNetwork;
        this.listeners = new ArrayList(1);
    }

    @Override
    public final void addTransferListener(TransferListener transferListener) {
        Checks.checkNotNull(transferListener);
        // A listener already present (by equals) is ignored, so each listener is added once and
        // hears each event once.
        if (this.listeners.contains(transferListener)) {
            return;
        }
        this.listeners.add(transferListener);
        this.listenerCount++;
    }

    protected final void bytesTransferred(int bytesTransferred) {
        // Relies on the DataSpec stored by transferStarted; before a start or after an end there
        // is none to report.
        DataSpec dataSpec = (DataSpec) Assertions.castNonNull(this.dataSpec);
        for (int i = 0; i < this.listenerCount; i++) {
            ((TransferListener) this.listeners.get(i)).onBytesTransferred(this, dataSpec, this.isNetwork, bytesTransferred);
        }
    }

    protected final void transferEnded() {
        DataSpec dataSpec = (DataSpec) Assertions.castNonNull(this.dataSpec);
        for (int i = 0; i < this.listenerCount; i++) {
            ((TransferListener) this.listeners.get(i)).onTransferEnd(this, dataSpec, this.isNetwork);
        }
        // Cleared so the next transfer must call transferStarted again before reporting bytes.
        this.dataSpec = null;
    }

    protected final void transferInitializing(DataSpec dataSpec) {
        for (int i = 0; i < this.listenerCount; i++) {
            ((TransferListener) this.listeners.get(i)).onTransferInitializing(this, dataSpec, this.isNetwork);
        }
    }

    protected final void transferStarted(DataSpec dataSpec) {
        this.dataSpec = dataSpec;
        for (int i = 0; i < this.listenerCount; i++) {
            ((TransferListener) this.listeners.get(i)).onTransferStart(this, dataSpec, this.isNetwork);
        }
    }
}
