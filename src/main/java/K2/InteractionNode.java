/*
 * Holds one path node and turns it into a TrackProtos$Node. The strings and the map are kept as
 * passed, so later changes to the map show up in the next toProto call.
 */
package K2;

import app.device.ProtoConverters;
import com.google.protobuf.x_2;
import io.heap.core.common.proto.TrackProtos$Node;

import java.util.Map;

/** One node of an interaction's path: its name, id and attributes. */
public final class InteractionNode {
    public final String nodeName;
    public final String id;
    public final Map<String, String> attributes;

    public InteractionNode(String nodeName, String id, Map<String, String> attributes) {
        this.nodeName = nodeName;
        this.id = id;
        this.attributes = attributes;
    }

    /**
     * Each call starts its own builder and writes into that builder's instance after copyOnWrite,
     * so repeated calls share no builder state.
     */
    public TrackProtos$Node toProto() {
        x_2 builder = TrackProtos$Node.newBuilder();
        builder.copyOnWrite();
        TrackProtos$Node node = (TrackProtos$Node) builder.instance;
        TrackProtos$Node.setNodeName(node, nodeName);
        // A null id is left unset rather than written.
        if (id != null) {
            TrackProtos$Node.setId(node, id);
        }
        TrackProtos$Node.getMutableAttributesMap(node).putAll(ProtoConverters.toProtoValueMap(attributes));
        return (TrackProtos$Node) builder.build();
    }
}
