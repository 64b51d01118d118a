/*
 * Pairs a SessionHolder state with the AppInfo flags of one transition; both references are final.
 */
package state;

public final class EnvironmentSnapshot {
  public final SessionHolder current;
  public final AppInfo appInfo;

  public EnvironmentSnapshot(SessionHolder current, AppInfo appInfo) {
    this.current = current;
    this.appInfo = appInfo;
  }
}
