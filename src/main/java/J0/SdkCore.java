/*
 * Contract for anything that can hand out an internal logger.
 */
package J0;

import logging.InternalLogger;

public interface SdkCore {

	InternalLogger getInternalLogger();
}
