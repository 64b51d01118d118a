// Stand-in for the UI-toolkit's method-call result; b is success.
package a2;

public interface b_2 {
    void b(Object result);
}
