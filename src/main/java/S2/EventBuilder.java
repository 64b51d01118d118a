package S2;

// The app state stamped on every event.
public enum EventBuilder {
  UNKNOWN, FOREGROUND, BACKGROUND;

  public int getNumber() { return ordinal(); }
}
