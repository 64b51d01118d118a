/*
 * Builds, only when invoked, a log line that lists the class name of every provider the given
 * ServiceLoader yields. kind picks the heading: 0 for advertiser ID providers, 1 for vendor ID
 * providers, and any other value for WebView integrations. The fetchers pass it to
 * SdkLog.logLazily after finding more than one provider.
 */
package app.device;

import io.heap.core.identifier.AdvertiserIdRetriever;
import io.heap.core.identifier.VendorIdRetriever;
import io.heap.core.web.contract.WebViewIntegration;

import java.util.ServiceLoader;

import kotlin.jvm.functions.Function0;

public final class ProviderListMessage extends kotlin.jvm.internal.Lambda implements Function0 {
  public final int kind;
  public final ServiceLoader loader;

  public ProviderListMessage(ServiceLoader serviceLoader, int kind) {
    super(0);
    this.kind = kind;
    this.loader = serviceLoader;
  }

  @Override public final Object invoke() {
    switch (kind) {
      case 0: {
        StringBuilder message = new StringBuilder(
            "The following Heap advertiser ID providers were found: ");
        for (AdvertiserIdRetriever advertiserIdRetriever : (ServiceLoader<AdvertiserIdRetriever>) this.loader) {
          message.append(advertiserIdRetriever.getClass().getName()).append(", ");
        }
        // Cuts the trailing ", " after the last name. With an empty loader it would instead cut
        // the ": " off the heading.
        return message.substring(0, message.length() - 2);
      }
      case 1: {
        StringBuilder message = new StringBuilder(
            "The following Heap vendor ID providers were found: ");
        for (VendorIdRetriever vendorIdRetriever : (ServiceLoader<VendorIdRetriever>) this.loader) {
          message.append(vendorIdRetriever.getClass().getName()).append(", ");
        }
        return message.substring(0, message.length() - 2);
      }
      default: {
        StringBuilder message = new StringBuilder(
            "The following WebView integrations were found: ");
        for (WebViewIntegration webViewIntegration : (ServiceLoader<WebViewIntegration>) this.loader) {
          message.append(webViewIntegration.getClass().getName()).append(", ");
        }
        return message.substring(0, message.length() - 2);
      }
    }
  }
}
