package app.storage;

import android.content.Context;
import android.net.Uri;

import app.device.AsyncTaskRunner;

import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import kotlin.io.ByteStreamsKt;

import logging.SdkLog;

/**
 * Environment files in the app's files directory. Saves and deletes run on queue (SdkActionTask 12
 * and 11); every file access holds LOCK.
 */
public final class Storage {
  public static final Object LOCK = new Object();
  public final Context context;
  public final AsyncTaskRunner queue = new AsyncTaskRunner();

  public Storage(Context context) {
    this.context = context.getApplicationContext();
  }

  public static String fileName(String envId) {
    return "environment_" + Uri.encode(envId) + ".pb";
  }

  // null when there is no file, it cannot be read, or it holds another environment
  public EnvironmentStateProtos$EnvironmentState load(String envId) {
    synchronized (LOCK) {
      try (FileInputStream in = context.openFileInput(fileName(envId))) {
        EnvironmentStateProtos$EnvironmentState env = EnvironmentStateProtos$EnvironmentState.parseFrom(ByteStreamsKt.readBytes(in));
        return env.getEnvId().equals(envId) ? env : null;
      } catch (FileNotFoundException e) {
        return null;
      } catch (IOException e) {
        SdkLog.log("Failed to load the stored environment. A new one will be created.", e, 5);
        return null;
      }
    }
  }
}
