package welsara;

import java.util.LinkedHashMap;

import com.google.gson.Gson;

/** A map whose text is its JSON. */
final class JsonMap extends LinkedHashMap<Object, Object> {
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
