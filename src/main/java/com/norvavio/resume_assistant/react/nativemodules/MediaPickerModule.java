/*
 * Exposes image picking, camera capture, cropping and permission checks to React Native JavaScript
 * as promise-returning methods. Each launching method stores its promise in the current
 * WpsReactActivity under a request code and starts another activity. onActivityResult routes the
 * result by that code to a handler, which takes the promise back and either resolves it with file
 * details from getImage or rejects it with one of the string error codes. The camera path also
 * shares mImagePath between openCamera and its result handler. The module registers for activity
 * results on construction and unregisters when the React instance is destroyed.
 */
package com.norvavio.resume_assistant.react.nativemodules;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.orhanobut.logger.Logger;
import com.norvavio.resume_assistant.react.activity.WpsReactActivity;
import com.norvavio.resume_assistant.utils.MediaUtils;
import com.norvavio.resume_assistant.utils.PhoneUtils;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.IOException;

public class MediaPickerModule extends ReactContextBaseJavaModule implements ActivityEventListener {
    /**
     * Error codes passed as the first argument of promise.reject, so JavaScript receives them as
     * the error's code.
     */
    private static final String E_ACTIVITY_DOES_NOT_EXIST = "-1";
    private static final String E_PICKER_CANCELLED_MSG = "-2";
    private static final String E_NO_IMAGE_DATA_FOUND = "-3";
    private static final String E_CAMERA_IS_NOT_AVAILABLE = "-4";
    private static final String E_CANNOT_LAUNCH_CAMERA = "-5";
    private static final String E_PERMISSIONS_MISSING = "-6";
    private static final String E_CREATE_FILE_FAILED = "-7";
    private static final String E_MEDIA_TYPE_NOT_SUPPORT = "-8";
    private static final String E_PARAMS_ERROR = "-9";
    private static final String E_FILE_FORMAT_ERROR = "-10";

    /**
     * Request codes that onActivityResult and the permission callback use to tell which launch a
     * result belongs to; the picker and camera codes also key the promises stored in the activity.
     */
    private final static int CHECK_PERMISSION_REQUEST = 50001;
    private final static int IMAGE_PICKER_REQUEST = 61110;
    private final static int CAMERA_PICKER_REQUEST = 61111;
    /**
     * Absolute path of the file the camera was told to write into; openCamera sets it and
     * cameraPickerResult reads it, so a second openCamera before the first result arrives replaces
     * it.
     */
    private String mImagePath;

