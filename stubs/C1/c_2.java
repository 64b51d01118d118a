// Stand-in for the RUM library's action type enum.
package C1;

public enum c_2 {
    TAP,
    SCROLL,
    SWIPE,
    CUSTOM
}
