/*
 * Holds the mutable recording state, with EMPTY as the not-recording value. from copies the three
 * references into a new holder. reset points a holder at EMPTY's environment and pageview and
 * clears its settings. Equality covers all three fields, so right after reset a holder equals
 * EMPTY.
 */
package state;

import io.heap.core.Options;
import io.heap.core.common.proto.CommonProtos$PageviewInfo;
import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;

import java.util.Objects;

/**
 * The running state: environment, last tracked pageview and options. EMPTY means not recording.
 */
public final class SessionHolder {
  /**
   * EMPTY's own fields are public and non-final, so they must not be assigned: reset copies them,
   * and every comparison against EMPTY reads them.
   */
  public static final SessionHolder EMPTY = new SessionHolder(EnvironmentStateProtos$EnvironmentState.getDefaultInstance(),
      CommonProtos$PageviewInfo.getDefaultInstance(), null);
  public EnvironmentStateProtos$EnvironmentState environment;
  public CommonProtos$PageviewInfo lastPageview;
  public Options settings;

  public SessionHolder(EnvironmentStateProtos$EnvironmentState environment, CommonProtos$PageviewInfo lastPageview, Options settings) {
    this.environment = environment;
    this.lastPageview = lastPageview;
    this.settings = settings;
  }

  public static SessionHolder from(SessionHolder h) {
    // This is a shallow copy: both holders share the same environment, pageview and Options
    // objects, though reassigning a field on one holder leaves the other unchanged.
    return new SessionHolder(h.environment, h.lastPageview, h.settings);
  }

  public void reset() {
    environment = EMPTY.environment;
    lastPageview = EMPTY.lastPageview;
    // A null here matches EMPTY, whose settings are null, which keeps equals(EMPTY) true after
    // reset.
    settings = null;
  }

  @Override public boolean equals(Object o) {
    if (!(o instanceof SessionHolder)) return false;
    SessionHolder h = (SessionHolder) o;
    return Objects.equals(environment, h.environment) && Objects.equals(lastPageview, h.lastPageview) && Objects.equals(settings, h.settings);
  }

  @Override public int hashCode() {
    return Objects.hash(environment, lastPageview, settings);
  }
}
