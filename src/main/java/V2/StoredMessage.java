package V2;

import io.heap.core.common.proto.TrackProtos$Message;

/** One stored message row: the parsed message and its row id. */
public final class StoredMessage {
    public final TrackProtos$Message d;
    public final long e;

    public StoredMessage(TrackProtos$Message message, long id) {
        this.d = message;
        this.e = id;
    }
}
