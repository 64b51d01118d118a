/*
 * Splits a string into lines on "\n", "\r" or "\r\n" and yields the text between separators,
 * without the separators. hasNext finds the next line end and caches it, and next returns that
 * slice and moves past the separator.
 */
package app.text;

import java.util.Iterator;
import java.util.NoSuchElementException;
import kotlin.jvm.internal.Intrinsics;

public final class LineIterator implements Iterator, kotlin.jvm.internal.markers.KMappedMarker {

   /**
    * 0 means the next line has not been located yet, 1 means it is located but not yet returned,
    * and 2 means the text is exhausted.
    */
   public int state;
   public int position;
   public int lineEnd;
   /**
    * Holds the length of the separator after the cached line, or -1 when that line runs to the end
    * of the text, which makes the following hasNext report no more lines.
    */
   public int separatorLength;
   public final String text;

   public LineIterator(String string) {
      Intrinsics.checkNotNullParameter(string, "string");
      this.text = string;
   }

   @Override
   public final boolean hasNext() {
      int state = this.state;
      boolean hasNext = false;
      if (state != 0) {
         return state == 1 ? true : hasNext;
      } else {
         int separatorLength = this.separatorLength;
         int newSeparatorLength = 2;
         if (separatorLength < 0) {
            this.state = 2;
            return hasNext;
         } else {
            String msg = this.text;
            int lineEnd = msg.length();
            int rangeStart = this.position;
            int rangeEnd = msg.length();

            int index;
            for (index = rangeStart; index < rangeEnd; ++index) {
               char ch = msg.charAt(index);
               if (ch == '\n' || ch == '\r') {
                  // "\r\n" counts as a two-character separator, a lone '\n' or '\r' as one
                  if (ch != '\r' || index + 1 >= msg.length() || msg.charAt(index + 1) != '\n') {
                     newSeparatorLength = 1;
                  }
                  lineEnd = index;
                  break;
               }
            }
            // When no separator is found, the line ends at the end of the text. For example, "a\n"
            // yields "a" with length 1 and then "" with -1, and "" yields one empty line.
            if (index >= rangeEnd) {
               newSeparatorLength = -1;
            }

            this.state = 1;
            this.separatorLength = newSeparatorLength;
            this.lineEnd = lineEnd;
            return true;
         }
      }
   }

   @Override
   public final Object next() {
      if (!this.hasNext()) {
         throw new NoSuchElementException();
      } else {
         this.state = 0;
         int start = this.lineEnd;
         int end = this.position;
         this.position = start + this.separatorLength;
         String text = this.text;
         return text.subSequence(end, start).toString();
      }
   }

   @Override
   public final void remove() {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }
}
