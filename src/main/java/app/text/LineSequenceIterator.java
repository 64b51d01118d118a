/*
 * Lazily splits the sequence's input into the ranges between matches, computing one item ahead in
 * hasNext and handing it out in next. The transform gets the input and a search index and returns
 * an (index, length) pair. A null result makes the rest of the input the last range.
 */
package app.text;

import java.util.Iterator;
import java.util.NoSuchElementException;
import kotlin.Pair;
import kotlin.ranges.IntRange;

/** Iterates the ranges between the matches that LineSequence's transform finds. */
final class LineSequenceIterator implements Iterator<IntRange> {

   private final LineSequence sequence;
   /**
    * -1 means not yet computed, 0 means finished, and 1 means an item waits in nextItem.
    */
   private int nextState = -1;
   private int currentStart;
   private int nextSearchIndex;
   private IntRange nextItem;
   private int counter;

   LineSequenceIterator(LineSequence sequence) {
      this.sequence = sequence;
      currentStart = Math.min(Math.max(sequence.startIndex, 0), sequence.input.length());
      nextSearchIndex = currentStart;
   }

   private void calcNext() {
      CharSequence input = sequence.input;
      if (nextSearchIndex < 0) {
         nextState = 0;
         nextItem = null;
         return;
      }
      Pair match = null;
      // With limit 2, the second call skips the search, so at most two ranges come out and the
      // second covers the rest.
      if (!(sequence.limit > 0 && ++counter >= sequence.limit || nextSearchIndex > input.length())) {
         match = (Pair) sequence.transform.invoke(input, nextSearchIndex);
      }
      if (match == null) {
         nextItem = new IntRange(currentStart, input.length() - 1);
         nextSearchIndex = -1;
      } else {
         int index = (Integer) match.getFirst();
         int length = (Integer) match.getSecond();
         nextItem = new IntRange(currentStart, index - 1);
         currentStart = index + length;
         // An empty match moves the search one past it so the same spot is not matched again.
         nextSearchIndex = currentStart + (length == 0 ? 1 : 0);
      }
      nextState = 1;
   }

   @Override
   public boolean hasNext() {
      if (nextState == -1) {
         calcNext();
      }
      return nextState == 1;
   }

   @Override
   public IntRange next() {
      if (!hasNext()) {
         throw new NoSuchElementException();
      }
      IntRange result = nextItem;
      nextItem = null;
      nextState = -1;
      return result;
   }
}
