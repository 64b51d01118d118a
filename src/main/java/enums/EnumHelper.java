package enums;

/** Helpers for enum constants carried as ints numbered from 1. */
public final class EnumHelper {

   public static int ordinal(int constant) {
      return constant - 1;
   }

   public static int compare(int a, int b) {
      return Integer.compare(ordinal(a), ordinal(b));
   }

   public static int[] values(int count) {
      int[] values = new int[count];
      for (int i = 0; i < count; i++) {
         values[i] = i + 1;
      }
      return values;
   }
}
