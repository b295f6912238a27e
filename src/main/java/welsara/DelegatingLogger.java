/*
 * Provides a java.util.logging.Logger subclass whose single shared instance forwards nearly every
 * call to a static delegate Logger. The static initializer first builds a name by transforming a
 * character array in place. It then uses that name both to fetch the delegate from
 * Logger.getLogger and to construct the shared instance. Because the delegate is static,
 * setDelegate redirects output, level, handlers and filter for every instance at once. The
 * printf-style helpers format their arguments before reaching the delegate, while debug and both
 * finest overloads drop their input.
 */
package welsara;

import java.util.ResourceBundle;
import java.util.function.Supplier;
import java.util.logging.Filter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

@SuppressWarnings({"unused", "deprecation"})
public final class DelegatingLogger extends Logger {
  // Assigned false by the static initializer.
  protected static transient boolean enabled;
  // Target of nearly every override; being static, it is shared by all instances, and any
  // forwarding call made while it is null throws NullPointerException.
  private static transient Logger delegate;
  // The one object handed out by getInstance, created at the end of class initialization.
  private static transient DelegatingLogger instance;
  // Starts as a five-slot array of nulls and is replaced wholesale by setInstances.
  private static transient DelegatingLogger[] instances;
  protected static transient String tag = "";

  // Stores the caller's array reference itself, so later writes to that array are visible through
  // getInstances.
  public static final void setInstances(final DelegatingLogger... instances) {
    DelegatingLogger.instances = instances;
  }

  // Returns the stored array rather than a copy, so writing into it changes the shared state.
  public static final DelegatingLogger[] getInstances() {
    return DelegatingLogger.instances;
  }

  static {
    // Runs before the name is built, so getInstances yields a non-null array from the start.
    setInstances(new DelegatingLogger[5]);
    // Decodes the logger name in place.
    final char[] chars = "".toCharArray();
    int length = chars.length;
    int index = 0;
    int limit = length;
    char[] buffer = chars;
    // Fixed key combined with a per-position mask for every character.
    int key = 119;
    int step;
    // A one-character array starts straight at the transform step; any other length starts at the
    // bounds check, so with zero length the loop ends before any character is touched.
    if (length == 1) {
      step = 0;
    } else {
      step = 1;
    }
    // Alternates between two states: step 0 transforms the character at index, and step 1 checks
    // index against limit; as a result each character is transformed exactly once, in order.
    while (true) {
      if (step == 0) {
        int currentKey = key;
        char[] source = buffer;
        int position = index;
        while (true) {
          char[] target = source;
          int targetIndex = position;
          int xorKey = currentKey;
          char value = source[position];
          int mask;
          // The mask depends on index modulo 7, so the masks repeat every seven characters; for
          // example, index 9 gives 9 % 7 = 2, selecting mask 112, which is XORed with key 119
          // before being applied.
          switch (index % 7) {
            case 0:
              mask = 37;
              break;
            case 1:
              mask = 106;
              break;
            case 2:
              mask = 112;
              break;
            case 3:
              mask = 26;
              break;
            case 4:
              mask = 45;
              break;
            case 5:
              mask = 72;
              break;
            default:
              mask = 39;
              break;
          }
          // Writes back into the same array, so buffer holds the result once the loop ends.
          target[targetIndex] = (char) (value ^ (xorKey ^ mask));
          index++;
          // The key stays at 119, so the inner loop exits after one character and control returns
          // to the bounds check.
          if (key != 0) {
            break;
          }
          currentKey = key;
          source = buffer;
          position = key;
        }
        step = 1;
        continue;
      }
      if (limit <= index) {
        break;
      }
      step = 0;
    }
    // Interning makes the name the same String object as any equal interned string.
    final String s = new String(buffer).intern();
    DelegatingLogger.enabled = false;
    // Logger.getLogger returns the logger already registered under this name or creates one, so
    // other code asking for the same name shares this delegate.
    DelegatingLogger.delegate = Logger.getLogger(s);
    // The constructor passes no resource bundle name to Logger.
    DelegatingLogger.instance = new DelegatingLogger(s);
  }

  protected DelegatingLogger(final String s) {
    super(s, null);
  }

  // Ignores its argument, so every class receives the same shared instance.
  public static final DelegatingLogger getInstance(final Class clazz) {
    return DelegatingLogger.instance;
  }

