/*
 * Holds a source's name, version and platform and converts them into the protobuf LibraryInfo
 * message with toProto.
 */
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
        x_2 builder = CommonProtos$LibraryInfo.newBuilder();
        // copyOnWrite runs before the setters write straight into builder.instance, and build's
        // result is cast back to LibraryInfo.
        builder.copyOnWrite();
        CommonProtos$LibraryInfo.setName((CommonProtos$LibraryInfo) builder.instance, name);
        CommonProtos$LibraryInfo.setVersion((CommonProtos$LibraryInfo) builder.instance, version);
        CommonProtos$LibraryInfo.setPlatform((CommonProtos$LibraryInfo) builder.instance, platform);
        return (CommonProtos$LibraryInfo) builder.build();
    }
}
