package io.heap.core.identifier;

import android.content.Context;

// A plugin found with ServiceLoader that supplies the vendor id.
public interface VendorIdRetriever {
  String getVendorId(Context context);
}
