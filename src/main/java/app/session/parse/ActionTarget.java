/*
 * Holds one mutable name for an action target with value semantics: two instances are equal
 * exactly when their names are equal, and the hash is the name's own hash.
 */
package app.session.parse;

import kotlin.jvm.internal.Intrinsics;
import rum.TextUtils2;

public final class ActionTarget {
   public String name;

   /**
    * A null name throws at once, which is why equals and hashCode need no null handling.
    */
   public ActionTarget(String name) {
      Intrinsics.checkNotNullParameter(name, "name");
      this.name = name;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ActionTarget)) {
         return false;
      } else {
         if (!Intrinsics.areEqual(this.name, ((ActionTarget)other).name)) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public final int hashCode() {
      return this.name.hashCode();
   }

   @Override
   public final String toString() {
      return TextUtils2.concat("ActionEventActionTarget(name=", this.name, ")");
   }
}
