/*
 * Tests the Database module: that its file lies in the data folder, that stop waits for a running
 * job and runs none submitted later, and that a failing statement inside a job reaches the
 * ErrorReporter. Jobs are Initializable implementations built by Host.implement, whose first
 * argument is the connection the job runs on. The reporter is shut down before each check that
 * reads its last error, and the database is started again after it is stopped.
 */
package welsara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.PreparedStatement;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class StorageIT {
    @Test
    void theDatabaseIsAFileInTheDataFolder() {
        assertTrue(new File(Host.dataFolder(), "database.mv.db").isFile());
    }

    @Test
    void theDatabaseStopsOnceItsRunningJobHasEndedAndRunsNoJobAfter() throws Exception {
        Object database = Host.module("Database");
        Object reporter = Host.module("ErrorReporter");
        Host.call(reporter, "shutdown");
        List<String> ran = new CopyOnWriteArrayList<>();
        CountDownLatch started = new CountDownLatch(1);
        // The job signals that it has started and then keeps its connection busy for 300 ms, so
        // stop is called while the job is still running.
        Host.call(database, "submit", Host.implement("Initializable", args -> {
            started.countDown();
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            Host.call(args[0], "lastEventId");
            return ran.add("running");
        }));
        assertTrue(started.await(5, TimeUnit.SECONDS));
        try {
            Host.call(database, "stop");
            assertEquals(List.of("running"), ran, "the stop waited for the running job");
            // A job submitted after stop must never run; the 300 ms sleep gives it the time it
            // would need before ran is checked again.
            Host.call(database, "submit", Host.implement("Initializable", args -> ran.add("late")));
            Thread.sleep(300);
            assertEquals(List.of("running"), ran, "no job runs against the stopped pool");
            assertNull(Host.call(reporter, "getLastError"));
        } finally {
            Host.call(database, "start");
        }
    }

    @Test
    void aFailingStatementOfASubmittedJobReachesReportError() throws Exception {
        Object reporter = Host.module("ErrorReporter");
        Host.call(reporter, "shutdown");
        Host.call(Host.module("Database"), "submit", Host.implement("Initializable", args -> {
            // The query names a table that does not exist, so executeQuery fails and the error the
            // reporter receives must have NO_SUCH_TABLE in its text.
            PreparedStatement statement = (PreparedStatement) Host.call(args[0], "prepareStatement", "SELECT nothing FROM no_such_table");
            return Host.call(Host.module("Database"), "executeQuery", statement);
        }));
        Host.await(() -> Host.call(reporter, "getLastError"));
        assertTrue(String.valueOf(Host.call(reporter, "getLastError")).contains("NO_SUCH_TABLE"));
        Host.call(reporter, "shutdown");
    }
}
