// Stand-in for the UI-toolkit engine (not available here); carries nothing.
package q2;

public class c_2 {
}
