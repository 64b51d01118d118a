/*
 * Builds a TrackProtos$Message by field number. Each plain setter passes its value and a fixed
 * number to put, which calls copyOnWrite and then writes into instance. Numbers 9, 13 and 14 get
 * no setter of their own. Properties merge into map 12, and the event goes through setEvent.
 */
package S2;

import com.google.protobuf.Timestamp;
import com.google.protobuf.x_2;

import io.heap.core.common.proto.CommonProtos$ApplicationInfo;
import io.heap.core.common.proto.CommonProtos$DeviceInfo;
import io.heap.core.common.proto.CommonProtos$LibraryInfo;
import io.heap.core.common.proto.CommonProtos$PageviewInfo;
import io.heap.core.common.proto.CommonProtos$SessionInfo;
import io.heap.core.common.proto.CommonProtos$Value;
import io.heap.core.common.proto.TrackProtos$Event;
import io.heap.core.common.proto.TrackProtos$Message;

import java.util.Map;

public final class MessageBuilder extends x_2 {
  public MessageBuilder() { super(TrackProtos$Message.getDefaultInstance()); }

  private void put(int n, Object v) {
    copyOnWrite();
    instance.set(n, v);
  }

  public void setId(String v) { put(1, v); }
  public void setEnvId(String v) { put(2, v); }
  public void setUserId(String v) { put(3, v); }
  public void setIdentity(String v) { put(4, v); }
  public void setTime(Timestamp v) { put(5, v); }
  public void setDevice(CommonProtos$DeviceInfo v) { put(6, v); }
  public void setApplication(CommonProtos$ApplicationInfo v) { put(7, v); }
  public void setLibrary(CommonProtos$LibraryInfo v) { put(8, v); }
  public void setSession(CommonProtos$SessionInfo v) { put(10, v); }
  public void setPageview(CommonProtos$PageviewInfo v) { put(11, v); }

  /**
   * Merges into the existing map. Keys already there take the new value and none are removed, so
   * two calls add up.
   */
  public void putAllProperties(Map<String, CommonProtos$Value> v) {
    copyOnWrite();
    instance.<CommonProtos$Value>map(12).putAll(v);
  }

  /**
   * Unlike the plain setters, the event is stored through instance.one with its own argument list,
   * not through put.
   */
  public void setEvent(TrackProtos$Event v) {
    copyOnWrite();
    instance.one(15, v, 13, 15);
  }
}
