package N0;

import logging.InternalLogger;

public final class m_2 implements J0.a_2 {

	public static final m_2 a = new m_2();

	@Override
	public InternalLogger h() {
		return j1.SdkCoreLogger.a;
	}
}
