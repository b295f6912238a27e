/*
 * A ThreadLocal that keeps a reference to the given WelsaRaBungee instance.
 */
package welsara;

final class ThreadLocalHolder extends ThreadLocal {
  protected final transient WelsaRaBungee plugin;

  ThreadLocalHolder(WelsaRaBungee plugin) {
    super();
    this.plugin = plugin;
  }
}
