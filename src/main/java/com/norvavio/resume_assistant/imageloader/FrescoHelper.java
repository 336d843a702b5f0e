/*
 * Sets up the Fresco image pipeline and passes Android memory-trim callbacks on to it. One eagerly
 * created instance owns a FrescoMemoryTrimmableRegistry. init hands that registry to the pipeline
 * config so Fresco's trimmable parts register with it. onTrimMemory maps each system trim level to
 * a Fresco trim type and broadcasts it through the registry. init must run first, because the
 * running-low cases call Fresco.getImagePipeline().
 */
package com.norvavio.resume_assistant.imageloader;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.graphics.Bitmap;

import com.facebook.common.memory.MemoryTrimType;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

public class FrescoHelper {
    private static final FrescoHelper ourInstance = new FrescoHelper();

    public static FrescoHelper getInstance() {
        return ourInstance;
    }

    private final FrescoMemoryTrimmableRegistry frescoMemoryTrimmableRegistry;


    private FrescoHelper() {
        frescoMemoryTrimmableRegistry = new FrescoMemoryTrimmableRegistry();
    }

    public void init(Application application) {
        // Downsampling, resizing network images and RGB_565 bitmaps cut decoded-image memory.
        // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha channel.
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(application)
                .setDownsampleEnabled(true)
                .setResizeAndRotateEnabledForNetwork(true)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .setMemoryTrimmableRegistry(frescoMemoryTrimmableRegistry)
                .build();

        Fresco.initialize(application, config);
    }

    public void onTrimMemory(int level) {
        // Any level not listed here does nothing.
        switch (level) {
            case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
                frescoMemoryTrimmableRegistry.trim(MemoryTrimType.OnAppBackgrounded);
                break;

            // trim memory when the device is running close to the limit
            // our process becomes one of the first to be killed
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
                // While the app is still in the foreground, it asks trimmables to trim and also
                // drops the pipeline's memory caches outright.
                frescoMemoryTrimmableRegistry.trim(MemoryTrimType.OnCloseToDalvikHeapLimit);
                Fresco.getImagePipeline().clearMemoryCaches();
                break;

            // trim memory if the system is running low on memory
            case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
            case ComponentCallbacks2.TRIM_MEMORY_MODERATE:
            case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
                // These background levels only ask the registered trimmables to trim. They leave
                // the memory caches otherwise untouched.
                frescoMemoryTrimmableRegistry.trim(MemoryTrimType.OnSystemLowMemoryWhileAppInBackground);
                break;
        }
    }

}
