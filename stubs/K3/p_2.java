// Replaces the obfuscated merged exception (kotlin.NoWhenBranchMatchedException).
package K3;

import kotlin.NoWhenBranchMatchedException;

public class p_2 extends NoWhenBranchMatchedException {

   public p_2() {
   }

   public p_2(String message, Throwable cause) {
      super(message, cause);
   }
}
