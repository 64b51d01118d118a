/*
 * Builds the record for a tracked pageview into the last-pageview builder, using the timestamp,
 * referrer, title, URL and property maps captured at construction. invoke first discards whatever
 * the builder held. It then assigns a random id and the start time, and copies each optional value
 * only when it is non-null. Last, it adds the converted event property and user property maps. The
 * environment builder argument is only checked for null. TrackPageviewAction calls this and then
 * builds both builders back into the session holder.
 */
package app.environment;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import builders.EnvironmentStateBuilder;

import app.device.ProtoConverters;
import app.device.RandomIdGenerator;

import com.google.protobuf.Timestamp;
import com.google.protobuf.o0_2;
import com.google.protobuf.x_2;
import com.google.protobuf.z_2;

import io.heap.core.common.proto.CommonProtos$PageviewInfo;
import io.heap.core.common.proto.PageviewInfoBuilder;

import java.net.URI;
import java.util.Date;
import java.util.LinkedHashMap;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class PageviewBuilderAction extends Lambda implements Function2 {
    public final Date timestamp;
    public final String referrer;
    public final String title;
    public final URI url;
    /**
     * Both property maps are kept as given and are converted to proto values only when invoke
     * runs.
     */
    public final LinkedHashMap properties;
    public final LinkedHashMap userProperties;

    public PageviewBuilderAction(Date timestamp, String referrer, String title, URI url, LinkedHashMap properties, LinkedHashMap userProperties) {
        super(2);
        this.timestamp = timestamp;
        this.referrer = referrer;
        this.title = title;
        this.url = url;
        this.properties = properties;
        this.userProperties = userProperties;
    }

    @Override
    public final Object invoke(Object environmentArg, Object pageviewArg) {
        EnvironmentStateBuilder environmentBuilder = (EnvironmentStateBuilder) environmentArg;
        PageviewInfoBuilder lastPageviewInfoBuilder = (PageviewInfoBuilder) pageviewArg;
        Intrinsics.checkNotNullParameter(environmentBuilder, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter(lastPageviewInfoBuilder, "lastPageviewInfoBuilder");
        // Start over from a fresh mutable copy of the default pageview
        z_2 defaultInstance = lastPageviewInfoBuilder.defaultInstance;
        // newMutableInstance needs an immutable default to copy from, so a mutable default is
        // rejected with IllegalArgumentException instead of being used as a starting point.
        if (defaultInstance.isMutable()) {
            throw new IllegalArgumentException("Default instance must be immutable.");
        }
        // Replacing instance with an empty mutable message drops every field of the previous
        // pageview, so no referrer, URL or property from it carries into the new one.
        lastPageviewInfoBuilder.instance = defaultInstance.newMutableInstance();
        String pageviewId = RandomIdGenerator.generateId();
        lastPageviewInfoBuilder.copyOnWrite();
        CommonProtos$PageviewInfo.setId((CommonProtos$PageviewInfo) lastPageviewInfoBuilder.instance, pageviewId);
        o0_2 timestampBuilder = Timestamp.newBuilder();
        Intrinsics.checkNotNullExpressionValue(timestampBuilder, "newBuilder()");
        Timestamp timestamp = ProtoConverters.dateToTimestamp(timestampBuilder, this.timestamp);
        lastPageviewInfoBuilder.copyOnWrite();
        CommonProtos$PageviewInfo.setStart((CommonProtos$PageviewInfo) lastPageviewInfoBuilder.instance, timestamp);
        String referrer = this.referrer;
        // A null referrer leaves the field at its proto default instead of failing; title and each
        // URL part follow the same rule.
        if (referrer != null) {
            lastPageviewInfoBuilder.copyOnWrite();
            CommonProtos$PageviewInfo.setReferrer((CommonProtos$PageviewInfo) lastPageviewInfoBuilder.instance, referrer);
        }
        String title = this.title;
        if (title != null) {
            lastPageviewInfoBuilder.copyOnWrite();
            CommonProtos$PageviewInfo.setTitle((CommonProtos$PageviewInfo) lastPageviewInfoBuilder.instance, title);
        }
        URI uri = this.url;
        if (uri != null) {
            // Each URI component is set only when java.net.URI returns it non-null. For example,
            // the relative URI "/docs?page=2#top" has no host, so only path "/docs", query
            // "page=2" and fragment "top" are set.
            x_2 urlBuilder = CommonProtos$PageviewInfo.Url.newBuilder();
            String host = uri.getHost();
            if (host != null) {
                urlBuilder.copyOnWrite();
                CommonProtos$PageviewInfo.Url.setHost((CommonProtos$PageviewInfo.Url) urlBuilder.instance, host);
            }
            String path = uri.getPath();
            if (path != null) {
                urlBuilder.copyOnWrite();
                CommonProtos$PageviewInfo.Url.setPath((CommonProtos$PageviewInfo.Url) urlBuilder.instance, path);
            }
            String query = uri.getQuery();
            if (query != null) {
                urlBuilder.copyOnWrite();
                CommonProtos$PageviewInfo.Url.setQuery((CommonProtos$PageviewInfo.Url) urlBuilder.instance, query);
            }
            String fragment = uri.getFragment();
            if (fragment != null) {
                urlBuilder.copyOnWrite();
                CommonProtos$PageviewInfo.Url.setFragment((CommonProtos$PageviewInfo.Url) urlBuilder.instance, fragment);
            }
            CommonProtos$PageviewInfo.Url pageviewUrl = (CommonProtos$PageviewInfo.Url) urlBuilder.build();
            lastPageviewInfoBuilder.copyOnWrite();
            CommonProtos$PageviewInfo.setUrl((CommonProtos$PageviewInfo) lastPageviewInfoBuilder.instance, pageviewUrl);
        }
        LinkedHashMap protoProperties = ProtoConverters.toProtoValueMap(this.properties);
        lastPageviewInfoBuilder.copyOnWrite();
        // The instance was reset above, so these maps start empty and end up holding exactly the
        // converted entries.
        CommonProtos$PageviewInfo.getMutablePropertiesMap((CommonProtos$PageviewInfo) lastPageviewInfoBuilder.instance).putAll(protoProperties);
        LinkedHashMap protoUserProperties = ProtoConverters.toProtoValueMap(this.userProperties);
        lastPageviewInfoBuilder.copyOnWrite();
        CommonProtos$PageviewInfo.getMutableUserPropertiesMap((CommonProtos$PageviewInfo) lastPageviewInfoBuilder.instance).putAll(protoUserProperties);
        return Unit.INSTANCE;
    }
}
