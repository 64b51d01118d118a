/*
 * Looks up advertiser ID providers through ServiceLoader and stores the result on a shared
 * DeviceInfoCollector. invoke builds a fresh fetcher with create, which records the coroutine
 * scope as receiver, and then runs invokeSuspend at once, so the body finishes before invoke
 * returns Unit. invokeSuspend uses the receiver's class loader for the lookup, so create has to
 * run first. With exactly one provider, its getAdvertiserId result goes into
 * collector.advertiserId. With none or with more than one, the field ends up null, and the
 * conflict case also logs the provider names through ProviderListMessage.
 */
package app.device;

import kotlinx.coroutines.CoroutineScope;

import app.session.parse.BaseRecord;

import io.heap.core.identifier.AdvertiserIdRetriever;

import java.util.NoSuchElementException;
import java.util.ServiceLoader;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import enums.EnumHelper;

import logging.SdkLog;

public final class AdvertiserIdFetcher extends SuspendLambda implements Function2<Object, Object, Object> {
  /**
   * Set only by create. invokeSuspend casts it to CoroutineScope and calls getClass on it, so a
   * fetcher that never went through create has nothing to look up with.
   */
  public Object receiver;

  /**
   * Shared with the caller. invokeSuspend writes advertiserId here, and
   * DeviceInfoCollector.getDeviceInfo reads it only when it first builds its message.
   */
  public final DeviceInfoCollector collector;

  public AdvertiserIdFetcher(DeviceInfoCollector deviceInfoCollector,
      Continuation continuation) {
    super(2, continuation);
    this.collector = deviceInfoCollector;
  }

  @Override public final Continuation create(Object obj, Continuation continuation) {
    final AdvertiserIdFetcher advertiserIdFetcher = new AdvertiserIdFetcher(
        this.collector, continuation);
    advertiserIdFetcher.receiver = obj;
    return advertiserIdFetcher;
  }

  @Override public final Object invoke(Object scope, Object continuation) {
    AdvertiserIdFetcher fetcher = (AdvertiserIdFetcher) create((CoroutineScope) scope, (Continuation) continuation);
    Object unit = Unit.INSTANCE;
    fetcher.invokeSuspend(unit);
    return unit;
  }

  @Override public final Object invokeSuspend(Object obj) {
    String string;
    BaseRecord.throwIfFailed(obj);
    DeviceInfoCollector deviceInfoCollector = this.collector;
    ServiceLoader loader = ServiceLoader.load(AdvertiserIdRetriever.class,
        ((CoroutineScope) this.receiver).getClass().getClassLoader());
    // When CollectionsKt.count(loader) exceeds 1, no provider is chosen and the id is cleared.
    if (CollectionsKt.count(loader) > 1) {
      deviceInfoCollector.advertiserId = null;
      SdkLog.log("More than one Heap advertiser ID provider was found. Advertiser ID will not be captured. Make sure that only one Heap advertiser ID provider is included in your project.",
          null, 6);
      SdkLog.logLazily(new ProviderListMessage(loader, 0));
    } else {
      try {
        // A NoSuchElementException from CollectionsKt.first means no provider, and the id stays
        // null. A null result from CollectionsKt.first gives the same.
        AdvertiserIdRetriever advertiserIdRetriever = (AdvertiserIdRetriever) CollectionsKt.first(loader);
        if (advertiserIdRetriever != null) {
          String str = "Heap advertiser ID provider found. Attempting to retrieve advertiser ID from " + advertiserIdRetriever.getClass().getName() + ".";
          if (EnumHelper.compare(SdkLog.level, 5) >= 0) {
            SdkLog.logger.log(5, str, null, null);
          }
          // The provider's return value is stored as is, null included, so a provider that has no
          // id gives the same outcome as no provider at all.
          string = advertiserIdRetriever.getAdvertiserId(deviceInfoCollector.context);
        } else {
          string = null;
        }
      } catch (NoSuchElementException unused) {
        if (EnumHelper.compare(SdkLog.level, 5) >= 0) {
          SdkLog.logger.log(5, "No Heap advertiser ID provider found. Advertiser ID will not be captured.", null, null);
        }
        string = null;
      }
      deviceInfoCollector.advertiserId = string;
    }
    return Unit.INSTANCE;
  }
}
