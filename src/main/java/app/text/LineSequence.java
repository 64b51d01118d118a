/*
 * Holds an input, a start index, a limit and a two-argument transform for lazy iteration. Each
 * call to iterator starts a new LineSequenceIterator over this object.
 */
package app.text;

import java.util.Iterator;
import kotlin.jvm.internal.Intrinsics;

public final class LineSequence implements kotlin.sequences.Sequence {

   public final CharSequence input;
   public final int startIndex;
   public final int limit;
   public final kotlin.jvm.functions.Function2 transform;

   public LineSequence(CharSequence input, int startIndex, int limit, kotlin.jvm.functions.Function2 transform) {
      Intrinsics.checkNotNullParameter(input, "input");
      this.input = input;
      this.startIndex = startIndex;
      this.limit = limit;
      this.transform = transform;
   }

   @Override
   public final Iterator iterator() {
      return new LineSequenceIterator(this);
   }
}
