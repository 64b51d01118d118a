package I1;

public final class i0_2 {

	public final o0_2 core;
	public final G1.b_2 config;
	public final int mode;

	public i0_2(o0_2 core, G1.b_2 config, int mode) {
		this.core = core;
		this.config = config;
		this.mode = mode;
	}
}
