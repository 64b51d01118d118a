package app.sources;

import io.heap.core.common.proto.CommonProtos$LibraryInfo;

import com.google.protobuf.x_2;

/** The library (source) an event came from. */
public final class LibraryInfo {
    public final String name;
    public final String version;
    public final String platform;

    public LibraryInfo(String name, String version, String platform) {
        this.name = name;
        this.version = version;
        this.platform = platform;
    }

    public CommonProtos$LibraryInfo toProto() {
        x_2 builder = CommonProtos$LibraryInfo.A();
        builder.d();
        CommonProtos$LibraryInfo.v((CommonProtos$LibraryInfo) builder.h, name);
        CommonProtos$LibraryInfo.w((CommonProtos$LibraryInfo) builder.h, version);
        CommonProtos$LibraryInfo.t((CommonProtos$LibraryInfo) builder.h, platform);
        return (CommonProtos$LibraryInfo) builder.b();
    }
}
