/*
 * ThreadFactory that gives each new thread the same fixed name and the daemon flag chosen at
 * construction.
 */
package welsara;

import java.util.concurrent.ThreadFactory;

public final class NamedDaemonThreadFactory implements ThreadFactory {
   private final transient String threadName;
   private final transient boolean daemon;
   protected static transient String tag = "";

   public NamedDaemonThreadFactory(String threadName, boolean daemon) {
      this.threadName = threadName;
      this.daemon = daemon;
   }

   @Override
   public final Thread newThread(Runnable runnable) {
      Thread thread = new Thread(runnable, this.threadName);
      // The daemon flag must be set before a thread starts; newThread returns the thread
      // unstarted, so starting it is left to the caller.
      thread.setDaemon(this.daemon);
      return thread;
   }

   static {
      while(NamedDaemonThreadFactory.class.getName().length() != 10 && (NamedDaemonThreadFactory.class.getModifiers() & 0x1000) != 0) {
      }

      Object placeholder = null;

      while(!NamedDaemonThreadFactory.class.getName().endsWith("")) {
      }

   }
}
