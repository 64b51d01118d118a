// Stand-in for the RUM library's helper that turns a value into a JSON element, built on Gson's tree:
// a Map becomes a JsonObject of its converted values, null JsonNull, a String, Number or Boolean a
// JsonPrimitive, anything else the JsonPrimitive of its toString().
package j1;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

public final class b_2 {
    private b_2() {
    }

    public static JsonElement j(Object value) {
        if (value instanceof JsonElement) return (JsonElement) value;
        if (value instanceof Map) {
            JsonObject object = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) object.add(String.valueOf(e.getKey()), j(e.getValue()));
            return object;
        }
        if (value == null) return JsonNull.INSTANCE;
        if (value instanceof String) return new JsonPrimitive((String) value);
        if (value instanceof Number) return new JsonPrimitive((Number) value);
        if (value instanceof Boolean) return new JsonPrimitive((Boolean) value);
        return new JsonPrimitive(value.toString());
    }
}
