// Stand-in for the RUM library's log handler interface.
package w1;

import java.util.HashSet;
import java.util.LinkedHashMap;

public interface d_2 {
    void j(int priority, String tag, String message, String type, String file, LinkedHashMap properties, HashSet exception, Long longValue);
}
