package i0;

public final class ListenerSetHolder {

	public final Object h;

	public ListenerSetHolder(Object h) {
		this.h = h;
	}
}
