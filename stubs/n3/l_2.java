// Replaces the obfuscated holder of kotlin.Unit.INSTANCE.
package n3;

import kotlin.Unit;

public final class l_2 {

   public static final Unit a = Unit.INSTANCE;
}
