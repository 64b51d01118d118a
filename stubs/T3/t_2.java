// Stand-in for the HTTP client library's protocol enum (the two versions a status line names).
package T3;

public enum t_2 {
    HTTP_1_0,
    HTTP_1_1
}
