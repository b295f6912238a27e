/*
 * Checks that TextUtils.format gives the UUID string of a name registered in Host.PROFILES, and
 * null for a name with no profile.
 */
package welsara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.UUID;

import org.junit.jupiter.api.Test;

class LookupIT {
    @Test
    void aKnownNameGivesItsUuidAndAnUnknownOneNone() {
        UUID uuid = UUID.randomUUID();
        Host.PROFILES.add("Known_1", uuid);
        assertEquals(uuid.toString(), Host.call(Host.type("TextUtils"), "format", "Known_1"));
        assertNull(Host.call(Host.type("TextUtils"), "format", "Unknown_1"));
    }
}
