/*
 * One thread class with two behaviours, chosen by the constructor and kept in mode. Mode 0 runs at
 * the lowest priority and blocks in wait() until it is interrupted, then ends. Mode 1 is a daemon.
 * Under WatchdogTimeout.lock, it takes the next timed-out node from EmptyComposerKey.awaitTimeout,
 * then calls timedOut on it after releasing the lock. It stops when the returned node is
 * WatchdogTimeout.head, which it clears to null first.
 */
package app.watchdog;

import android.os.Process;

import java.util.concurrent.locks.ReentrantLock;

import ld.EmptyComposerKey;

import sd.WatchdogTimeout;

public final class CleanupThread extends Thread {
    // 0: idle low-priority thread, otherwise: timeout watchdog
    public final int mode;

    public CleanupThread(ThreadGroup threadGroup) {
        super(threadGroup, "GmsDynamite");
        this.mode = 0;
    }

    public CleanupThread() {
        super("Okio Watchdog");
        this.mode = 1;
        setDaemon(true);
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                // 19 is Android's lowest thread priority, THREAD_PRIORITY_LOWEST.
                Process.setThreadPriority(19);
                synchronized (this) {
                    try {
                        while (true) {
                            // wait() sits in an endless loop, so a notify or spurious wakeup just
                            // waits again; only an interrupt leaves it.
                            wait();
                        }
                    } catch (InterruptedException unused) {
                    }
                }
                return;

            default:
                while (true) {
                    try {
                        ReentrantLock reentrantLock = WatchdogTimeout.lock;
                        ReentrantLock reentrantLock2 = WatchdogTimeout.lock;
                        reentrantLock2.lock();
                        WatchdogTimeout r;
                        try {
                            r = EmptyComposerKey.awaitTimeout();
                            // Getting head back ends this thread; head is set to null while still
                            // holding the lock.
                            if (r == WatchdogTimeout.head) {
                                WatchdogTimeout.head = null;
                                return;
                            }
                        } finally {
                            reentrantLock2.unlock();
                        }
                        // Notify the timed-out node outside the lock
                        if (r != null) {
                            r.timedOut();
                        }
                    } catch (InterruptedException unused2) {
                    }
                }
        }
    }
}
