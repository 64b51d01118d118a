/*
 * Carries the fields of a view attached to an error event, with value equality over all five
 * fields. The mask constructor picks the referrer from a bit test, always passes null for
 * inForeground, and delegates to the main constructor, which rejects only a null url. equals and
 * hashCode use the same five fields and tolerate nulls, so equal views hash alike.
 */
package app.session.parse;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorEventView {
   public final String id;
   public String referrer;
   public String url;
   public String name;
   public final Boolean inForeground;

   // Bit 2 of the mask leaves the referrer unset.
   public ErrorEventView(int defaultsMask, String id, String referrer, String url, String name) {
      // Only the bit with value 2 is tested. A mask of 2 or 3 yields a null referrer, while a mask
      // of 0 or 1 keeps the argument; inForeground is always null on this path.
      this(id, (defaultsMask & 2) != 0 ? null : referrer, url, name, null);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ErrorEventView)) {
         return false;
      } else {
         ErrorEventView view = (ErrorEventView)other;
         // Fields are compared in declaration order and the first mismatch returns false; areEqual
         // treats two nulls as equal.
         if (!Intrinsics.areEqual(this.id, view.id)) {
            return false;
         } else if (!Intrinsics.areEqual(this.referrer, view.referrer)) {
            return false;
         } else if (!Intrinsics.areEqual(this.url, view.url)) {
            return false;
         } else if (!Intrinsics.areEqual(this.name, view.name)) {
            return false;
         } else if (!Intrinsics.areEqual(this.inForeground, view.inForeground)) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public final int hashCode() {
      String id = this.id;
      // Null id, referrer, name and inForeground each contribute 0, and the running total is
      // multiplied by 31 between fields, so the same values in different fields give different
      // hashes.
      int result = (id == null ? 0 : id.hashCode()) * 31;
      String referrer = this.referrer;
      int withUrl = A3.h_2.k((result + (referrer == null ? 0 : referrer.hashCode())) * 31, 31, this.url);
      String name = this.name;
      int withName = (withUrl + (name == null ? 0 : name.hashCode())) * 31;
      Boolean inForeground = this.inForeground;
      return withName + (inForeground != null ? inForeground.hashCode() : 0);
   }

   @Override
   public final String toString() {
      return "ErrorEventView(id=" + this.id + ", referrer=" + this.referrer + ", url=" + this.url + ", name=" + this.name + ", inForeground=" + this.inForeground + ")";
   }

   /**
    * url is passed to Intrinsics.checkNotNullParameter before assignment, while id, referrer, name and inForeground may be
    * null.
    */
   public ErrorEventView(String id, String referrer, String url, String name, Boolean inForeground) {
      Intrinsics.checkNotNullParameter(url, "url");
      this.id = id;
      this.referrer = referrer;
      this.url = url;
      this.name = name;
      this.inForeground = inForeground;
   }
}
