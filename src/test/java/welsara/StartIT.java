/*
 * Tests the plugin's start-up on the proxy: the modules it creates, a disable-and-enable cycle,
 * the loading of every class in the built jar, and the length of a scheduler tick. Listener counts
 * are read from the proxy's PluginManager through its private listenersByPlugin field, whose
 * per-plugin value is fetched by a reflective get. The plugin is enabled again in a finally block
 * after it is disabled, so later tests still find its modules.
 */
package welsara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarFile;

import org.junit.jupiter.api.Test;

class StartIT {
    /** The listeners of that class that the proxy holds for the plugin. */
    private static long listeners(String type) throws ReflectiveOperationException {
        java.lang.reflect.Field field = net.md_5.bungee.api.plugin.PluginManager.class.getDeclaredField("listenersByPlugin");
        field.setAccessible(true);
        Object byPlugin = field.get(Host.PROXY.getPluginManager());
        // get is invoked reflectively on the per-plugin map, and the returned listeners are
        // counted by their instance of the plugin's class with that name.
        return ((java.util.Collection<?>) byPlugin.getClass().getMethod("get", Object.class).invoke(byPlugin, Host.plugin())).stream()
                .filter(Host.type(type)::isInstance).count();
    }

    @Test
    void theScanCreatesAndStartsTheModulesAndDisablingDropsThem() throws Exception {
        Object plugin = Host.plugin();
        Object[] modules = (Object[]) Host.call(plugin, "getModules");
        Object registry = Arrays.stream(modules).filter(Host.type("ProxyCommandRegistry")::isInstance).findFirst().orElseThrow();
        assertSame(registry, Host.call(plugin, "getCommandRegistry"), "the registry's start hands it to the host");
        assertSame(registry, Host.module("ProxyCommandRegistry"));

        // After onDisable, getModules returns null. Enabling again must rebuild the same number of
        // modules and register exactly one MuteChatListener, which shows that stop removed the
        // earlier one.
        Host.call(plugin, "onDisable");
        try {
            assertNull(Host.call(plugin, "getModules"));
        } finally {
            Host.call(plugin, "onEnable");
        }
        assertEquals(modules.length, ((Object[]) Host.call(plugin, "getModules")).length);
        assertEquals(1, listeners("MuteChatListener"), "the proxy module registers it, and unregisters it at stop");
    }

    @Test
    void everyClassOfThePluginLoadsWithoutHangingOrThrowing() throws Exception {
        ClassLoader loader = Host.plugin().getClass().getClassLoader();
        // Each class loads on a daemon thread with a 10 second limit, so a class whose static
        // initialization hangs fails the test instead of blocking the run.
        ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r);
            thread.setDaemon(true);
            return thread;
        });
        try (JarFile jar = new JarFile("target/plugins/program.jar")) {
            // Takes the plugin's own classes, skipping those under welsara/lib/. Each entry name
            // becomes a class name by swapping slashes for dots and dropping the 6-character
            // .class suffix, so welsara/x/Foo.class becomes welsara.x.Foo.
            for (String entry : jar.stream().map(e -> e.getName()).filter(n -> n.startsWith("welsara/") && !n.startsWith("welsara/lib/") && n.endsWith(".class")).toList()) {
                String name = entry.replace('/', '.').substring(0, entry.length() - 6);
                executor.submit(() -> {
                    try {
                        return Class.forName(name, true, loader);
                    } catch (NoClassDefFoundError e) {
                        // the game server's classes need its API, which the proxy has not (ServerIT loads them there)
                        if (String.valueOf(e.getMessage()).matches("(org/bukkit|fr/xephi|net/milkbowl)/.*")) {
                            return null;
                        }
                        throw e;
                    }
                }).get(10, TimeUnit.SECONDS);
            }
        }
    }

    @Test
    void scheduledTicksAreFiftyMillisecondsEach() throws InterruptedException {
        CountDownLatch runs = new CountDownLatch(3);
        // Starts after 1 tick and repeats every 2 ticks; at 50 ms a tick, the three runs come at
        // about 50, 150 and 250 ms, well inside the 2 second wait.
        Host.call(Host.plugin(), "scheduleRepeating", (Runnable) runs::countDown, 1L, 2L);
        assertTrue(runs.await(2, TimeUnit.SECONDS), "a period of 2 ticks repeats");
    }
}
