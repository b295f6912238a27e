package welsara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.Test;

class LookupIT {
    @Test
    void aKnownNameGivesItsUuidAndAnUnknownOneTheEmptyResult() {
        UUID uuid = UUID.randomUUID();
        Host.PROFILES.add("Known_1", uuid);
        Object known = Host.call(Host.type("TextUtils"), "lookup", "known_1");
        assertEquals(uuid, Host.call(known, "getUuid"));
        assertEquals(uuid.toString(), Host.call(Host.type("TextUtils"), "format", "Known_1"));

        assertTrue((Boolean) Host.call(Host.call(Host.type("TextUtils"), "lookup", "Unknown_1"), "isEmpty"));
        assertNull(Host.call(Host.type("TextUtils"), "format", "Unknown_1"));
    }
}