  // Replaces the target for all instances at once; handlers, level and filter set through the old
  // delegate stay with it and do not carry over.
  public static final void setDelegate(final Logger delegate) {
    DelegatingLogger.delegate = delegate;
  }

  // String.format throws IllegalFormatException on a pattern that does not match its arguments;
  // for example, logSevere("%d items", 3) logs "3 items" at SEVERE directly on the delegate.
  public final void logSevere(String format, final Object... args) {
    format = String.format(format, args);
    DelegatingLogger.delegate.log(Level.SEVERE, format);
  }

  // Goes through this class's own log(Level, String), which forwards to the delegate, so the
  // outcome matches logSevere apart from the level.
  public final void logWarning(String format, final Object... args) {
    format = String.format(format, args);
    log(Level.WARNING, format);
  }

  public final void logInfo(String format, final Object... args) {
    format = String.format(format, args);
    log(Level.INFO, format);
  }

  // Returns false on every call, whatever the enabled field holds.
  public final boolean isEnabled() {
    return false;
  }

  @Override
  public final void addHandler(final Handler handler) {
    DelegatingLogger.delegate.addHandler(handler);
  }

  @Override
  public final void config(final String msg) {
    DelegatingLogger.delegate.config(msg);
  }

  @Override
  public final void config(final Supplier msgSupplier) {
    DelegatingLogger.delegate.config(msgSupplier);
  }

  // Accepts and discards its arguments: nothing is formatted and nothing reaches the delegate.
  public final void debug(final String s, final Object... array) {
  }

  @Override
  public final void entering(final String s, final String s2) {
    DelegatingLogger.delegate.entering(s, s2);
  }

  @Override
  public final void entering(final String s, final String s2, final Object o) {
    DelegatingLogger.delegate.entering(s, s2, o);
  }

  @Override
  public final void entering(final String s, final String s2, final Object[] array) {
    DelegatingLogger.delegate.entering(s, s2, array);
  }

  @Override
  public final void exiting(final String s, final String s2) {
    DelegatingLogger.delegate.exiting(s, s2);
  }

  @Override
  public final void exiting(final String s, final String s2, final Object o) {
    DelegatingLogger.delegate.exiting(s, s2, o);
  }

  @Override
  public final void fine(final String msg) {
    DelegatingLogger.delegate.fine(msg);
  }

  @Override
  public final void fine(final Supplier msgSupplier) {
    DelegatingLogger.delegate.fine(msgSupplier);
  }

  @Override
  public final void finer(final String msg) {
    DelegatingLogger.delegate.finer(msg);
  }

  @Override
  public final void finer(final Supplier msgSupplier) {
    DelegatingLogger.delegate.finer(msgSupplier);
  }

  // FINEST messages are dropped here instead of being forwarded, unlike fine and finer.
  @Override
  public final void finest(final String s) {
  }

  @Override
  public final void finest(final Supplier supplier) {
  }

  // Filter, handlers and level are read from the delegate, so they reflect whatever delegate is
  // current.
  @Override
  public final Filter getFilter() {
    return DelegatingLogger.delegate.getFilter();
  }

  @Override
  public final void setFilter(final Filter filter) {
    DelegatingLogger.delegate.setFilter(filter);
  }

  @Override
  public final Handler[] getHandlers() {
    return DelegatingLogger.delegate.getHandlers();
  }

  @Override
  public final Level getLevel() {
    return DelegatingLogger.delegate.getLevel();
  }

  @Override
  public final void setLevel(final Level level) {
    DelegatingLogger.delegate.setLevel(level);
  }

  // Reports the delegate's name, which equals the name built at class initialization only while
  // the initial delegate is still in place.
  @Override
  public final String getName() {
    return DelegatingLogger.delegate.getName();
  }

  // Parent queries and changes apply to the delegate's position in the logger hierarchy, not to
  // this object.
  @Override
  public final Logger getParent() {
    return DelegatingLogger.delegate.getParent();
  }

  @Override
  public final void setParent(final Logger parent) {
    DelegatingLogger.delegate.setParent(parent);
  }

  @Override
  public final ResourceBundle getResourceBundle() {
    return DelegatingLogger.delegate.getResourceBundle();
  }

  @Override
  public final void setResourceBundle(final ResourceBundle resourceBundle) {
    DelegatingLogger.delegate.setResourceBundle(resourceBundle);
  }

