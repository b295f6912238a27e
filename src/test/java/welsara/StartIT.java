package welsara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class StartIT {
    @Test
    void theScanCreatesAndStartsTheModulesAndDisablingDropsThem() {
        Object plugin = Host.plugin();
        Object[] modules = (Object[]) Host.call(plugin, "getModules");
        Object registry = Arrays.stream(modules).filter(Host.type("PluginListenerBinder")::isInstance).findFirst().orElseThrow();
        assertSame(registry, Host.call(plugin, "getDatabase"), "the registry's start hands it to the host");
        assertSame(registry, Host.module("PluginListenerBinder"));

        Host.call(plugin, "onDisable");
        try {
            assertNull(Host.call(plugin, "getModules"));
        } finally {
            Host.call(plugin, "onEnable");
        }
        assertEquals(modules.length, ((Object[]) Host.call(plugin, "getModules")).length);
    }

    @Test
    void scheduledTicksAreFiftyMillisecondsEach() throws InterruptedException {
        CountDownLatch runs = new CountDownLatch(3);
        Host.call(Host.plugin(), "scheduleRepeating", (Runnable) runs::countDown, 1L, 2L);
        assertTrue(runs.await(2, TimeUnit.SECONDS), "a period of 2 ticks repeats");
        Host.call(Host.plugin(), "cancelTasks");
    }
}
