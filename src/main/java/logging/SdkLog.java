package logging;

import android.util.Log;
import kotlin.jvm.functions.Function0;

/**
 * The SDK's logger facade. Levels count from 1 (none) to 6 (trace); a message is printed when its
 * level is at most {@link #level}. Callers test the level before calling {@code logger.log}.
 */
public class SdkLog {

   public static int level = 4;
   public static SdkLog logger = new SdkLog();

   public void log(int level, String message, String source, Throwable t) {
      Log.println(Math.max(Log.VERBOSE, 8 - level), "Analytics", t == null ? message : message + '\n' + Log.getStackTraceString(t));
   }

   public static void log(String message, Throwable t, int level) {
      if (level <= SdkLog.level) {
         logger.log(level, message, null, t);
      }
   }

   public static void logLazily(Function0 message) {
      if (6 <= level) {
         logger.log(6, String.valueOf(message.invoke()), null, null);
      }
   }
}
