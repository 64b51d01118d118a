package V2;

import io.heap.core.common.proto.TrackProtos$Message;

/** One stored message row: the parsed message and its row id. */
public final class c_2 {
    public final TrackProtos$Message d;
    public final long e;

    public c_2(TrackProtos$Message message, long id) {
        this.d = message;
        this.e = id;
    }
}