  @Override
  public final String getResourceBundleName() {
    return DelegatingLogger.delegate.getResourceBundleName();
  }

  @Override
  public final boolean getUseParentHandlers() {
    return DelegatingLogger.delegate.getUseParentHandlers();
  }

  @Override
  public final void setUseParentHandlers(final boolean useParentHandlers) {
    DelegatingLogger.delegate.setUseParentHandlers(useParentHandlers);
  }

  @Override
  public final void info(final String msg) {
    DelegatingLogger.delegate.info(msg);
  }

  @Override
  public final void info(final Supplier msgSupplier) {
    DelegatingLogger.delegate.info(msgSupplier);
  }

  // Answers using the delegate's level, because setLevel also writes there.
  @Override
  public final boolean isLoggable(final Level level) {
    return DelegatingLogger.delegate.isLoggable(level);
  }

  // This overload and all those below forward their arguments unchanged, so the delegate's
  // handlers, filter and level decide what is published.
  @Override
  public final void log(final LogRecord record) {
    DelegatingLogger.delegate.log(record);
  }

  @Override
  public final void log(final Level level, final String msg) {
    DelegatingLogger.delegate.log(level, msg);
  }

  @Override
  public final void log(final Level level, final Supplier msgSupplier) {
    DelegatingLogger.delegate.log(level, msgSupplier);
  }

  @Override
  public final void log(final Level level, final String s, final Object o) {
    DelegatingLogger.delegate.log(level, s, o);
  }

  @Override
  public final void log(final Level level, final String s, final Object[] array) {
    DelegatingLogger.delegate.log(level, s, array);
  }

  @Override
  public final void log(final Level level, final String s, final Throwable thrown) {
    DelegatingLogger.delegate.log(level, s, thrown);
  }

  @Override
  public final void log(final Level level, final Throwable thrown, final Supplier supplier) {
    DelegatingLogger.delegate.log(level, thrown, supplier);
  }

  @Override
  public final void logp(final Level level, final String s, final String s2, final String s3) {
    DelegatingLogger.delegate.logp(level, s, s2, s3);
  }

  @Override
  public final void logp(final Level level, final String s, final String s2, final Supplier supplier) {
    DelegatingLogger.delegate.logp(level, s, s2, supplier);
  }

  @Override
  public final void logp(final Level level, final String s, final String s2, final String s3, final Object o) {
    DelegatingLogger.delegate.logp(level, s, s2, s3, o);
  }

  @Override
  public final void logp(final Level level, final String s, final String s2, final String s3, final Object[] array) {
    DelegatingLogger.delegate.logp(level, s, s2, s3, array);
  }

  @Override
  public final void logp(final Level level, final String s, final String s2, final String s3, final Throwable thrown) {
    DelegatingLogger.delegate.logp(level, s, s2, s3, thrown);
  }

  @Override
  public final void logp(final Level level, final String s, final String s2, final Throwable thrown, final Supplier supplier) {
    DelegatingLogger.delegate.logp(level, s, s2, thrown, supplier);
  }

  // The varargs array is passed through as one array, not re-expanded.
  @Override
  public final void logrb(final Level level, final String s, final String s2, final ResourceBundle resourceBundle, final String s3, final Object... array) {
    DelegatingLogger.delegate.logrb(level, s, s2, resourceBundle, s3, array);
  }

  @Override
  public final void logrb(final Level level, final String s, final String s2, final ResourceBundle resourceBundle, final String s3, final Throwable thrown) {
    DelegatingLogger.delegate.logrb(level, s, s2, resourceBundle, s3, thrown);
  }

  @Override
  public final void removeHandler(final Handler handler) {
    DelegatingLogger.delegate.removeHandler(handler);
  }

  @Override
  public final void severe(final String msg) {
    DelegatingLogger.delegate.severe(msg);
  }

  @Override
  public final void severe(final Supplier msgSupplier) {
    DelegatingLogger.delegate.severe(msgSupplier);
  }

  @Override
  public final void warning(final String msg) {
    DelegatingLogger.delegate.warning(msg);
  }

  @Override
  public final void warning(final Supplier msgSupplier) {
    DelegatingLogger.delegate.warning(msgSupplier);
  }

  // Forwards the throwable unchanged, so the delegate records it at its own level rules.
  @Override
  public final void throwing(final String s, final String s2, final Throwable t) {
    DelegatingLogger.delegate.throwing(s, s2, t);
  }
}
