package welsara;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Looks player names up in the online profile service. The system property
 * {@code welsara.profiles} gives the service's address; a name is appended to it.
 */
final class ProfileClient {
    private final transient String address = System.getProperty("welsara.profiles", "https://api.mojang.com/users/profiles/minecraft/");

    ProfileClient(Holder marker) {
    }

    /** The profile of the name, or the empty result when the service knows no such name. */
    ProfileResult fetchRemote(String name) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(this.address + URLEncoder.encode(name, StandardCharsets.UTF_8)).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return ProfileResult.EMPTY;
            }
            try (InputStream in = connection.getInputStream()) {
                JsonObject profile = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                return new ProfileResult(UUID.fromString(addHyphens(profile.get("id").getAsString())));
            }
        } catch (IOException e) {
            return ProfileResult.EMPTY;
        }
    }

    /** The UUID of the name, with hyphens, or null when the service knows no such name. */
    String loadFromServer(String name) {
        ProfileResult result = fetchRemote(name);
        return result.isEmpty() ? null : result.getUuid().toString();
    }

    boolean isValidUuid(String value) {
        return value != null && value.matches("[0-9a-fA-F]{8}-?[0-9a-fA-F]{4}-?[0-9a-fA-F]{4}-?[0-9a-fA-F]{4}-?[0-9a-fA-F]{12}");
    }

    /** Whether it is not a name a player can have: 1 to 16 letters, digits or '_'. */
    boolean isInvalidName(String value) {
        return value == null || !value.matches("[A-Za-z0-9_]{1,16}");
    }

    String toCompactUuid(UUID uuid) {
        return uuid.toString().replace("-", "");
    }

    /** A UUID of 32 hex digits written with its hyphens. */
    String addHyphens(String value) {
        return value.replaceFirst("([0-9a-fA-F]{8})([0-9a-fA-F]{4})([0-9a-fA-F]{4})([0-9a-fA-F]{4})([0-9a-fA-F]{12})", "$1-$2-$3-$4-$5");
    }
}
