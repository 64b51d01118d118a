/*
 * Holds immutable recording settings: a base URI, whether to capture advertiser and vendor ids, a
 * maximum database size and retention days. The no-argument constructor sets a null URI, both
 * captures off, size -1 and retention 6. b makes a copy that differs from its source in retention
 * days at most. Equality and hashing cover all five fields, so SessionHolder's equality compares
 * settings by value rather than by identity.
 */
package io.heap.core;

import java.net.URI;
import java.util.Objects;

/**
 * Recording options. The capture API's base URI has no default: whoever starts recording sets it.
 */
public final class Options {
  public static final Companion Companion = new Companion();
  private final URI baseUri;
  private final boolean captureAdvertiserId;
  private final boolean captureVendorId;
  private final long maxDatabaseSize;
  private final int retentionDays;

  public Options() {
    this(null, false, false, -1L, 6);
  }

  public Options(URI baseUri, boolean captureAdvertiserId, boolean captureVendorId, long maxDatabaseSize, int retentionDays) {
    this.baseUri = baseUri;
    this.captureAdvertiserId = captureAdvertiserId;
    this.captureVendorId = captureVendorId;
    this.maxDatabaseSize = maxDatabaseSize;
    this.retentionDays = retentionDays;
  }

  public URI getBaseUri() { return baseUri; }
  public boolean getCaptureAdvertiserId() { return captureAdvertiserId; }
  public boolean getCaptureVendorId() { return captureVendorId; }
  public long getMaxDatabaseSize() { return maxDatabaseSize; }
  public int retentionDays() { return retentionDays; }

  // copy with defaults: the field whose mask bit is 0 takes v (bit 11: retentionDays)
  public static Options b(Options o, int v, int mask) {
    // Example: b(o, 3, 0) yields a copy with retention 3, while b(o, 3, 2048) keeps o's retention;
    // the other four fields are copied as they are.
    return new Options(o.baseUri, o.captureAdvertiserId, o.captureVendorId, o.maxDatabaseSize, (mask & 2048) == 0 ? v : o.retentionDays);
  }

  @Override public boolean equals(Object other) {
    if (!(other instanceof Options)) return false;
    Options o = (Options) other;
    // The URI is compared with Objects.equals, so two null URIs count as equal.
    return Objects.equals(baseUri, o.baseUri) && captureAdvertiserId == o.captureAdvertiserId && captureVendorId == o.captureVendorId
        && maxDatabaseSize == o.maxDatabaseSize && retentionDays == o.retentionDays;
  }

  @Override public int hashCode() {
    return Objects.hash(baseUri, captureAdvertiserId, captureVendorId, maxDatabaseSize, retentionDays);
  }

  public static final class Companion {
  }
}
