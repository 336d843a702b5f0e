/*
 * Full-screen pager that shows a list of images passed in an Intent and saves the current one to
 * the device gallery. start packs the list and the start position into the Intent; onCreate reads
 * them back, builds the pager and an "n/total" indicator, and places the controls for the current
 * orientation. Saving looks up the image's file in Fresco's main disk cache by URL. On Android 6.0
 * and later it asks for storage write permission if it is missing, then inserts the file through
 * MediaStore. setAlpha lets other code fade the black background and hide the controls.
 */
package com.norvavio.resume_assistant.preview;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.norvavio.resume_assistant.R;
import com.norvavio.resume_assistant.preview.model.ImageParams;
import com.norvavio.resume_assistant.preview.viewpager.PreviewAdapter;
import com.norvavio.resume_assistant.preview.viewpager.PreviewViewPager;
import com.norvavio.resume_assistant.utils.ScreenUtils;
import com.norvavio.resume_assistant.widget.WpsToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class ImagePreviewActivity extends AppCompatActivity {

    private PreviewViewPager previewViewPager;
    private PreviewAdapter mAdapter;
    /**
     * Request code that onRequestPermissionsResult checks to recognise this activity's storage
     * permission request.
     */
    private final int REQUEST_SD_WRITE = 10001;

    // 预览图片列表
    private ArrayList<ImageParams> images;
    private TextView indicatorView;
    private ImageView saveView;
    private View rootView;
    /**
     * File waiting to be saved. It is set before the permission request so the no-argument save
     * can still reach it in the permission callback.
     */
    private File mSource;

    /**
     * Returns silently when activity is null. Uses the same fade animations that finish plays on
     * the way out.
     */
    public static void start(Activity activity, ArrayList<ImageParams> images, int startPosition) {
        if (activity == null)
            return;
        Intent intent = new Intent();
        intent.setClass(activity, ImagePreviewActivity.class);

        intent.putParcelableArrayListExtra("images", images);
        intent.putExtra("startPos", startPosition);

        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in_150, R.anim.fade_out_150);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_preview);
        // 状态栏设为黑色
        ScreenUtils.setStatusBarColor(this, Color.BLACK, false);

        rootView = findViewById(R.id.v_preview_root);

        indicatorView = findViewById(R.id.tv_indicator);

        saveView = findViewById(R.id.image_save);

        // The listener reads images and the pager, which onCreate assigns further down; this works
        // because clicks can only arrive after onCreate returns.
        saveView.setOnClickListener(v -> {
            int curPos = previewViewPager.getCurrentItem();

            // Prefers the original URL and falls back to the thumbnail. A null file means nothing
            // for that URL was found in the disk cache.
            String imageUrl = images.get(curPos).getOriginUrl() == null ? images.get(curPos).getThumbnailUrl() : images.get(curPos).getOriginUrl();
            File sourceFile = getImageLocalFile(imageUrl);
            if (sourceFile == null) {
                showToast("image save failed", 2000, "error");
            } else {
                saveImageToGallery(sourceFile);
            }

        });

        images = getIntent().getParcelableArrayListExtra("images");


        // Defaults to the first image when no position was passed.
        int startPos = getIntent().getIntExtra("startPos", 0);

        previewViewPager = findViewById(R.id.vp_preview);
        mAdapter = new PreviewAdapter(this, images);
        previewViewPager.setAdapter(mAdapter);
        previewViewPager.setCurrentItem(startPos);
        // The indicator shows only when there is more than one image. For example, startPos 0 with
        // 3 images shows "1/3", and each page change recomputes it as position + 1.
        if (images != null && images.size() > 1) {
            indicatorView.setText(String.format("%d/%d", startPos + 1, images.size()));
            previewViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    indicatorView.setText(String.format("%d/%d", position + 1, images.size()));

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            indicatorView.setText("");
        }

        adapterOrientation();
    }

    /**
     * Places the indicator and the save button 40dp from the edges. In landscape both sit on the
     * right, at top and bottom; in portrait both are centred horizontally. It runs from onCreate
     * and again on each configuration change.
     */
    private void adapterOrientation() {
        int marginPx = ScreenUtils.dip2px(this, 40);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // on landscape
            RelativeLayout.LayoutParams indicatorLp = (RelativeLayout.LayoutParams) indicatorView.getLayoutParams();
            indicatorLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            indicatorLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            indicatorLp.setMargins(0, marginPx, marginPx, 0);

            RelativeLayout.LayoutParams saveLp = (RelativeLayout.LayoutParams) saveView.getLayoutParams();
            saveLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            saveLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            saveLp.setMargins(0, 0, marginPx, marginPx);
        } else {
            // Configuration.ORIENTATION_PORTRAIT - onPortrait
            RelativeLayout.LayoutParams indicatorLp = (RelativeLayout.LayoutParams) indicatorView.getLayoutParams();
            indicatorLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            indicatorLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            indicatorLp.setMargins(0, marginPx, 0, 0);

            RelativeLayout.LayoutParams saveLp = (RelativeLayout.LayoutParams) saveView.getLayoutParams();
            saveLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            saveLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            saveLp.setMargins(0, 0, 0, marginPx);
        }

    }


    public File getImageLocalFile(String imageUrl) {
        // Looks the file up under a SimpleCacheKey built from the URL string and returns null when
        // there is no entry. The cast assumes the cache returns a file-backed resource.
        FileBinaryResource resource = (FileBinaryResource) Fresco.getImagePipelineFactory().getMainFileCache().getResource(new SimpleCacheKey(imageUrl));
        if (resource != null) {
            return resource.getFile();
        }

        return null;
    }

    public void saveImageToGallery(File source) {
        mSource = source;
        // Runtime permission checks apply only from API 23; below that, saving proceeds at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_SD_WRITE);
            } else {//调用系统方法保存图片到系统相册
                saveImageToGallery();
            }
        } else {//调用系统方法保存图片到系统相册
            saveImageToGallery();
        }
    }

    private void saveImageToGallery() {
        try {
            // Copies the file into the gallery, using its file name as the title and an empty
            // description. It throws FileNotFoundException if the file is no longer at that path.
            MediaStore.Images.Media.insertImage(getContentResolver(),
                    mSource.getAbsolutePath(), mSource.getName(), "");
            showToast("image save Success", 2000, "ok");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            showToast("image save failed", 2000, "error");

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_SD_WRITE) {
            // An empty result array, as when the request is interrupted, is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//同意权限
                saveImageToGallery();
            } else {
                showToast("no permission, save failed", 2000, "error");
            }
        }
    }


    /**
     * Clamps percent to [0,1] and turns it into the alpha byte of opaque black. For example, 0.5
     * gives (int)127.5 = 127, which is "7f", so the colour is "#7f000000". A value of 0.02 gives
     * 5, which is padded to "05".
     */
    public int convertPercentToBlackAlphaColor(float percent) {
        percent = Math.min(1f, Math.max(0f, percent));

        String alphaHex = Integer.toHexString((int) (percent * 255)).toLowerCase();
        String blackHexStr = (alphaHex.length() < 2 ? "0" : "") + alphaHex + "000000";
        return Color.parseColor("#" + blackHexStr);
    }

    public void setAlpha(float alpha) {
        Log.v("setAlpha", String.valueOf(alpha));
        int color = convertPercentToBlackAlphaColor(alpha);
        Log.v("setAlpha", String.valueOf(alpha) + ", " + String.valueOf(color));

        rootView.setBackgroundColor(color);
        // The controls stay visible only at full opacity; any lower value hides them but keeps
        // their layout space.
        if (alpha >= 1) {
            indicatorView.setVisibility(View.VISIBLE);
            saveView.setVisibility(View.VISIBLE);
        } else {
            indicatorView.setVisibility(View.INVISIBLE);
            saveView.setVisibility(View.INVISIBLE);
        }


    }

    public void showToast(String message, int duration, String type) {
        // The type is matched case-insensitively. Anything other than "error", "info" or "warn",
        // including "ok", gets the ok icon.
        int image =
                type.equalsIgnoreCase("error") ? R.mipmap.ic_error :
                        type.equalsIgnoreCase("info") ? R.mipmap.ic_info :
                                type.equalsIgnoreCase("warn") ? R.mipmap.ic_warn :
                                        R.mipmap.ic_ok;

        WpsToast.showToast(this, message, duration, image);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void finish() {
        super.finish();
        // Requests portrait orientation on the way out and plays the same fade used by start.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        overridePendingTransition(R.anim.fade_in_150, R.anim.fade_out_150);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


        // Runs only when the activity handles the configuration change itself instead of being
        // recreated, so the controls are placed again for the new orientation.
        adapterOrientation();
    }
}
