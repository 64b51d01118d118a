/*
 * Wraps a compiled java.util.regex Pattern. Both matches and matchEntire require the whole input
 * to match. matchEntire returns null on failure; otherwise it returns a ConfigProvider holding the
 * Matcher and the input.
 */
package app.text;

import app.support.ConfigProvider;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kotlin.jvm.internal.Intrinsics;

public final class Regex implements Serializable {

   public final Pattern nativePattern;

   /**
    * Because the pattern is compiled in the constructor, an invalid pattern throws
    * PatternSyntaxException at construction rather than at the first match.
    */
   public Regex(String pattern) {
      Pattern compiled = Pattern.compile(pattern);
      Intrinsics.checkNotNullExpressionValue(compiled, "compile(...)");
      this.nativePattern = compiled;
   }

   public final ConfigProvider matchEntire(String input) {
      Intrinsics.checkNotNullParameter(input, "input");
      Matcher matcher = this.nativePattern.matcher(input);
      Intrinsics.checkNotNullExpressionValue(matcher, "matcher(...)");
      return !matcher.matches() ? null : new ConfigProvider(matcher, input);
   }

   public final boolean matches(String input) {
      Intrinsics.checkNotNullParameter(input, "input");
      return this.nativePattern.matcher(input).matches();
   }

   @Override
   public final String toString() {
      String text = this.nativePattern.toString();
      Intrinsics.checkNotNullExpressionValue(text, "toString(...)");
      return text;
   }
}
