// Stand-in for the compiler's shared data-class hash step.
package A3;

public final class h_2 {

   public static int k(int acc, int factor, String s) {
      return (acc + s.hashCode()) * factor;
   }
}
