/*
 * A builder for EnvironmentState that hands its superclass the default instance as the starting
 * point.
 */
package builders;

import com.google.protobuf.x_2;

import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;

public final class EnvironmentStateBuilder extends x_2 {
  public EnvironmentStateBuilder() { super(EnvironmentStateProtos$EnvironmentState.getDefaultInstance()); }
}
