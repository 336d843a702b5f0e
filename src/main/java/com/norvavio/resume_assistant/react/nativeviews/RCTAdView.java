/*
 * Native banner view for React Native. On construction it creates a Google Mobile Ads banner, adds
 * it as a full-size child, starts a load, and lays the banner out again by hand once an ad
 * arrives. The other listener callbacks only log. RCTAdViewManager calls destroy() when React
 * drops the view, which releases the held ad views.
 */
package com.norvavio.resume_assistant.react.nativeviews;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

public class RCTAdView extends RelativeLayout {

  private com.google.android.gms.ads.AdView googleAdView;
  private AdView fbAdView;

  public RCTAdView(Context context) {
    super(context);

    createGgAdView();
  }

  private void createGgAdView() {
    googleAdView = new com.google.android.gms.ads.AdView(getContext());

    // Width is given as the MATCH_PARENT constant rather than a dp value, and height is fixed at
    // 90 dp.
    AdSize adSize = new AdSize(ViewGroup.LayoutParams.MATCH_PARENT, 90);
    googleAdView.setAdSize(adSize);
    googleAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

    // Create an ad request.
    AdRequest adRequest = new AdRequest.Builder().build();

    // Add the AdView to the view hierarchy.
    addView(googleAdView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    // Start loading the ad in the background.
    googleAdView.loadAd(adRequest);

    googleAdView.setBackgroundColor(0xff1fbcd4);

    // Register the ad lifecycle listener.
    googleAdView.setAdListener(new AdListener() {
      @Override
      public void onAdLoaded() {
        Log.v("ReactNativeJS", "onAdLoaded");
        // Reuses the banner's current bounds so the forced pass keeps its size and position: at
        // 1080x90 placed at (0, 0) it measures exactly 1080 by 90 and lays out to (0, 0, 1080,
        // 90).
        int width = googleAdView.getWidth();
        int height = googleAdView.getHeight();

        int left = googleAdView.getLeft();
        int top  = googleAdView.getTop();

        // Force a layout pass so the loaded ad is drawn inside the React view
        googleAdView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        googleAdView.layout(left, top, left + width, top + height);
      }


      @Override
      public void onAdFailedToLoad(int errorCode) {
        // Like the remaining callbacks, this only logs under the ReactNativeJS tag; no event
        // reaches JavaScript and no retry is made.
        Log.v("ReactNativeJS", "onAdFailedToLoad");
      }

      @Override
      public void onAdOpened() {
        Log.v("ReactNativeJS", "onAdOpened");
      }

      @Override
      public void onAdClicked() {
        Log.v("ReactNativeJS", "onAdClicked");
      }

      @Override
      public void onAdLeftApplication() {
        Log.v("ReactNativeJS", "onAdLeftApplication");
      }

      @Override
      public void onAdClosed() {
        Log.v("ReactNativeJS", "onAdClosed");
      }
    });
  }

  public void destroy() {
    // Each view is destroyed only if present and its field is then nulled, so a second destroy()
    // call does nothing.
    if (googleAdView != null) {
      googleAdView.destroy();
      googleAdView = null;
    }

    if (fbAdView != null) {
      fbAdView.destroy();
      fbAdView = null;
    }
  }
}
