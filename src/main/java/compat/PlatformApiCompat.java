/*
 * Static one-line wrappers around Android platform calls: package-manager flag objects,
 * ImageReader.Builder setup, SurfaceControl visibility, blocking on a SyncFence, disabling auto
 * handwriting on a View, and registering a back callback. Most setters apply a fixed value chosen
 * here, so callers pass only the target object.
 */
package compat;

import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.HardwareBuffer;
import android.hardware.SyncFence;
import android.media.ImageReader;
import android.view.SurfaceControl;
import android.view.View;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class PlatformApiCompat {

    public static PackageManager.ApplicationInfoFlags getApplicationInfoFlags() {
        // GET_META_DATA makes the returned ApplicationInfo carry its metaData bundle.
        return PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA);
    }
    public static PackageManager.PackageInfoFlags getPackageInfoFlags() {
        // A flag value of 0 asks for no optional package details.
        return PackageManager.PackageInfoFlags.of(0);
    }
    public static PackageManager.ResolveInfoFlags getResolveInfoFlags() {
        return PackageManager.ResolveInfoFlags.of(0);
    }

    /**
     * Returns an unconfigured builder; the three setters below apply format, usage and max images
     * before build.
     */
    public static ImageReader.Builder createImageReaderBuilder(int width, int height) {
        return new ImageReader.Builder(width, height);
    }

    public static void setImageReaderFormat(ImageReader.Builder builder) {
        builder.setImageFormat(ImageFormat.PRIVATE);
    }
    public static void setImageReaderUsage(ImageReader.Builder builder) {
        builder.setUsage(HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE);
    }
    public static void setImageReaderMaxImages(ImageReader.Builder builder) {
        // At most 6 images may be acquired at once; a further acquire fails until one is closed.
        builder.setMaxImages(6);
    }

    public static void setSurfaceControlHidden(SurfaceControl.Builder builder) {
        // false makes the surface visible as soon as it is created.
        builder.setHidden(false);
    }

    public static void awaitFence(SyncFence fence) {
        // Blocks the calling thread with no timeout until the fence signals.
        fence.awaitForever();
    }

    public static void disableAutoHandwriting(View view) {
        view.setAutoHandwritingEnabled(false);
    }

    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        dispatcher.registerOnBackInvokedCallback(
            OnBackInvokedDispatcher.PRIORITY_DEFAULT,
            callback
        );
    }

    public static void noop() {
        // Intentionally empty.
    }
}
