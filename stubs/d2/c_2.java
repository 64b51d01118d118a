// Stand-in for the JSON-tree element class: one String, Number or Boolean value, or JSON null.
package d2;

import java.math.BigDecimal;
import java.util.Objects;

import org.json.JSONObject;

public class c_2 {
    public final Object value;

    public c_2(Object value) {
        this.value = value;
    }

    public f_2 i() {
        throw new IllegalStateException("Not a JSON Object: " + this);
    }

    public long j() {
        if (value instanceof String) return Long.parseLong((String) value);
        if (value instanceof Number) return ((Number) value).longValue();
        throw new IllegalStateException("Not a number: " + this);
    }

    public Number k() {
        if (value instanceof String) return new BigDecimal((String) value);
        if (value instanceof Number) return (Number) value;
        throw new IllegalStateException("Not a number: " + this);
    }

    public String l() {
        if (value instanceof String || value instanceof Number || value instanceof Boolean) return value.toString();
        throw new IllegalStateException("Not a primitive: " + this);
    }

    public boolean f() {
        if (value instanceof String) return Boolean.parseBoolean((String) value);
        if (value instanceof Boolean) return (Boolean) value;
        throw new IllegalStateException("Not a boolean: " + this);
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && Objects.equals(value, ((c_2) o).value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return value instanceof String ? JSONObject.quote((String) value) : String.valueOf(value);
    }
}
