/*
 * Exercises MediaPickerModule's gallery pick, camera capture, permission check and uCrop cropping
 * with real PNG files. Because the files are real, each resolved map reports the true width,
 * height, mime, size and modification date. Each test starts a flow, takes the intent the module
 * started for a result, writes the file the other app would produce and hands a result back to the
 * test activity. Failures surface as rejection codes: "-2" for a cancelled pick, "-6" for a
 * missing permission, "-8" for a camera video request and "-9" for cropping without a width.
 */
package com.norvavio.resume_assistant.react.nativemodules;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.norvavio.resume_assistant.AppTest;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Native graphics: BitmapFactory reads the real bounds and mime type of an image file. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaPickerModuleTest extends AppTest {
    private MediaPickerModule picker;

    /** The device has a camera and a camera app. */
    @Before
    public void device() {
        picker = module(MediaPickerModule.class);
        PackageManager pm = activity.getPackageManager();
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        // Gives the device a camera feature and an app that answers ACTION_IMAGE_CAPTURE, so the
        // capture intent resolves to an activity.
        shadowOf(pm).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /**
     * Writes an all-black width by height PNG and closes out, so the file is complete before the
     * module decodes it. The caller hands over the stream, and this method closes it.
     */
    private static void writePng(OutputStream out, int width, int height) throws IOException {
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        out.close();
    }

    private static void assertImage(TestPromise promise, File file, int width, int height) {
        WritableMap image = promise.map();
        assertEquals("file://" + file.getAbsolutePath(), image.getString("path"));
        assertEquals(width, image.getInt("width"));
        assertEquals(height, image.getInt("height"));
        assertEquals("image/png", image.getString("mime"));
        assertEquals((int) file.length(), image.getInt("size"));
        assertEquals(String.valueOf(file.lastModified()), image.getString("modificationDate"));
    }

    /** The gallery's media provider: it knows where the picked image is stored. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static so the test can set the path before Robolectric creates the provider. Every query
         * returns one row with this value in the DATA column, whatever the URI, projection or
         * selection.
         */
        static String data;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{data});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void chooseMediaResolvesThePickedImage() throws Exception {
        File file = new File(activity.getCacheDir(), "picked.png");
        writePng(new java.io.FileOutputStream(file), 3, 2);
        MediaProvider.data = file.getAbsolutePath();
        // Registers the provider under "media", the authority of MediaStore content URIs, so the
        // picked URI resolves through it.
        Robolectric.setupContentProvider(MediaProvider.class, "media");

        TestPromise promise = new TestPromise();
        picker.chooseMedia(Arguments.createMap(), promise);
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());
        // The gallery returns a content URI ending in id 7. The module must turn that URI into the
        // file path through the DATA column.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        assertImage(promise, file, 3, 2);

        TestPromise cancelled = new TestPromise();
        picker.chooseMedia(Arguments.createMap(), cancelled);
        started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        // A cancelled pick rejects with "-2".
        assertEquals("-2", cancelled.code);
    }

    @Test
    public void openCameraResolvesThePhotoWrittenToTheOutputUri() throws Exception {
        WritableMap params = Arguments.createMap();
        params.putString("mediaType", "image");
        TestPromise promise = new TestPromise();
        picker.openCamera(params, promise);
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        // The capture intent carries an output URI from the app's ".fileProvider" authority. The
        // camera writes there and returns null data.
        Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(activity.getPackageName() + ".fileProvider", output.getAuthority());

        // The camera app writes the photo through the URI it was given.
        writePng(activity.getContentResolver().openOutputStream(output), 5, 4);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        // The photo is expected in the external Pictures directory under the URI's last path
        // segment, so the file provider must map the URI to that file.
        File photo = new File(activity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES),
                output.getLastPathSegment());
        assertImage(promise, photo, 5, 4);

        params.putString("mediaType", "video");
        TestPromise video = new TestPromise();
        picker.openCamera(params, video);
        // A video request rejects with "-8" at once and starts no activity.
        assertEquals("-8", video.code);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    /** The system's permission dialog answers the activity's request. */
    private void answerPermission(int result) {
        // The permission request shows up as an activity started for result. The reply uses the
        // platform's names and results extras, one result per name, in the same order.
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Manifest.permission.CAMERA, request.intent.getStringArrayExtra(PERMISSION_NAMES)[0]);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PERMISSION_NAMES, new String[]{Manifest.permission.CAMERA})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
    }

    /**
     * Extra key for the requested permission names. It is read from the request and echoed back in
     * the reply.
     */
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

    @Test
    public void checkPermissionAsksForTheCamera() {
        TestPromise granted = new TestPromise();
        picker.checkPermission("camera_photo", granted);
        answerPermission(PackageManager.PERMISSION_GRANTED);
        // A grant resolves code 0 as an int. A denial rejects with the string code "-6".
        assertEquals(0, granted.map().getInt("code"));

        TestPromise denied = new TestPromise();
        picker.checkPermission("camera_photo", denied);
        answerPermission(PackageManager.PERMISSION_DENIED);
        assertEquals("-6", denied.code);

        TestPromise unknown = new TestPromise();
        // A type other than camera_photo also rejects with "-6".
        picker.checkPermission("microphone", unknown);
        assertEquals("-6", unknown.code);

        // An interrupted request comes back with no results.
        TestPromise interrupted = new TestPromise();
        picker.checkPermission("camera_photo", interrupted);
        // RESULT_CANCELED with null data carries no results array, and that counts as not granted.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertEquals("-6", interrupted.code);
    }

    @Test
    public void croppingStartsUCropAndResolvesTheCroppedImage() throws Exception {
        File source = new File(activity.getCacheDir(), "source.png");
        writePng(new java.io.FileOutputStream(source), 6, 8);
        WritableMap params = Arguments.createMap();
        params.putInt("width", 300);
        params.putInt("height", 400);
        TestPromise promise = new TestPromise();
        // width and height set both the aspect ratio and the maximum output size. Here 300 and 400
        // become ratio extras of 300f and 400f and a maximum size of 300 by 400.
        picker.cropping("file://" + source.getAbsolutePath(), params, promise);

        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, started.requestCode);
        assertEquals(UCropActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(Uri.fromFile(source), started.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        assertEquals(300f, started.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), 0);
        assertEquals(400f, started.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), 0);
        assertEquals(300, started.intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0));
        assertEquals(400, started.intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0));

        // uCrop writes the crop to the output URI and returns it.
        Uri output = started.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The output URI is a file URI, so its path is written to directly. The 3 by 4 crop, not
        // the 6 by 8 source, must be reported.
        File cropped = new File(output.getPath());
        writePng(new java.io.FileOutputStream(cropped), 3, 4);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        assertImage(promise, cropped, 3, 4);

        TestPromise noWidth = new TestPromise();
        params = Arguments.createMap();
        params.putInt("height", 400);
        picker.cropping(source.getAbsolutePath(), params, noWidth);
        // Without a width in params, cropping rejects with "-9".
        assertEquals("-9", noWidth.code);
    }
}