    public MediaPickerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // This registration is what makes onActivityResult get called; onCatalystInstanceDestroy
        // undoes it.
        reactContext.addActivityEventListener(this);
    }


    @Override
    public String getName() {
        // JavaScript reaches this module under this name.
        return "MediaPickerModule";
    }


    /**
     * Dispatches activity results to the picker, camera or cropping handler.
     */
    @Override
    public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent intent) {
        if (requestCode == IMAGE_PICKER_REQUEST) {
            imagePickerResult(activity,resultCode,intent);
        } else if (requestCode == CAMERA_PICKER_REQUEST) {
            cameraPickerResult(activity,resultCode,intent);
        } else if (requestCode == UCrop.REQUEST_CROP) {
            croppingResult(activity,resultCode,intent);
        }
    }

    /**
     * Settles the promise stored by cropping. Success resolves with details of the cropped file; a
     * uCrop error rejects with the format code; any other result, such as a cancel, rejects with
     * the no-image code rather than the cancel code the other handlers use. When the activity is
     * not a WpsReactActivity nothing happens.
     */
    private void croppingResult(Activity activity, int resultCode, Intent intent) {
        if (activity instanceof WpsReactActivity) {
            WpsReactActivity reactActivity = (WpsReactActivity) activity;
            Promise promise = reactActivity.removeRequestPromise(UCrop.REQUEST_CROP);
            // A result with no stored promise, for example a repeated one after the promise was
            // already removed, is logged and dropped.
            if (promise == null) {
                Logger.e("can not get promise from WpsReactActivity");
                return;
            }
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = UCrop.getOutput(intent);
                Logger.i("get Cropping path",resultUri.getPath());
                try {
                    // getImage throws when the output is not a readable image, which turns into a
                    // format rejection below.
                    promise.resolve(getImage(resultUri.getPath()));
                } catch (Exception ex) {
                    Logger.e("image format parser error", ex);
                    ex.printStackTrace();
                    promise.reject(E_FILE_FORMAT_ERROR, "file format parser failed");
                }
            }else if(resultCode == UCrop.RESULT_ERROR){
                // The error can only be read from an intent; the rejection below happens either
                // way.
                if (intent != null) {
                    Logger.e(UCrop.getError(intent).getMessage());
                }
                promise.reject(E_FILE_FORMAT_ERROR, "file format parser failed");
            }
            else {
                promise.reject(E_NO_IMAGE_DATA_FOUND, "no image picked");
            }
        }
    }

    /**
     * Settles the promise stored by openCamera; the camera writes to the file named by mImagePath
     * instead of returning data, so the intent is not read.
     */
    private void cameraPickerResult(Activity activity, int resultCode, Intent intent) {
        if(activity instanceof WpsReactActivity) {
            WpsReactActivity reactActivity = (WpsReactActivity) activity;
            Promise promise = reactActivity.removeRequestPromise(CAMERA_PICKER_REQUEST);
            if (promise == null) {
                Logger.e("can not get promise from WpsReactActivity");
                return;
            }
            if (resultCode == Activity.RESULT_OK) {
                String path = mImagePath;
                try {
                    promise.resolve(getImage(path));
                } catch (Exception ex) {
                    Logger.e("image format parser error", ex);
                    ex.printStackTrace();
                    promise.reject(E_FILE_FORMAT_ERROR, "file format parser failed");
                }
            } else {
                promise.reject(E_PICKER_CANCELLED_MSG, "user canceled");
            }
        }else{
            Logger.e("current react activity is not instance of WpsReactActivity");
        }
    }

    /**
     * Settles the promise stored by chooseMedia: MediaUtils turns the picked content URI into a
     * file path, and a null path rejects with the no-image code.
     */
    private void imagePickerResult(Activity activity, int resultCode, Intent intent) {
        if(activity instanceof WpsReactActivity) {
            WpsReactActivity reactActivity = (WpsReactActivity) activity;
            Promise promise = reactActivity.removeRequestPromise(IMAGE_PICKER_REQUEST);
            if (promise == null) {
                Logger.e("can not get promise from WpsReactActivity");
                return;
            }
            if (resultCode == Activity.RESULT_OK) {
                // On RESULT_OK the returned intent carries the picked item's URI.
                Uri uri = intent.getData();
                String filePath = MediaUtils.getFilePathByUri(activity, uri);
                if (filePath == null) {
                    promise.reject(E_NO_IMAGE_DATA_FOUND, "no image founded");
                } else {
                    try {
                        promise.resolve(getImage(filePath));
                    } catch (Exception ex) {
                        Logger.e("image format parser error", ex);
                        ex.printStackTrace();
                        promise.reject(E_FILE_FORMAT_ERROR, "file format parser failed");
                    }
                }
            } else {
                promise.reject(E_PICKER_CANCELLED_MSG, "user canceled");
            }
        }else{
            Logger.e("current react activity is not instance of WpsReactActivity");
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        // Pairs with the registration in the constructor so the destroyed context stops calling
        // this module.
        getReactApplicationContext().removeActivityEventListener(this);
    }


    @ReactMethod
    public void chooseMedia(ReadableMap params, final Promise promise){
        // The promise is kept by the activity, so only a WpsReactActivity can run the picker.
        if(!(getCurrentActivity() instanceof WpsReactActivity)){
            promise.reject(E_ACTIVITY_DOES_NOT_EXIST,"Activity doesn't existed");
            return;
        }

        final WpsReactActivity activity = (WpsReactActivity) getCurrentActivity();
        // Stored before launching so the result handler can find it; ACTION_PICK over external
        // image content lets the user choose one image.
        activity.addRequestPromise(IMAGE_PICKER_REQUEST,promise);
        final Intent chooserIntent = new Intent(Intent.ACTION_PICK, null);
        chooserIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(chooserIntent, IMAGE_PICKER_REQUEST);
    }

    @ReactMethod
    public void openCamera(ReadableMap params, final Promise promise) {
        final Activity currentActivity = getCurrentActivity();

        if (!(currentActivity instanceof WpsReactActivity)) {
            promise.reject(E_ACTIVITY_DOES_NOT_EXIST, "Activity doesn't existed");
            return;
        }
        WpsReactActivity cameraActivity = (WpsReactActivity) getCurrentActivity();

        if (!PhoneUtils.isCameraAvailable(cameraActivity)) {
            promise.reject(E_CAMERA_IS_NOT_AVAILABLE, "Camera not available");
            return;
        }
        // mediaType defaults to "any", which fails the check below, so a call must pass mediaType
        // "image"; for example {} or {mediaType: "video"} is rejected with the unsupported-type
        // code.
        String mediaType = params.hasKey("mediaType") ? params.getString("mediaType") : "any";
        if (!mediaType.equals("image")) {
            promise.reject(E_MEDIA_TYPE_NOT_SUPPORT,"media type is not supported");
            return;
        }

        final File file;
        try {
            // The empty file is created first so its path can be handed to the camera as the
            // output target and remembered in mImagePath.
            file = MediaUtils.createImageFile(cameraActivity);
        } catch (IOException ex) {
            ex.printStackTrace();
            promise.reject(E_CREATE_FILE_FAILED, "create video file failed");
            return;
        }
        mImagePath = file.getAbsolutePath();

        final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri fileUri = Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                ? Uri.fromFile(file)
                : FileProvider.getUriForFile(cameraActivity, cameraActivity.getApplicationContext().getPackageName()+".fileProvider", file);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

        // The front camera is requested only when useFrontCamera is present and true; the three
        // extras are not defined by MediaStore, so a camera app may ignore them.
        boolean useFrontCamera = params.hasKey("useFrontCamera") && params.getBoolean("useFrontCamera");
        if (useFrontCamera) {
            cameraIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
            cameraIntent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
            cameraIntent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
        }

        // The promise is stored only when some app can handle the capture intent, so the rejection
        // branch leaves nothing behind in the activity.
        if (cameraIntent.resolveActivity(cameraActivity.getPackageManager()) != null) {
            cameraActivity.addRequestPromise(CAMERA_PICKER_REQUEST, promise);
            cameraActivity.startActivityForResult(cameraIntent, CAMERA_PICKER_REQUEST);
        } else {
            promise.reject(E_CANNOT_LAUNCH_CAMERA, "can't launch camera");
        }

    }

    @ReactMethod
    public void checkPermission(String type, final Promise promise){
        // Before Android M permissions are granted at install, so the call resolves with code 0
        // without asking.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            WritableMap map = Arguments.createMap();
            map.putInt("code",0);
            promise.resolve(map);
            return;
        }
        if(!(getCurrentActivity() instanceof WpsReactActivity)){
            promise.reject(E_ACTIVITY_DOES_NOT_EXIST,"Activity doesn't existed");
            return;
        }
        final WpsReactActivity activity = (WpsReactActivity) getCurrentActivity();

        // The camera check applies to every type, so on a device without a camera even album_photo
        // and write_external are rejected.
        if (!PhoneUtils.isCameraAvailable(activity)) {
            promise.reject(E_CAMERA_IS_NOT_AVAILABLE, "Camera not available");
            return;
        }
        // Types are matched ignoring case; any other value leaves permission empty and is rejected
        // as missing, and a null type throws on equalsIgnoreCase.
        String permission = "";
        if(type.equalsIgnoreCase("camera_photo")){
            permission = Manifest.permission.CAMERA;
        }else if(type.equalsIgnoreCase("album_photo")){
            permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        }else if(type.equalsIgnoreCase("write_external")){
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
        if(TextUtils.isEmpty(permission)){
            promise.reject(E_PERMISSIONS_MISSING, "permission missing");
            return;
        }
        // Copied into a final local because the lambda below cannot capture the reassigned
        // variable.
        String finalPermission = permission;
        // React methods run off the UI thread, so the request is posted to the activity's UI
        // thread; the listener settles the promise once the user answers.
        activity.runOnUiThread(() -> {
            activity.requestPermissions(new String[]{finalPermission}, CHECK_PERMISSION_REQUEST, (requestCode, permissions, grantResults) -> {
                // Callbacks with other request codes leave the promise untouched.
                if (requestCode == CHECK_PERMISSION_REQUEST) {
                    // Only one permission was requested, so its result is the first entry; an
                    // interrupted request has none.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // 获取到权限
                        Logger.i("ReactNativeJS granted");
                        WritableMap map = Arguments.createMap();
                        map.putInt("code",0);
                        promise.resolve(map);
                    } else {
                        Logger.i("ReactNativeJS not granted");
                        // 未获取到权限
                        promise.reject(E_PERMISSIONS_MISSING, "permission missing");
                    }
                }
                // In React Native's PermissionListener, returning true lets the activity drop this
                // listener after the call.
                return true;
            });
        });
    }

    @ReactMethod
    public void cropping(String path, ReadableMap params, final Promise promise){
        // Both keys must be present, even though values of zero or less later mean no fixed size.
        if(!params.hasKey("width") || !params.hasKey("height")){
            promise.reject(E_PARAMS_ERROR,"params error");
            return;
        }

        if(!(getCurrentActivity() instanceof WpsReactActivity)){
            promise.reject(E_ACTIVITY_DOES_NOT_EXIST,"Activity doesn't existed");
            return;
        }
        final WpsReactActivity activity = (WpsReactActivity) getCurrentActivity();
        //create the URI for path
        if(path.contains("file://")){
            path = path.replace("file://","");
        }
        final Uri uri = Uri.fromFile(new File(path));
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setCompressionQuality(100);
        // isCircle, when present and true, shows a circular dimmed overlay in the crop screen.
        if(params.hasKey("isCircle") && params.getBoolean("isCircle")){
            options.setCircleDimmedLayer(true);
        }else{
            options.setCircleDimmedLayer(false);
        }
        options.setHideBottomControls(false);
        options.setShowCropGrid(true);
        options.setToolbarTitle("cropping");
        // Colors are parsed from ARGB hex strings for the toolbar, status bar and active widgets.
        int activeColor = Color.parseColor("#ff00ff00");
        int toolbarColor = Color.parseColor("#ffffffff");
        int statusColor = Color.parseColor("#ffffffff");
        options.setToolbarColor(toolbarColor);
        options.setStatusBarColor(statusColor);
        if(activeColor == Color.parseColor("#ff00ff00")){
            options.setActiveWidgetColor(Color.parseColor("#ff00ff00"));
        }else {
            options.setActiveWidgetColor(activeColor);
        }
        // All gestures are allowed on each of uCrop's three tabs.
        options.setAllowedGestures(UCropActivity.ALL, UCropActivity.ALL, UCropActivity.ALL);
        final File file;
        try {
            // A fresh file receives the crop output; if it cannot be created, the promise is
            // rejected before it is ever stored.
            file = MediaUtils.createImageFile(activity);
        }catch (IOException ex){
            ex.printStackTrace();
            promise.reject(E_CREATE_FILE_FAILED, "create cropping file failed");
            Logger.e("cropping failed",ex);
            return;
        }

        UCrop uCrop = UCrop.of(uri, Uri.fromFile(file)).withOptions(options);
        int width = params.getInt("width");
        int height = params.getInt("height");
        // With both positive, the frame is locked to that ratio and the result capped at that
        // size, e.g. width 300 and height 400 give a 3:4 frame and at most 300x400 pixels;
        // otherwise the user crops freely.
        if(width > 0 && height > 0){
            uCrop.withAspectRatio(width,height);
            uCrop.withMaxResultSize(width,height);
        }

        // Stored under uCrop's request code, which croppingResult reads back.
        activity.addRequestPromise(UCrop.REQUEST_CROP,promise);
        uCrop.start(activity);
    }


    /**
     * Builds the map JavaScript receives for a chosen, captured or cropped image; validateImage
     * runs first, so an undecodable file throws before any field is set.
     */
    private WritableMap getImage(final String path ) throws Exception {
        final WritableMap image = new WritableNativeMap();
        BitmapFactory.Options options = validateImage(path);
        long modificationDate = new File(path).lastModified();
        image.putString("path", "file://" + path);
        image.putInt("width", options.outWidth);
        image.putInt("height", options.outHeight);
        image.putString("mime", options.outMimeType);
        // Length in bytes narrowed to int, so only files up to Integer.MAX_VALUE bytes keep their
        // true size.
        image.putInt("size", (int) new File(path).length());
        // Milliseconds since the epoch, sent as a string.
        image.putString("modificationDate", String.valueOf(modificationDate));

        return image;
    }

    /**
     * Reads only the image bounds and throws if the file is not a decodable image.
     */
    private BitmapFactory.Options validateImage(final String imagePath) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only bounds are decoded: no bitmap is allocated, but outWidth, outHeight and outMimeType
        // are filled.
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inDither = true;
        BitmapFactory.decodeFile(imagePath, options);

        // A file that cannot be decoded leaves outMimeType null, so it is caught here along with
        // zero-sized results.
        if (options.outMimeType == null || options.outWidth == 0 || options.outHeight == 0) {
            throw new Exception("Invalid image selected");
        }

        return options;
    }

}
