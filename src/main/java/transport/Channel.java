/*
 * Runs a channel's public open and write calls under a per-instance lock from LockRegistry and
 * hands the real work to abstract hooks that a subclass supplies. The base class only reads the
 * opened and connected flags, so subclasses must keep them current. disconnect() adds no locking
 * of its own and forwards to disconnect(false).
 */
package transport;

import java.io.IOException;
import java.io.InterruptedIOException;
import sync.LockRegistry;

// Base of a communications channel. The public calls go through the subclass's hooks, and open,
// write and disconnect each hold the channel's lock.
public abstract class Channel {

    /**
     * Fixed at construction; isServer is the only reader.
     */
    protected final boolean server;
    protected boolean opened = false;
    protected boolean connected = false;
    /**
     * A fresh object per instance, so two channels never share a key in LockRegistry.
     */
    protected final Object lockKey = new Object();

    // Initialize a channel, as a server or as a client.
    protected Channel(boolean server) {
        this.server = server;
    }

    // Whether the channel was made as a server.
    protected boolean isServer() {
        return server;
    }

    // Whether the channel is open or connected, so there is something to release.
    protected boolean isActive() {
        return opened || connected;
    }

    // Whether a peer is connected.
    protected boolean isConnected() {
        return connected;
    }

    // Called under the lock just before the subclass releases its resources.
    protected void onDisconnect(boolean force) {
    }

    // Open the channel. Throws what the subclass's open throws.
    public boolean open() throws IOException {
        // A false return, even with the Long.MAX_VALUE timeout, becomes InterruptedIOException, so
        // openConnection runs only while the lock is held.
        if (!LockRegistry.tryLock(lockKey, Long.MAX_VALUE)) throw new InterruptedIOException();
        try {
            return openConnection();
        }
        finally {
            // Released in finally, so an openConnection that throws does not leave the key locked.
            LockRegistry.unlock(lockKey);
        }
    }

    // Whether the channel is open.
    public boolean isOpen() {
        return opened;
    }

    // Disconnect, waiting for the lock.
    public void disconnect() {
        disconnect(false);
    }

    // Write bytes to the channel. Nothing is written unless it is connected.
    public void write(byte[] bytes) throws IOException {
        if (!LockRegistry.tryLock(lockKey, Long.MAX_VALUE)) throw new InterruptedIOException();
        try {
            // When not connected, nothing is written and no exception is raised, so the caller
            // cannot tell a dropped write from a sent one.
            if (isConnected()) writeBytes(bytes);
        }
        finally {
            LockRegistry.unlock(lockKey);
        }
    }

    protected abstract void disconnect(boolean force);

    protected abstract String getSettings();

    protected abstract String getName();

    protected abstract boolean hasData();

    protected abstract boolean acceptClient();

    /**
     * Called under the lock by open, whose result is this method's result.
     */
    protected abstract boolean openConnection() throws IOException;

    protected abstract int readBytes(byte[] bytes) throws IOException;

    protected abstract void writeBytes(byte[] bytes) throws IOException;
}
