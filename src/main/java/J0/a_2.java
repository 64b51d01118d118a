package J0;

import logging.Logger2;

public interface a_2 {

	Logger2 h();
}
