/*
 * Interaction kinds. getNumber returns the ordinal, so reordering the constants changes the
 * numbers.
 */
package S2;

public enum InteractionKind {
  INTERACTION_KIND_UNSPECIFIED, CLICK, TOUCH, CHANGE, SUBMIT;

  public int getNumber() { return ordinal(); }
}
