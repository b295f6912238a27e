/*
 * When run, sends the string form of the source's value to the target; the value is read at run
 * time, not at construction.
 */
package welsara;

final class TargetUpdateTask implements Runnable {
   protected final transient CommandSender2 target;
   protected final transient ValueHolder2 source;

   @Override
   public final void run() {
      if(this.target == null) {
         Assertions.verify();
      }

      this.target.send(this.source.value.toString());
   }

   TargetUpdateTask(CommandSender2 target, ValueHolder2 source) {
      this.target = target;
      this.source = source;
   }
}
