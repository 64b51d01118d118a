// Replaces the obfuscated name of kotlin.collections.EmptyList.
package o3;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class q_2 {

   public static final List g = CollectionsKt.emptyList();
}
