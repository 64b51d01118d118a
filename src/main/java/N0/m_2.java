package N0;

import logging.Logger2;

public final class m_2 implements J0.a_2 {

	public static final m_2 a = new m_2();

	@Override
	public Logger2 h() {
		return j1.c_2.a;
	}
}
