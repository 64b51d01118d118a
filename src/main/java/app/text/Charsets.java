/*
 * Holds a UTF-8 Charset constant resolved once in the static initializer. The other five charsets
 * are only looked up and null-checked, so a platform lacking any of them fails class
 * initialization instead of failing at some later call.
 */
package app.text;

import java.nio.charset.Charset;
import kotlin.jvm.internal.Intrinsics;

public abstract class Charsets {

  public static final Charset UTF8;

   static {
      Charset charset = Charset.forName("UTF-8");
      Intrinsics.checkNotNullExpressionValue(charset, "forName(...)");
      UTF8 = charset;
      Intrinsics.checkNotNullExpressionValue(Charset.forName("UTF-16"), "forName(...)");
      Intrinsics.checkNotNullExpressionValue(Charset.forName("UTF-16BE"), "forName(...)");
      Intrinsics.checkNotNullExpressionValue(Charset.forName("UTF-16LE"), "forName(...)");
      Intrinsics.checkNotNullExpressionValue(Charset.forName("US-ASCII"), "forName(...)");
      Intrinsics.checkNotNullExpressionValue(Charset.forName("ISO-8859-1"), "forName(...)");
   }
}
