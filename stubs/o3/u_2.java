// Replaces the obfuscated name of kotlin.collections.MapsKt.
package o3;

import java.util.ArrayList;
import java.util.Map;
import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class u_2 {

   public static int K(int expectedSize) {
      return MapsKt.mapCapacity(expectedSize);
   }

   public static Map R(Iterable pairs) {
      ArrayList<Pair<Object, Object>> list = new ArrayList<>();
      for (Object o : pairs) {
         n3.d_2 pair = (n3.d_2) o;
         list.add(new Pair<>(pair.g, pair.h));
      }
      return MapsKt.toMap(list);
   }
}
