package V2;

import io.heap.core.common.proto.TrackProtos$Message;

/** One stored message row: the parsed message and its row id. */
public final class StoredMessage {
    public final TrackProtos$Message message;
    public final long id;

    public StoredMessage(TrackProtos$Message message, long id) {
        this.message = message;
        this.id = id;
    }
}
