/*
 * Fills DeviceInfoCollector.vendorId from a ServiceLoader lookup of vendor ID providers, the same
 * way AdvertiserIdFetcher fills the advertiser id. invoke makes a new instance with create, which
 * stores the coroutine scope as receiver, then runs invokeSuspend at once and returns Unit. The
 * scope's class loader drives the lookup. Exactly one provider gives its getVendorId result. No
 * provider gives null and a log line. More than one gives null, a log line at level 6 and a lazily
 * built list of the provider names from ProviderListMessage kind 1.
 */
package app.device;

import kotlinx.coroutines.CoroutineScope;

import app.session.parse.BaseRecord;

import io.heap.core.identifier.VendorIdRetriever;

import java.util.NoSuchElementException;
import java.util.ServiceLoader;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import enums.EnumHelper;

import logging.SdkLog;

public final class VendorIdFetcher extends SuspendLambda implements Function2<Object, Object, Object> {
  /**
   * Set only by create. invokeSuspend casts it to CoroutineScope and calls getClass on it, so the
   * body needs an instance made through create.
   */
  public Object receiver;

  public final DeviceInfoCollector collector;

  public VendorIdFetcher(DeviceInfoCollector deviceInfoCollector,
      Continuation continuation) {
    super(2, continuation);
    this.collector = deviceInfoCollector;
  }

  @Override public final Continuation create(Object obj, Continuation continuation) {
    final VendorIdFetcher vendorIdFetcher = new VendorIdFetcher(this.collector,
        continuation);
    vendorIdFetcher.receiver = obj;
    return vendorIdFetcher;
  }

  @Override public final Object invoke(Object scope, Object continuation) {
    VendorIdFetcher fetcher = (VendorIdFetcher) create((CoroutineScope) scope, (Continuation) continuation);
    Object unit = Unit.INSTANCE;
    fetcher.invokeSuspend(unit);
    return unit;
  }

  @Override public final Object invokeSuspend(Object obj) {
    String string;
    BaseRecord.throwIfFailed(obj);
    DeviceInfoCollector deviceInfoCollector = this.collector;
    ServiceLoader loader = ServiceLoader.load(VendorIdRetriever.class,
        ((CoroutineScope) this.receiver).getClass().getClassLoader());
    // If CollectionsKt.count(loader) is above 1, no provider is used and vendorId is set to null.
    if (CollectionsKt.count(loader) > 1) {
      deviceInfoCollector.vendorId = null;
      SdkLog.log("More than one Heap vendor ID provider was found. Vendor ID will not be captured. Make sure that only one Heap vendor ID provider is included in your project.",
          null, 6);
      SdkLog.logLazily(new ProviderListMessage(loader, 1));
    } else {
      try {
        // An empty loader makes CollectionsKt.first throw NoSuchElementException, which is handled
        // below. A null element takes the else branch instead. Both leave vendorId null.
        VendorIdRetriever vendorIdRetriever = (VendorIdRetriever) CollectionsKt.first(loader);
        if (vendorIdRetriever != null) {
          String str = "Heap vendor ID provider found. Attempting to retrieve vendor ID from " + vendorIdRetriever.getClass().getName() + ".";
          if (EnumHelper.compare(SdkLog.level, 5) >= 0) {
            SdkLog.logger.log(5, str, null, null);
          }
          string = vendorIdRetriever.getVendorId(deviceInfoCollector.context);
        } else {
          string = null;
        }
      } catch (NoSuchElementException unused) {
        if (EnumHelper.compare(SdkLog.level, 5) >= 0) {
          SdkLog.logger.log(5, "No Heap vendor ID provider found. Vendor ID will not be captured.", null, null);
        }
        string = null;
      }
      deviceInfoCollector.vendorId = string;
    }
    return Unit.INSTANCE;
  }
}
