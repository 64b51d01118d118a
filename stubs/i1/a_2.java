// Stand-in for a RUM-library callback interface SystemClock implements.
package i1;

import java.util.Map;

public interface a_2 {
    void b(Map earliestSampleTimestamp);

    void d(String fileName, String elementName, String type, Map elementAttributes);

    void f(String config);
}
