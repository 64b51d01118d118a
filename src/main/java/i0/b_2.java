package i0;

public final class b_2 {

	public final Object h;

	public b_2(Object h) {
		this.h = h;
	}
}
