/*
 * Reads the HikariCP pool MXBean's active, idle, total and waiting-thread counts live on each
 * call; nothing is cached, so successive calls can differ.
 */
package welsara;

import com.zaxxer.hikari.HikariPoolMXBean;

/** The pool's connection counts. */
final class PoolStats {
    private final transient HikariPoolMXBean pool;

    PoolStats(HikariPoolMXBean pool) {
        this.pool = pool;
    }

    int getActive() {
        return this.pool.getActiveConnections();
    }

    int getIdle() {
        return this.pool.getIdleConnections();
    }

    int getTotal() {
        return this.pool.getTotalConnections();
    }

    int getWaiting() {
        return this.pool.getThreadsAwaitingConnection();
    }
}
