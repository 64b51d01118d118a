/*
 * Presents a regex match's groups as a read-only list of strings backed by the Matcher in the
 * holder's value. The size is groupCount plus one, so index 0 is the whole match. A group that did
 * not take part in the match reads as "" rather than null, and non-String lookups give false or
 * -1.
 */
package app.text;

import app.support.ConfigProvider;

import java.util.regex.Matcher;

public final class MatchGroupCollection extends kotlin.collections.AbstractList {

   public final ConfigProvider result;

   public MatchGroupCollection(ConfigProvider result) {
      super();
      this.result = result;
   }

   @Override
   public final boolean contains(Object element) {
      return element instanceof String ? super.contains((String) element) : false;
   }

   @Override
   public final int getSize() {
      return ((Matcher) this.result.value).groupCount() + 1;
   }

   @Override
   public final Object get(int index) {
      String b = ((Matcher) this.result.value).group(index);
      return b == null ? "" : b;
   }

   @Override
   public final int indexOf(Object element) {
      return !(element instanceof String) ? -1 : super.indexOf((String) element);
   }

   @Override
   public final int lastIndexOf(Object element) {
      return !(element instanceof String) ? -1 : super.lastIndexOf((String) element);
   }
}
