/*
 * Plain JUnit checks of small text and coroutine helpers: a regex wrapper and its group list, a
 * continuation step and a failing invoker, line splitting by iterator and by delimiter search, and
 * equality and hashing of KronosTime.
 */
package app.text;

import kotlin.Pair;
import static org.junit.Assert.*;

import app.coroutine.internal.FailedInvoker;
import app.coroutine.internal.ReadContinuation;
import app.kronos.KronosTime;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.ranges.IntRange;
import org.junit.Test;

public class RuntimeJobsTest {

   @Test
   public void regexMatchesWholeInputAndListsGroups() {
      Regex regex = new Regex("(a)(b)?c");
      assertTrue(regex.matches("ac"));
      assertFalse(regex.matches("xac"));
      assertNull(regex.matchEntire("acx"));
      // The whole match comes first, then each group in order; the optional group that matched
      // nothing appears as an empty string.
      assertEquals(Arrays.asList("ac", "a", ""), new ArrayList<>(new MatchGroupCollection(regex.matchEntire("ac"))));
      assertEquals("(a)(b)?c", regex.toString());
   }

   @Test
   public void continuationStepStoresResultAndReentersOwner() {
      Object[] completed = new Object[1];
      Continuation<Object> completion = new Continuation<Object>() {
         public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
         public void resumeWith(Object result) { completed[0] = result; }
      };
      List<Object> reentered = new ArrayList<>();
      ReadContinuation step = new ReadContinuation((next, c) -> { reentered.add(c); return "owner"; }, completion);
      // Resuming stores the input, sets the sign bit of resumeFlags, calls the owner function with
      // the step itself, and hands that function's result to the completion.
      step.resumeWith("value");
      assertEquals("value", step.savedInput);
      assertTrue((step.resumeFlags & Integer.MIN_VALUE) != 0);
      assertEquals(Arrays.asList(step), reentered);
      assertEquals("owner", completed[0]);
      IOException failure = new IOException("read");
      try {
         // The invoker throws the very exception it was built with, not a wrapper around it.
         new FailedInvoker(failure).invoke(null, completion);
         fail();
      } catch (Throwable thrown) {
         assertSame(failure, thrown);
      }
   }

   @Test
   public void lineIteratorSplitsOnEverySeparator() {
      List<Object> lines = new ArrayList<>();
      // The \r\n pair counts as one break, the doubled \n gives an empty line, and the trailing \r
      // gives a final empty one, five lines in all.
      new LineIterator("a\r\nb\n\nc\r").forEachRemaining(lines::add);
      assertEquals(Arrays.asList("a", "b", "", "c", ""), lines);
   }

   @Test
   public void lineSequenceYieldsDelimitedRanges() {
      // With limit 0 the trailing comma yields an empty last range 5..4; with limit 2 splitting
      // stops after one delimiter and the rest, 2..4, becomes the last range.
      assertEquals("[0..0, 2..3, 5..4]", ranges(0).toString());
      assertEquals("[0..0, 2..4]", ranges(2).toString());
   }

   private static List<IntRange> ranges(int limit) {
      Iterator<IntRange> it = new LineSequence("a,bc,", 0, limit, (cs, from) -> {
         int i = cs.toString().indexOf(',', (Integer) from);
         return i < 0 ? null : new Pair(i, 1);
      }).iterator();
      List<IntRange> out = new ArrayList<>();
      it.forEachRemaining(out::add);
      return out;
   }

   @Test
   public void kronosTimeEqualityAndHash() {
      assertEquals(new KronosTime(5, 7L), new KronosTime(5, 7L));
      assertNotEquals(new KronosTime(5, 7L), new KronosTime(5, null));
      // 4294967297 is 2^32 + 1, whose two 32-bit halves are both 1, so Long.hashCode folds it to
      // 0, and the null field adds nothing, giving a hash of 0.
      assertEquals(0, new KronosTime(4294967297L, null).hashCode());
      assertEquals(new KronosTime(5, 7L).hashCode(), new KronosTime(5, 7L).hashCode());
      assertEquals(StandardCharsets.UTF_8, Charsets.UTF8);
   }
}
