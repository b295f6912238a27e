/*
 * STAND-IN of the proxy's task scheduler: runs delayed and repeating tasks of the plugins on a thread pool.
 * Part of the BungeeCord stand-in (see StandInProxy).
 */
package standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.scheduler.ScheduledTask;
import net.md_5.bungee.api.scheduler.TaskScheduler;

final class StandInScheduler implements TaskScheduler {
    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "stand-in scheduler");
        thread.setDaemon(true);
        return thread;
    });
    private final AtomicInteger ids = new AtomicInteger();
    private final Map<Integer, Task> tasks = new ConcurrentHashMap<>();

    private final class Task implements ScheduledTask {
        private final int id = ids.incrementAndGet();
        private final Plugin owner;
        private final Runnable task;
        private ScheduledFuture<?> future;

        Task(Plugin owner, Runnable task) {
            this.owner = owner;
            this.task = task;
        }

        void run() {
            try {
                task.run();
            } catch (Throwable t) {
                owner.getLogger().log(java.util.logging.Level.WARNING, "Task " + id + " threw", t);
            }
        }

        @Override
        public int getId() {
            return id;
        }

        @Override
        public Plugin getOwner() {
            return owner;
        }

        @Override
        public Runnable getTask() {
            return task;
        }

        @Override
        public void cancel() {
            StandInScheduler.this.cancel(this);
        }
    }

    @Override
    public void cancel(int id) {
        // An id that no task holds is ignored here, whereas BungeeCord's scheduler rejects it with
        // an IllegalArgumentException.
        Task task = tasks.remove(id);
        if (task != null) {
            task.future.cancel(false);
        }
    }

    @Override
    public void cancel(ScheduledTask task) {
        cancel(task.getId());
    }

    @Override
    public int cancel(Plugin plugin) {
        int count = 0;
        for (Task task : tasks.values()) {
            if (task.owner == plugin) {
                cancel(task.id);
                count++;
            }
        }
        return count;
    }

    @Override
    public ScheduledTask runAsync(Plugin owner, Runnable task) {
        return schedule(owner, task, 0, TimeUnit.MILLISECONDS);
    }

    @Override
    public ScheduledTask schedule(Plugin owner, Runnable task, long delay, TimeUnit unit) {
        return schedule(owner, task, delay, 0, unit);
    }

    /** A period of 0 runs the task once, as on the proxy. */
    @Override
    public synchronized ScheduledTask schedule(Plugin owner, Runnable runnable, long delay, long period, TimeUnit unit) {
        Task task = new Task(owner, runnable);
        tasks.put(task.id, task);
        task.future = period > 0
                ? executor.scheduleAtFixedRate(task::run, delay, period, unit)
                : executor.schedule(() -> {
                    tasks.remove(task.id);
                    task.run();
                }, delay, unit);
        return task;
    }

    @Override
    public Unsafe unsafe() {
        return Plugin::getExecutorService;
    }
}
