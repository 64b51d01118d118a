package i0;

public final class i_2 {
}
