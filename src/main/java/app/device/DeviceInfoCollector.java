/*
 * Builds and caches the application, library and device description messages for one Context, each
 * on the first call to its getter, and returns the same object afterwards. getDeviceInfo takes its
 * platform string from getLibraryInfo. It copies advertiserId and vendorId as they stand at that
 * moment, and the two fetchers are what fill those in. Values written after the first
 * getDeviceInfo call therefore never reach the cached message. The device type comes from two
 * package-manager feature checks made once in the constructor, or otherwise from a string
 * resource.
 */
package app.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.protobuf.x_2;

import io.heap.core.common.proto.CommonProtos$ApplicationInfo;
import io.heap.core.common.proto.CommonProtos$DeviceInfo;
import io.heap.core.common.proto.CommonProtos$LibraryInfo;

import types.DeviceType;

public final class DeviceInfoCollector {
  public CommonProtos$LibraryInfo libraryInfo;
  public CommonProtos$ApplicationInfo applicationInfo;
  public CommonProtos$DeviceInfo deviceInfo;
  /**
   * Written by AdvertiserIdFetcher. A null means there is no id, and a null leaves the field unset
   * in the device message.
   */
  public String advertiserId;
  public String vendorId;
  public final Context context;
  /**
   * True when the package manager reports either of the two system features checked in the
   * constructor. It forces the desktop device type, whatever the resource string says.
   */
  public final boolean runningOnChromeOs;

  public DeviceInfoCollector(Context context) {
    this.context = context;
    this.runningOnChromeOs = context.getPackageManager().hasSystemFeature("org.chromium.arc") ||
        context.getPackageManager().hasSystemFeature("org.chromium.arc.device_management");
  }

  public final CommonProtos$ApplicationInfo getApplicationInfo() {
    String str;
    // The cache check looks only at the field, so once the message is built, the label, package
    // name and version are never read again.
    if (this.applicationInfo == null) {
      final Context context = this.context;
      final ApplicationInfo applicationInfo = context.getApplicationInfo();
      final CharSequence applicationLabel = context.getPackageManager().getApplicationLabel(applicationInfo);
      try {
        // A null versionName and a package that cannot be found both give the version "unknown".
        final String versionName = context.getPackageManager().getPackageInfo(applicationInfo.packageName, 0).versionName;
        if (versionName != null) {
          str = versionName;
        } else {
          str = "unknown";
        }
      } catch (PackageManager.NameNotFoundException unused) {
        str = "unknown";
      }
      final x_2 builder = CommonProtos$ApplicationInfo.newBuilder();
      final String label = applicationLabel.toString();
      builder.copyOnWrite();
      CommonProtos$ApplicationInfo.setLabel((CommonProtos$ApplicationInfo) builder.instance, label);
      final String packageName = applicationInfo.packageName;
      builder.copyOnWrite();
      CommonProtos$ApplicationInfo.setPackageName((CommonProtos$ApplicationInfo) builder.instance, packageName);
      builder.copyOnWrite();
      CommonProtos$ApplicationInfo.setVersion((CommonProtos$ApplicationInfo) builder.instance, str);
      this.applicationInfo = (CommonProtos$ApplicationInfo) builder.build();
    }
    return this.applicationInfo;
  }

  public final CommonProtos$LibraryInfo getLibraryInfo() {
    if (this.libraryInfo == null) {
      final x_2 builder = CommonProtos$LibraryInfo.newBuilder();
      builder.copyOnWrite();
      CommonProtos$LibraryInfo.setName((CommonProtos$LibraryInfo) builder.instance, "android_core");
      // The platform is "Android " followed by Build.VERSION.RELEASE, so a release of 13 gives
      // "Android 13". getDeviceInfo reuses this same string.
      final String platform = "Android " + Build.VERSION.RELEASE;
      builder.copyOnWrite();
      CommonProtos$LibraryInfo.setPlatform((CommonProtos$LibraryInfo) builder.instance, platform);
      builder.copyOnWrite();
      CommonProtos$LibraryInfo.setVersion((CommonProtos$LibraryInfo) builder.instance, "0.8.1");
      this.libraryInfo = (CommonProtos$LibraryInfo) builder.build();
    }
    return this.libraryInfo;
  }

  public final CommonProtos$DeviceInfo getDeviceInfo() {
    if (this.deviceInfo == null) {
      final Context context = this.context;
      // A missing service, or one that is not a TelephonyManager, leaves telephonyManager null.
      // carrier then stays null and is never set on the message.
      final Object systemService = context.getSystemService("phone");
      TelephonyManager telephonyManager;
      if (systemService instanceof TelephonyManager) {
        telephonyManager = (TelephonyManager) systemService;
      } else {
        telephonyManager = null;
      }
      // fall back to the network operator when the SIM operator is unknown
      String carrier;
      // A null or empty SIM operator name triggers the fallback.
      if (telephonyManager == null || (carrier = telephonyManager.getSimOperatorName()) == null || carrier.isEmpty()) {
        if (telephonyManager != null) {
          carrier = telephonyManager.getNetworkOperatorName();
        } else {
          carrier = null;
        }
      }
      final x_2 builder = CommonProtos$DeviceInfo.newBuilder();
      final String platform = this.getLibraryInfo().getPlatform();
      builder.copyOnWrite();
      CommonProtos$DeviceInfo.setPlatform((CommonProtos$DeviceInfo) builder.instance, platform);
      final String model = Build.MODEL;
      // Model, carrier and the two ids are each set only when non-null, so absent values keep the
      // message defaults instead of being written.
      if (model != null) {
        builder.copyOnWrite();
        CommonProtos$DeviceInfo.setModel((CommonProtos$DeviceInfo) builder.instance, model);
      }
      if (carrier != null) {
        builder.copyOnWrite();
        CommonProtos$DeviceInfo.setCarrier((CommonProtos$DeviceInfo) builder.instance, carrier);
      }
      final String advertiserId = this.advertiserId;
      if (advertiserId != null) {
        builder.copyOnWrite();
        CommonProtos$DeviceInfo.setAdvertiserId((CommonProtos$DeviceInfo) builder.instance, advertiserId);
      }
      final String vendorId = this.vendorId;
      if (vendorId != null) {
        builder.copyOnWrite();
        CommonProtos$DeviceInfo.setVendorId((CommonProtos$DeviceInfo) builder.instance, vendorId);
      }
      DeviceType deviceType;
      if (this.runningOnChromeOs) {
        deviceType = DeviceType.DEVICE_TYPE_DESKTOP;
      } else {
        // form factor string from the app resources
        switch (context.getString(2131558441)) {
          case "mobile":
            deviceType = DeviceType.DEVICE_TYPE_MOBILE;
            break;
          case "tablet":
            deviceType = DeviceType.DEVICE_TYPE_TABLET;
            break;
          case "tv":
            deviceType = DeviceType.DEVICE_TYPE_TV;
            break;
          case "watch":
            deviceType = DeviceType.DEVICE_TYPE_WATCH;
            break;
          case "automotive":
            deviceType = DeviceType.DEVICE_TYPE_AUTOMOTIVE;
            break;
          // Any string other than the five listed, including an empty one, maps to the unknown
          // type.
          default:
            deviceType = DeviceType.DEVICE_TYPE_UNKNOWN_UNSPECIFIED;
            break;
        }
      }
      builder.copyOnWrite();
      CommonProtos$DeviceInfo.setType((CommonProtos$DeviceInfo) builder.instance, deviceType);
      this.deviceInfo = (CommonProtos$DeviceInfo) builder.build();
    }
    return this.deviceInfo;
  }
}
