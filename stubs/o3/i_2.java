// Replaces the obfuscated name of kotlin.collections.CollectionsKt.
package o3;

import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class i_2 {

   public static int Z(Iterable iterable) {
      return CollectionsKt.count(iterable);
   }

   public static Object a0(Iterable iterable) {
      return CollectionsKt.first(iterable);
   }

   public static Object h0(List list) {
      return CollectionsKt.last(list);
   }

   // mask bits mark the arguments left at their defaults (Kotlin's $default convention)
   public static String g0(Iterable iterable, CharSequence separator, CharSequence prefix, CharSequence postfix,
         Function1 transform, int mask) {
      return CollectionsKt.joinToString(iterable, (mask & 1) != 0 ? ", " : separator, (mask & 2) != 0 ? "" : prefix,
            (mask & 4) != 0 ? "" : postfix, -1, "...", (mask & 32) != 0 ? null : transform);
   }
}
