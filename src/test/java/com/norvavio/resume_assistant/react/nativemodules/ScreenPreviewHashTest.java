/*
 * Covers three CommonNativeModule calls: status bar colouring, the photo preview screen and
 * hashing. The preview test builds ImagePreviewActivity from the intent previewPhotos starts. It
 * then drives paging, saving from Fresco's main disk cache and drag-to-dismiss on that same
 * instance, so each step depends on the state the earlier ones left. Native graphics lets the save
 * decode the cached bytes as a real image.
 */
package com.norvavio.resume_assistant.react.nativemodules;

import android.Manifest;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.norvavio.resume_assistant.AppTest;
import com.norvavio.resume_assistant.R;
import com.norvavio.resume_assistant.preview.ImagePreviewActivity;
import com.norvavio.resume_assistant.preview.viewpager.PreviewViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Native graphics: saving to the gallery decodes the cached file for real. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenPreviewHashTest extends AppTest {

    @Test
    public void setStatusBarColorColoursTheBarWithDarkIcons() {
        // true sets SYSTEM_UI_FLAG_LIGHT_STATUS_BAR for dark icons. The later false call must
        // clear the flag again, not just leave it unchanged.
        module(CommonNativeModule.class).setStatusBarColor("#ff0000", true);
        Window window = activity.getWindow();
        assertEquals(Color.RED, window.getStatusBarColor());
        assertTrue((window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);

        module(CommonNativeModule.class).setStatusBarColor("#000000", false);
        assertEquals(0, window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Test
    public void previewPhotosShowsThePagesAndSavesTheCachedImage() throws Exception {
        WritableArray photos = Arguments.createArray();
        for (int i = 0; i < 3; i++) {
            WritableMap photo = Arguments.createMap();
            photo.putString("thumbnail", "http://img.test/t" + i + ".png");
            photo.putString("origin", "http://img.test/o" + i + ".png");
            photos.pushMap(photo);
        }
        // Start index 3 with three photos is out of range, so no activity starts.
        module(CommonNativeModule.class).previewPhotos(photos, 3);
        assertNull(shadowOf(activity).getNextStartedActivity());

        module(CommonNativeModule.class).previewPhotos(photos, 0);
        // Start index 0 opens the preview on the first of the three pages.
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        PreviewViewPager pager = preview.findViewById(R.id.vp_preview);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
        SimpleDraweeView page = (SimpleDraweeView) pager.getChildAt(0);
        String controller = page.getController().toString();
        // The first page's controller must name both the origin and the thumbnail URL of photo 0.
        // The controller string is the assertion message, so it is printed on failure.
        assertTrue(controller, controller.contains("http://img.test/o0.png") && controller.contains("http://img.test/t0.png"));

        // Nothing is cached for the first image yet.
        shadowOf(preview.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Write permission is granted, but there is no cache entry for o0's origin URL, so saving
        // shows the failure toast.
        preview.findViewById(R.id.image_save).performClick();
        assertEquals("image save failed", toastText());

        pager.setCurrentItem(1);
        TextView indicator = preview.findViewById(R.id.tv_indicator);
        // The indicator is one-based, current page over count, so page index 1 of 3 reads "2/3".
        assertEquals("2/3", indicator.getText().toString());
        // Stores a 4 by 3 PNG in Fresco's main file cache under the origin URL of the current
        // page, which is the key save looks up. The saved image is then inserted at MediaStore's
        // external images URI.
        Fresco.getImagePipelineFactory().getMainFileCache().insert(new SimpleCacheKey("http://img.test/o1.png"),
                os -> ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", os));
        preview.findViewById(R.id.image_save).performClick();
        assertEquals("image save Success", toastText());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString(),
                shadowOf(preview.getContentResolver()).getInsertStatements().get(0).getUri().toString());

        // A short vertical drag fades the background and hides the controls, then springs back;
        // a long one closes the preview.
        View root = preview.findViewById(R.id.v_preview_root);
        // A drag of one tenth of the page height, still held, drops the background alpha below 255
        // and hides the indicator. Releasing at that distance brings the indicator back. Half the
        // height with release finishes the preview.
        drag(page, page.getHeight() / 10f, false);
        assertTrue(((ColorDrawable) root.getBackground()).getAlpha() < 255);
        assertEquals(View.INVISIBLE, indicator.getVisibility());
        drag(page, page.getHeight() / 10f, true);
        assertEquals(View.VISIBLE, indicator.getVisibility());
        drag(page, page.getHeight() / 2f, true);
        assertTrue(preview.isFinishing());
    }

    /**
     * Sends DOWN and MOVE, plus UP when release is true, all with the same timestamp. The gesture
     * starts at (10, 10) and moves by dy straight down, so it has no horizontal part.
     */
    private static void drag(View view, float dy, boolean release) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 10 + dy, 0));
        if (release) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10 + dy, 0));
        }
    }

    /**
     * Reads the text view in the custom toast layout, the same layout the module's toasts use.
     */
    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_wps_toast)).getText().toString();
    }

    @Test
    public void hashResolvesTheLowerCaseHexDigest() {
        WritableArray parts = Arguments.createArray();
        parts.pushString("a");
        parts.pushString("b");
        TestPromise sha = new TestPromise();
        module(CommonNativeModule.class).hash(parts, "SHA-256", sha);
        // A SHA-256 digest is 32 bytes, so the expected string is 64 lower-case hex characters,
        // two per byte.
        assertEquals("fb8e20fc2e4c3f248c60c39bd652f3c1347298bb977b8b4d5903b85055620603", sha.map().getString("digest"));

        TestPromise unknown = new TestPromise();
        module(CommonNativeModule.class).hash(parts, "NO-SUCH", unknown);
        // An unknown algorithm name resolves with an empty digest rather than rejecting.
        assertEquals("", unknown.map().getString("digest"));
    }
}
