package J0;

import logging.InternalLogger;

public interface a_2 {

	InternalLogger h();
}
