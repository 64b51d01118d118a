// Stand-in for the I/O library's path; b() is the last segment.
package g4;

public final class w {
    public final String path;

    public w(String path) {
        this.path = path;
    }

    public String b() {
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
