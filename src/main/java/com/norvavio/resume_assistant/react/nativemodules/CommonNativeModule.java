/*
 * Bridges a React Native JavaScript layer to Android features: Google and Facebook sign-in, a
 * separate WpsLoginActivity login, persisted session values, billing through PayModule, sharing,
 * PDF copying, cookies, a GMT timestamp and hashing. Most entry points fetch the current activity,
 * cast it to WpsReactActivity and switch to the UI thread before touching views or starting
 * activities. Flows that wait on another activity park their Promise in WpsReactActivity under a
 * request code and settle it in onActivityResult, which runs here because the constructor
 * registers this module as an ActivityEventListener. Each billing method initializes the "GP" pay
 * instance, sends one request once init succeeds, and releases the instance when that request
 * answers. Persistent keeps the login platform, wpsSid, wpsRegion and role type between calls.
 */
package com.norvavio.resume_assistant.react.nativemodules;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;

import com.aditya.filebrowser.FileBrowser;
import com.alibaba.fastjson.JSON;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.norvavio.mobile.modulepay.PayModule;
import com.norvavio.mobile.modulepay.model.PurchaseRequest;
import com.norvavio.mobile.modulepay.model.RetryRequest;
import com.norvavio.mobile.modulepay.model.SkuDetailRequest;
import com.norvavio.mobile.modulepay.pay.OvsPay;
import com.norvavio.resume_assistant.R;
import com.norvavio.resume_assistant.helper.StatHelper;
import com.norvavio.resume_assistant.preview.ImagePreviewActivity;
import com.norvavio.resume_assistant.preview.model.ImageParams;
import com.norvavio.resume_assistant.react.activity.WpsLoginActivity;
import com.norvavio.resume_assistant.react.activity.WpsReactActivity;
import com.norvavio.resume_assistant.repository.Persistent;
import com.norvavio.resume_assistant.utils.FileUtils;
import com.norvavio.resume_assistant.utils.IntentUtils;
import com.norvavio.resume_assistant.utils.ScreenUtils;
import com.norvavio.resume_assistant.utils.StringUtils;
import com.norvavio.resume_assistant.widget.DefinitionDialog;
import com.norvavio.resume_assistant.widget.DialogParam;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CommonNativeModule extends ReactContextBaseJavaModule implements ActivityEventListener {

    /**
     * Name that JavaScript uses to look up this module, returned by getName.
     */
    private final String Module_Name = "CommonNativeModule";

    /**
     * Created lazily by the first Facebook login that finds no cached token; onActivityResult
     * offers every result to it first while it is non-null.
     */
    private CallbackManager callbackManager;

    public CommonNativeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Without this registration onActivityResult would never run, so the login promises parked
        // in WpsReactActivity would never settle; onCatalystInstanceDestroy removes it again.
        reactContext.addActivityEventListener(this);
    }

    @Override
    public String getName() {
        return Module_Name;
    }

    @ReactMethod
    public void setStatusBarColor(String color, boolean isDark) {
        Activity activity = this.getCurrentActivity();
        WpsReactActivity wpsReactActivity = (WpsReactActivity) activity;
        if(wpsReactActivity != null){
            wpsReactActivity.runOnUiThread(() -> {
                // Color.parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB"; isDark is
                // passed on unchanged to ScreenUtils.
                int statusColor = Color.parseColor(color);
                ScreenUtils.setStatusBarColor(getCurrentActivity(), statusColor, isDark);
            });
        }
    }

    @ReactMethod
    public void jsPageRender() {
    }

    @ReactMethod
    public void login(String platformId, Promise promise) {
        WpsReactActivity wpsReactActivity = (WpsReactActivity)this.getCurrentActivity();
        if (platformId.equalsIgnoreCase("google")) {
            // The promise is stored before the sign-in screen is launched, so the
            // Request_Login_GG_CODE branch of onActivityResult can remove and resolve it.
            wpsReactActivity.addRequestPromise(WpsReactActivity.Request_Login_GG_CODE, promise);
            GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(wpsReactActivity,
                    new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestIdToken(getCurrentActivity().getString(R.string.google_sign_in_id))
                            .requestEmail()
                            .build());
            wpsReactActivity.startActivityForResult(googleSignInClient.getSignInIntent(), WpsReactActivity.Request_Login_GG_CODE);
        }else if (platformId.equalsIgnoreCase("facebook"))
        {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            // A cached, non-empty Facebook token resolves at once without showing any login UI,
            // and the platform is still recorded for logout.
            if (accessToken != null && !TextUtils.isEmpty(accessToken.getToken())) {
                WritableMap map = Arguments.createMap();
                map.putString("code", "0");
                map.putString("data", accessToken.getToken());
                promise.resolve(map);
                Persistent.getInstance(getCurrentActivity()).setLoginPlatform("facebook");
            } else {
                if (callbackManager == null) {
                    callbackManager = CallbackManager.Factory.create();
                }

                // Each outcome unregisters this callback, so the callback registered by the next
                // login call is the one that answers.
                LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        WritableMap map = Arguments.createMap();
                        map.putString("code", "0");
                        map.putString("data", loginResult.getAccessToken().getToken());
                        promise.resolve(map);
                        LoginManager.getInstance().unregisterCallback(callbackManager);
                        Persistent.getInstance(getCurrentActivity()).setLoginPlatform("facebook");
                    }

                    @Override
                    public void onCancel() {
                        WritableMap map = Arguments.createMap();
                        map.putString("code", "-1");
                        // Cancel and error both resolve with code "-1" instead of rejecting.
                        promise.resolve(map);
                        LoginManager.getInstance().unregisterCallback(callbackManager);
                    }

                    @Override
                    public void onError(FacebookException e) {
                        WritableMap map = Arguments.createMap();
                        map.putString("code", "-1");
                        promise.resolve(map);
                        LoginManager.getInstance().unregisterCallback(callbackManager);
                    }
                });
                // The Facebook login activity returns through onActivityResult, where
                // callbackManager consumes the result and fires the callback above.
                LoginManager.getInstance().logInWithReadPermissions(wpsReactActivity, Arrays.asList("email"));
            }
        }
    }

    @ReactMethod
    public void userLogin(Promise promise) {
        WpsReactActivity activity = (WpsReactActivity) this.getCurrentActivity();
        if(activity != null) {
            activity.runOnUiThread(() -> {
                // The promise is registered on the UI thread just before WpsLoginActivity starts,
                // so it is already stored when the Request_Login_Code result arrives.
                activity.addRequestPromise(WpsReactActivity.Request_Login_Code, promise);
                Intent intent = new Intent(activity, WpsLoginActivity.class);
                activity.startActivityForResult(intent, WpsReactActivity.Request_Login_Code);
            });
        }else{
            // Rejects with code "-1" when no activity is available to launch the login screen
            // from.
            promise.reject("-1", "go to user login page failed");
        }
    }

    @ReactMethod
    public void showToast(String message, int duration, String type) {
        WpsReactActivity activity = (WpsReactActivity) this.getCurrentActivity();
        if(activity != null){
            activity.runOnUiThread(() -> {
                // Forwarded unchanged; how duration and type are read is up to
                // WpsReactActivity.showToast.
                activity.showToast(message, duration, type);
            });
        }
    }

    @ReactMethod
    public void showLoading(String info) {
        WpsReactActivity activity = (WpsReactActivity) this.getCurrentActivity();
        if(activity != null){
            activity.runOnUiThread(() -> {
                activity.showLoading(info);
            });
        }
    }

    @ReactMethod
    public void showDefinitionDialog(ReadableMap dialogProps,Promise promise) {
        WpsReactActivity activity = (WpsReactActivity) this.getCurrentActivity();
        if(activity != null){
            activity.runOnUiThread(() -> {
                DialogParam dialogParam = new DialogParam(dialogProps);
                // The promise goes to DefinitionDialog, which settles it; this method never
                // resolves it itself.
                DefinitionDialog.show(activity, dialogParam,promise);
            });
        }
    }

    @ReactMethod
    public void dismissLoading() {
        WpsReactActivity activity = (WpsReactActivity) this.getCurrentActivity();
        if(activity != null){
            activity.runOnUiThread(() -> {
                activity.disMissLoading();
            });
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Facebook login results are handled entirely by callbackManager; returning here keeps
        // them out of the request-code branches below.
        if (callbackManager != null && callbackManager.onActivityResult(requestCode, resultCode, data)) {
            return;
        }

        if(requestCode == WpsReactActivity.Request_Login_Code){
            if (activity instanceof WpsReactActivity) {
                WpsReactActivity wpsReactActivity = (WpsReactActivity) activity;
                // Removing the promise also clears it from the activity, so a repeated result for
                // the same code finds null and does nothing.
                Promise promise = wpsReactActivity.removeRequestPromise(WpsReactActivity.Request_Login_Code);
                if(promise != null){
                    if(resultCode == Activity.RESULT_OK){
                        Bundle bundle = data.getExtras();
                        // JavaScript receives every extra from the login activity; wpsSid and
                        // wpsRegion are then copied into Persistent so getWpsSid can return them
                        // later.
                        promise.resolve(Arguments.fromBundle(bundle));
                        String wpsSid = bundle.getString("wpsSid");
                        String wpsRegion = bundle.getString("wpsRegion");
                        Persistent.getInstance(activity).setWpsSid(wpsSid);
                        Persistent.getInstance(activity).setWpsRegion(wpsRegion);
                    }else{
                        // Any result other than RESULT_OK, including the user backing out, rejects
                        // with "-1".
                        promise.reject("-1", "user process business failed");
                    }
                }
            }
        }else if (requestCode == WpsReactActivity.Request_Login_GG_CODE) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            Promise promise = ((WpsReactActivity) activity).removeRequestPromise(WpsReactActivity.Request_Login_GG_CODE);
            WritableMap map = Arguments.createMap();
            try {
                // getResult throws ApiException when sign-in failed; the map then carries code
                // "-1", and the status code is only logged.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                map.putString("code", "0");
                map.putString("data", account.getIdToken());
                Persistent.getInstance(getCurrentActivity()).setLoginPlatform("google");
            } catch (ApiException e) {
                Log.w("ReactNativeJS", "signInResult:failed code=" + e.getStatusCode());
                map.putString("code", "-1");
            }
            // Resolved, not rejected, on both success and failure, matching the Facebook branch.
            promise.resolve(map);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @ReactMethod
    public void logout() {
        WpsReactActivity wpsReactActivity = (WpsReactActivity)this.getCurrentActivity();
        if(wpsReactActivity == null)
            return;
        // The platform stored by a successful login picks which SDK to sign out of; any other
        // stored value signs out of nothing.
        String platformId = Persistent.getInstance(getCurrentActivity()).getLoginPlatform();
        if (TextUtils.equals("google",platformId)) {
            // The client is rebuilt with the same options as in login so signOut acts on that
            // configuration.
            GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(wpsReactActivity,
                    new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestIdToken(getCurrentActivity().getString(R.string.google_sign_in_id))
                            .requestEmail()
                            .build());
            googleSignInClient.signOut();
        } else if (TextUtils.equals("facebook",platformId)) {
            LoginManager.getInstance().logOut();
        }

    }

    @ReactMethod
    public void getWpsSid(Promise promise){
        String wpsSid = Persistent.getInstance(getCurrentActivity()).getWpsSid();
        String wpsRegion = Persistent.getInstance(getCurrentActivity()).getWpsRegion();
        WritableMap map = Arguments.createMap();
        map.putString("wpsSid", wpsSid);
        map.putString("wpsRegion", wpsRegion);
        promise.resolve(map);
    }

    @ReactMethod
    public void setWpsLoginInfo(String wpsSid, String wpsRegion) {
        Persistent.getInstance(getCurrentActivity()).setWpsSid(wpsSid);
        Persistent.getInstance(getCurrentActivity()).setWpsRegion(wpsRegion);
    }

    @ReactMethod
    public void setRoleType(int roleType, Promise promise) {
        // The success flag returned by Persistent is passed straight to JavaScript in the map.
        boolean success = Persistent.getInstance(getCurrentActivity()).setRoleType(roleType);
        WritableMap map = Arguments.createMap();
        map.putBoolean("success", success);
        promise.resolve(map);
    }

    @ReactMethod
    public void clearWpsSid(Promise promise) {
        // JavaScript learns whether Persistent deleted the value through the success flag.
        boolean success = Persistent.getInstance(getCurrentActivity()).delWpsSid();
        WritableMap map = Arguments.createMap();
        map.putBoolean("success", success);
        promise.resolve(map);
    }

    @ReactMethod
    public void previewPhotos(ReadableArray photoList, int idx){
        //index out of range
        if(idx >= photoList.size())
            return;
        if(this.getCurrentActivity() != null){
            getCurrentActivity().runOnUiThread(() -> {
                ArrayList<ImageParams> imageParamsList = new ArrayList<>();
                for (int i = 0; i < photoList.size(); i++) {
                    ReadableMap photoInfo = photoList.getMap(i);
                    // Each entry must be a map with "thumbnail" and "origin" strings, kept in list
                    // order so idx picks the first photo shown.
                    imageParamsList.add(new ImageParams(photoInfo.getString("thumbnail"), photoInfo.getString("origin")));
                }
                ImagePreviewActivity.start(this.getCurrentActivity(), imageParamsList, idx);
            });
        }
    }

    @ReactMethod
    public void getSkuDetail(String skuId, int productType, Promise promise){
        OvsPay payInstance = PayModule.getPayModule().getPayInstance("GP");
        // init reports through a callback; a nonzero code rejects with that code as a string and
        // no request is sent.
        payInstance.init(getCurrentActivity(), (code, msg)->{
            if(code != 0){
                promise.reject(String.valueOf(code), msg);
            }else{
                SkuDetailRequest skuDetailRequest = new SkuDetailRequest(productType, skuId);
                payInstance.getSkuDetail(skuDetailRequest, (resCode, resMsg, skuDetailRes)->{
                    // Logs the result code, message and serialized response under the
                    // ReactNativeJS tag.
                    Log.v("ReactNativeJS", resCode + resMsg + JSON.toJSONString(skuDetailRes));
                    if(resCode != 0){
                        promise.reject(String.valueOf(resCode), resMsg);
                        payInstance.releasePay();
                    }else{
                        // The response is serialized with fastjson and resolved as a string, so
                        // JavaScript must parse it; releasePay runs on both outcomes.
                        promise.resolve(JSON.toJSONString(skuDetailRes));
                        payInstance.releasePay();
                    }
                });
            }
        });
    }

    @ReactMethod
    public void purchase(ReadableMap params, Promise promise){
        OvsPay payInstance = PayModule.getPayModule().getPayInstance("GP");
        payInstance.init(getCurrentActivity(), (code, msg)->{
            if(code != 0){
                promise.reject(String.valueOf(code), msg);
            }else{
                // Reads the purchase keys skuType, skuId, confirmUrl and payOrderId from the
                // JavaScript map.
                int productType = params.getInt("skuType");
                String skuId = params.getString("skuId");
                String confirmUrl = params.getString("confirmUrl");
                String orderId = params.getString("payOrderId");
                PurchaseRequest purchaseRequest = new PurchaseRequest(productType, skuId, confirmUrl, orderId);
                payInstance.startPurchase(getCurrentActivity(), purchaseRequest, (payCode, payMsg, purchaseResponse)->{
                    Log.v("ReactNativeJS", payCode + payMsg + JSON.toJSONString(purchaseResponse));
                    if(payCode != 0){
                        // A failed purchase always logs the fail event, then payEventRecord may
                        // log more events depending on the code.
                        StatHelper.onEvent("template_paymentpop_failpop", Arguments.createMap());
                        payEventRecord(payCode);
                        promise.reject(String.valueOf(payCode), payMsg);
                        payInstance.releasePay();
                    }else{
                        promise.resolve(JSON.toJSONString(purchaseResponse));
                        payInstance.releasePay();
                    }
                });
            }
        });

    }

    /**
     * Maps a purchase result code to statistics events: -6 logs only "template_paymentpop", while
     * 0, -9, -10, -11 and -12 log it plus "template_paymentpop_continue"; any other code logs
     * nothing.
     */
    private void payEventRecord(int code) {
        if(code == 0 || code == -6 || code == -9 || code == -10 || code == -11 || code == -12){
            StatHelper.onEvent("template_paymentpop", Arguments.createMap());
            if(code != -6){
                StatHelper.onEvent("template_paymentpop_continue", Arguments.createMap());
            }
        }
    }

    @ReactMethod
    public void queryUnConsumeRecords(Promise promise){
        OvsPay payInstance = PayModule.getPayModule().getPayInstance("GP");
        payInstance.init(getCurrentActivity(), (code, msg)->{
            if(code != 0){
                promise.reject(String.valueOf(code), msg);
            }else{
                // Same init, request and release sequence as getSkuDetail, asking the pay instance
                // for unconsumed records.
                payInstance.queryUnconsumedRecords((resCode, resMsg, unConsumeRecordRes )->{
                    Log.v("ReactNativeJS", resCode + resMsg + JSON.toJSONString(unConsumeRecordRes));
                    if(resCode != 0){
                        promise.reject(String.valueOf(resCode), resMsg);
                        payInstance.releasePay();
                    }else{
                        promise.resolve(JSON.toJSONString(unConsumeRecordRes));
                        payInstance.releasePay();
                    }
                });
            }
        });
    }

    @ReactMethod
    public void reConsumeRecord(ReadableMap param,Promise promise){
        OvsPay payInstance = PayModule.getPayModule().getPayInstance("GP");
        payInstance.init(getCurrentActivity(), (code, msg)->{
            if(code != 0){
                promise.reject(String.valueOf(code), msg);
            }else{
                // purchaseTime arrives as a string and is parsed with Long.valueOf, so it must be
                // a decimal number such as "12345" or a NumberFormatException is thrown.
                RetryRequest retryRequest = new RetryRequest(param.getString("uid"), param.getString("productId"), param.getInt("productType"), param.getString("token"), Long.valueOf(param.getString("purchaseTime")));
                payInstance.retryPurchaseConsume(retryRequest, (resCode, resMsg, retryRes)->{
                    Log.v("ReactNativeJS", resCode + resMsg + JSON.toJSONString(retryRes));
                    if(resCode != 0){
                        promise.reject(String.valueOf(resCode), resMsg);
                        payInstance.releasePay();
                    }else{
                        promise.resolve(JSON.toJSONString(retryRes));
                        payInstance.releasePay();
                    }
                });
            }
        });
    }

    @ReactMethod
    public void inviteFriend(String title){
        Activity activity = this.getCurrentActivity();
        if(activity != null){
            // The link is built from this app's own package name plus an already URL-encoded
            // referrer query.
            String shareLink = "https://play.google.com/store/apps/details?id=" + activity.getApplication().getPackageName()
                    + "&referrer=utm_source%3Dinvite%26utm_campaign%3Dinvitefriend";
            // Title and link are joined with no separator, so any space must already be in the
            // title.
            String content = title + shareLink;

            activity.runOnUiThread(() -> {
                final Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, content);

                // Failures such as no app handling ACTION_SEND are swallowed, and the statistics
                // event is recorded only when startActivity returns.
                try {
                    activity.startActivity(sendIntent);
                    StatHelper.onEvent("homepage_invitepop_enter", Arguments.createMap());
                } catch (Exception ex) {
                }
            });
        }
    }

    @ReactMethod
    @SuppressLint("IntentReset")
    public void sendMail(String toAddr, String title, String content) {
        final Activity activity = this.getCurrentActivity();
        if(null != activity){
            activity.runOnUiThread(() -> {
                final Intent intent = new Intent(Intent.ACTION_SEND);
                // The intent uses a wildcard type, and IntentUtils turns it into a chooser limited
                // to email clients titled "Choose Email Client".
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{toAddr});
                intent.putExtra(Intent.EXTRA_SUBJECT, title);
                intent.putExtra(Intent.EXTRA_TEXT, content);
                try {
                    activity.startActivity(IntentUtils.createEmailOnlyChooserIntent(intent, "Choose Email Client", activity));
                } catch (Exception ex) {
                }
            });
        }
    }


    /**
     * 分享PDF
     * @param sourcePath 原PDF文件地址
     * @param desPath 未使用，目标地址在下载目录中由newName生成
     * @param newName 目标文件名
     */
    @ReactMethod
    public void sharePdf(String sourcePath, String desPath, String newName){
        if(TextUtils.isEmpty(sourcePath))
            return;
        if(TextUtils.isEmpty(newName))
            return;
        // For example, newName "cv" becomes "cv.pdf", while "cv.pdf" is kept as is.
        if(!newName.endsWith(".pdf"))
            newName += ".pdf";

        // The passed desPath is replaced: the copy always goes into the public Downloads directory
        // under newName, overwriting per FileUtils.copyFile's behavior.
        desPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + newName;

        Log.d("CommonNativeModule", "desPath:" + desPath + " ,sourcePath" + sourcePath);
        // Sharing stops quietly if the copy fails, so the share sheet never points at a missing
        // file.
        boolean result = FileUtils.copyFile(new File(sourcePath), new File(desPath));
        if(!result)
            return;

        Activity activity = this.getCurrentActivity();
        if(activity == null )
            return;

        Intent intent = new Intent();
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // getUriForFile needs a provider declared with this authority, the package name plus
            // ".provider".
            String authorities = activity.getApplication().getPackageName() + ".provider";
            File file = new File(desPath);
            uri = FileProvider.getUriForFile(activity, authorities, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.parse("file://" + desPath);
        }
        intent.setAction(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("application/pdf");
        // Resolving first avoids starting the intent when no app can receive a PDF.
        if(intent.resolveActivity(getCurrentActivity().getPackageManager()) != null){
            activity.runOnUiThread(() ->{
                try {
                    activity.startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });
        }
    }

    /**
     * Rate the app on the playstore
     */
    @ReactMethod
    public void rateApp() {
        final Activity activity = this.getCurrentActivity();
        if (activity != null) {
            String appId = "market://details?id=" + activity.getApplication().getPackageName();
            Intent playStoreIntent = new Intent(Intent.ACTION_VIEW);
            // Limiting the intent to the store package means that, when that app is missing,
            // startActivity throws; the exception is caught and printed.
            playStoreIntent.setPackage("com.android.vending");
            playStoreIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            playStoreIntent.setData(Uri.parse(appId));
            try {
                activity.startActivity(playStoreIntent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @ReactMethod
    public void downloadPdfFile(String desPath,String sourcePath,String aliasName,Promise promise){
        // An empty aliasName rejects; every other outcome resolves a map with a success flag.
        if(TextUtils.isEmpty(aliasName)){
            promise.reject(new Exception("aliasName can not be null"));
            return;
        }
        if(!aliasName.endsWith(".pdf"))
            aliasName += ".pdf";

        // As in sharePdf, the passed desPath is ignored and the file goes into Downloads under
        // aliasName, with ".pdf" added when missing.
        desPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + aliasName;

        Log.d("CommonNativeModule", "desPath:" + desPath + " ,sourcePath" + sourcePath);
        boolean result = FileUtils.copyFile(new File(sourcePath), new File(desPath));
        WritableMap map = Arguments.createMap();
        map.putBoolean("success",result);
        if(result){
            // destPath is only present when the copy succeeded.
            map.putString("destPath",desPath);
        }
        promise.resolve(map);
    }

    @ReactMethod
    public void onEvent(String key,ReadableMap attributes){
        // Forwards the event name and attributes unchanged to StatHelper.
        StatHelper.onEvent(key,attributes);
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        // Undoes the registration made in the constructor once the React instance is torn down.
        getReactApplicationContext().removeActivityEventListener(this);
    }

    @ReactMethod
    public void setCookie(String domain, String cookie) {
        Log.v("ReactNativeJS", "setcookie" + domain+ ", " + cookie);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Each ";"-separated piece is set as its own cookie for the domain; "a=1; b=2" gives "a=1"
        // and " b=2" with its leading space kept.
        String[] cookieArr = cookie.split(";");
        for (String s: cookieArr) {
            cookieManager.setCookie(domain, s);
        }
    }

    @ReactMethod
    public void hideBg(){
        WpsReactActivity activity = (WpsReactActivity) this.getCurrentActivity();
        if(activity != null) {
            activity.runOnUiThread(()->{
                // Runs on the UI thread because hideBgLoading changes the activity's views.
                activity.hideBgLoading();
            });
        }
    }

    @ReactMethod
    public void getGmtTime(Promise promise) {
        String[] days = {"Sat", "Sun", "Mon", "Tue", "Wed", "Thu", "Fri"};
        String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

        Date date = new Date();

        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        calendar.setTime(date);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int dayOfMonth = calendar.get(Calendar.DATE);

        StringBuilder sb = new StringBuilder();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the array starts at "Sat" and is
        // indexed by dayOfWeek % 7. For example, 7 % 7 = 0 gives "Sat" and 1 gives "Sun". MONTH is
        // zero-based, so it indexes months directly.
        sb
        .append(days[dayOfWeek % 7])
        .append(", ")
        .append(dayOfMonth)
        .append(" ")
        .append(months[month])
        .append(" ")
        .append(year)
        .append(" ");
        // Each time field below 10 gets a leading zero, so hour 7, minute 3 and second 9 become
        // "07:03:09"; dayOfMonth is not padded.
        if (hour < 10) {
            sb.append("0");
        }
        sb.append(hour).append(":");

        if (minute < 10) {
            sb.append("0");
        }
        sb.append(minute).append(":");

        if (second < 10) {
            sb.append("0");
        }
        sb.append(second);
        // The string follows the HTTP date layout, like "Sun, 5 Jan ..." with a GMT suffix, and is
        // returned under the key "time".
        sb.append(" GMT");

        String formatDate = sb.toString();
        WritableMap map = Arguments.createMap();
        map.putString("time", formatDate);
        promise.resolve(map);
    }

    @ReactMethod
    public void hash(ReadableArray bytes, String algorithm, Promise promise) {
        byte[] digest = null;

        try {
            MessageDigest digester = MessageDigest.getInstance(algorithm);
            // Every array element is a string whose bytes are fed to the digest in order, so the
            // result equals hashing the strings joined end to end.
            for (int i = 0; i < bytes.size(); ++i) {
                // getBytes uses the platform default charset, UTF-8 on Android.
                byte[] data = bytes.getString(i).getBytes();
                digester.update(data);
            }
            digest = digester.digest();
        } catch (NoSuchAlgorithmException nsae) {
            nsae.printStackTrace();
        }

        if (digest != null) {
            String hash = StringUtils.byte2hex(digest);
            WritableMap map = Arguments.createMap();
            // The digest is hex-encoded by StringUtils.byte2hex and lowercased before it is
            // returned.
            map.putString("digest", hash.toLowerCase());
            promise.resolve(map);
        } else {
            WritableMap map = Arguments.createMap();
            // A failed lookup still resolves, with an empty digest string, never a rejection.
            map.putString("digest", "");
            promise.resolve(map);
        }
    }

    @ReactMethod
    public void openFileManager(){
        if(getCurrentActivity() != null){
            // The intent is built with the Facebook SDK's application context but started from the
            // current activity, opening FileBrowser at the public Downloads directory.
            Intent intent = new Intent(FacebookSdk.getApplicationContext(), FileBrowser.class);
            intent.putExtra("dirPath", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
            getCurrentActivity().startActivity(intent);
        }
    }
}
