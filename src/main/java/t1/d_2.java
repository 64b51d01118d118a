package t1;

public final class d_2 {

	public final J0.a_2 g;

	public d_2(J0.a_2 g) {
		this.g = g;
	}
}
