package welsara;

final class ThreadLocalHolder extends ThreadLocal {
  protected final transient WelsaRaBungee registry;

  ThreadLocalHolder(WelsaRaBungee registry) {
    super();
    this.registry = registry;
  }
}
