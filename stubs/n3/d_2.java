// Replaces the obfuscated kotlin.Pair (g = first, h = second).
package n3;

import java.io.Serializable;
import java.util.Objects;

public final class d_2 implements Serializable {

   public final Object g;
   public final Object h;

   public d_2(Object first, Object second) {
      this.g = first;
      this.h = second;
   }

   @Override
   public boolean equals(Object other) {
      return other instanceof d_2 && Objects.equals(g, ((d_2) other).g) && Objects.equals(h, ((d_2) other).h);
   }

   @Override
   public int hashCode() {
      return Objects.hashCode(g) * 31 + Objects.hashCode(h);
   }

   @Override
   public String toString() {
      return "(" + g + ", " + h + ")";
   }
}
