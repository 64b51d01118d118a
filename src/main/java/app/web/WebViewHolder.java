/*
 * Discovers WebView integrations through ServiceLoader on first access of integration and keeps
 * the result, null included, for later reads.
 */
package app.web;

import app.device.ProviderListMessage;
import io.heap.core.web.contract.WebViewIntegration;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import logging.SdkLog;

import java.util.List;
import java.util.ServiceLoader;

/** The one WebView integration found by ServiceLoader, or null when there are none or several. */
public final class WebViewHolder {
    /**
     * Kotlin's default lazy is synchronized, so concurrent first reads run load once.
     */
    public static final Lazy integration = LazyKt.lazy(WebViewHolder::load);

    static WebViewIntegration load() {
        ServiceLoader<WebViewIntegration> loader = ServiceLoader.load(WebViewIntegration.class, WebViewHolder.class.getClassLoader());
        // toList instantiates every provider, even when finding several makes the result null.
        List<WebViewIntegration> found = CollectionsKt.toList(loader);
        if (found.size() > 1) {
            SdkLog.log("More than one WebView integration was found. WebViews will not be updated.", null, 6);
            SdkLog.logLazily(new ProviderListMessage(loader, 2));
            return null;
        }
        return found.isEmpty() ? null : found.get(0);
    }
}
