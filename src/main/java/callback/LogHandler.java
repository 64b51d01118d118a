package callback;

import java.io.Serializable;
import java.util.HashMap;

// The result callback of a record: error data or a success value.
public interface LogHandler {
    void putAttributes(String recordedAt, HashMap<String, Object> attributes);

    void putValue(Serializable value);
}
