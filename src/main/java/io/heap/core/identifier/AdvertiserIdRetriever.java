package io.heap.core.identifier;

import android.content.Context;

// A plugin found with ServiceLoader that supplies the advertiser id.
public interface AdvertiserIdRetriever {
  String getAdvertiserId(Context context);
}
