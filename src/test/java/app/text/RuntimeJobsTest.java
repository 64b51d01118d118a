package app.text;

import static org.junit.Assert.*;

import app.kronos.KronosTime;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import kotlin.ranges.IntRange;
import org.junit.Test;

public class RuntimeJobsTest {

   @Test
   public void regexMatchesWholeInputAndListsGroups() {
      Regex regex = new Regex("(a)(b)?c");
      assertTrue(regex.matches("ac"));
      assertFalse(regex.matches("xac"));
      assertNull(regex.matchEntire("acx"));
      assertEquals(Arrays.asList("ac", "a", ""), new ArrayList<>(new MatchGroupCollection(regex.matchEntire("ac"))));
      assertEquals("(a)(b)?c", regex.toString());
   }

   @Test
   public void lineIteratorSplitsOnEverySeparator() {
      List<Object> lines = new ArrayList<>();
      new LineIterator("a\r\nb\n\nc\r").forEachRemaining(lines::add);
      assertEquals(Arrays.asList("a", "b", "", "c", ""), lines);
   }

   @Test
   public void lineSequenceYieldsDelimitedRanges() {
      assertEquals("[0..0, 2..3, 5..4]", ranges(0).toString());
      assertEquals("[0..0, 2..4]", ranges(2).toString());
   }

   private static List<IntRange> ranges(int limit) {
      Iterator<IntRange> it = new LineSequence("a,bc,", 0, limit, (cs, from) -> {
         int i = cs.toString().indexOf(',', (Integer) from);
         return i < 0 ? null : new n3.d_2(i, 1);
      }).iterator();
      List<IntRange> out = new ArrayList<>();
      it.forEachRemaining(out::add);
      return out;
   }

   @Test
   public void kronosTimeEqualityAndHash() {
      assertEquals(new KronosTime(5, 7L), new KronosTime(5, 7L));
      assertNotEquals(new KronosTime(5, 7L), new KronosTime(5, null));
      assertEquals(0, new KronosTime(4294967297L, null).hashCode());
      assertEquals(new KronosTime(5, 7L).hashCode(), new KronosTime(5, 7L).hashCode());
      assertEquals(StandardCharsets.UTF_8, Charsets.UTF8);
   }
}
