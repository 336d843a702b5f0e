/*
 * Checks CommonNativeModule's third-party and account login flows. Each test captures the sign-in
 * screen a call starts for a result, then feeds a result back to the test activity with
 * receiveResult. Third-party successes resolve a map with code "0", put the token in data and
 * store the platform in Persistent. Cancellations resolve code "-1". userLogin drives
 * WpsLoginActivity's web page instead, and that page's cookies decide whether it finishes with a
 * result.
 */
package com.norvavio.resume_assistant.react.nativemodules;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Pair;
import android.webkit.CookieManager;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.norvavio.mobile.modulelogin.LoginView;
import com.norvavio.mobile.modulelogin.OvsJsInterface;
import com.norvavio.mobile.modulepay.PayModule;
import com.norvavio.resume_assistant.AppTest;
import com.norvavio.resume_assistant.R;
import com.norvavio.resume_assistant.react.activity.WpsLoginActivity;
import com.norvavio.resume_assistant.repository.Persistent;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** login, logout, userLogin. */
public class CommonLoginTest extends AppTest {

    /** Starts a login and returns the sign-in screen it opened for a result. */
    private Intent login(String platform, TestPromise promise) {
        module(CommonNativeModule.class).login(platform, promise);
        // getNextStartedActivityForResult pops the queued start, so each call consumes one screen.
        // If nothing was started it returns null, and reading .intent then throws.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void googleLoginThenLogout() {
        TestPromise cancelled = new TestPromise();
        Intent screen = login("google", cancelled);
        assertEquals(SignInHubActivity.class.getName(), screen.getComponent().getClassName());
        // A cancelled result with null data still resolves rather than rejects, with code "-1" in
        // the map.
        shadowOf(activity).receiveResult(screen, Activity.RESULT_CANCELED, null);
        assertEquals("-1", cancelled.map().getString("code"));

        TestPromise signedIn = new TestPromise();
        // "Google" opens the same flow as "google", and the platform is stored in lower case.
        screen = login("Google", signedIn);
        shadowOf(activity).receiveResult(screen, Activity.RESULT_OK,
                new Intent().putExtra(SignInHubActivity.EXTRA_ID_TOKEN, "g-token"));
        assertEquals("0", signedIn.map().getString("code"));
        assertEquals("g-token", signedIn.map().getString("data"));
        assertEquals("google", Persistent.getInstance(activity).getLoginPlatform());

        module(CommonNativeModule.class).logout();
        // logout signs the Google account out, so no last signed-in account remains.
        assertNull(GoogleSignIn.getLastSignedInAccount(activity));
    }

    @Test
    public void facebookLoginThenLogout() {
        TestPromise cancelled = new TestPromise();
        Intent screen = login("facebook", cancelled);
        assertEquals(FacebookActivity.class.getName(), screen.getComponent().getClassName());
        shadowOf(activity).receiveResult(screen, Activity.RESULT_CANCELED, null);
        assertEquals("-1", cancelled.map().getString("code"));

        TestPromise loggedIn = new TestPromise();
        screen = login("facebook", loggedIn);
        shadowOf(activity).receiveResult(screen, Activity.RESULT_OK,
                new Intent().putExtra(FacebookActivity.EXTRA_TOKEN, "fb-token"));
        assertEquals("0", loggedIn.map().getString("code"));
        assertEquals("fb-token", loggedIn.map().getString("data"));
        assertEquals("facebook", Persistent.getInstance(activity).getLoginPlatform());

        // The token is there now: resolved at once, no screen.
        TestPromise again = new TestPromise();
        // While a current access token exists, login resolves from it at once and starts no
        // FacebookActivity.
        module(CommonNativeModule.class).login("facebook", again);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("fb-token", again.map().getString("data"));

        module(CommonNativeModule.class).logout();
        // logout also clears the current Facebook access token.
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void userLoginTakesSidAndRegionCookies() {
        TestPromise promise = new TestPromise();
        module(CommonNativeModule.class).userLogin(promise);
        Intent screen = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The login screen is built from the exact intent the module started, so any extras the
        // module set reach WpsLoginActivity.
        WpsLoginActivity login = Robolectric.buildActivity(WpsLoginActivity.class, screen).setup().get();
        assertEquals("Login", ((Toolbar) login.findViewById(R.id.toolbar)).getTitle());
        LoginView page = login.findViewById(R.id.v_login);
        // The page opens on the account site root.
        assertEquals("https://account.norvavio.com", shadowOf(page).getLastLoadedUrl());

        ((OvsJsInterface) shadowOf(page).getJavascriptInterface("ovsSdk"))
                .postEvent("{\"eventType\":\"click\",\"channel\":\"email\",\"result\":\"ok\"}");
        // The page's "ovsSdk" JavaScript bridge turns a posted JSON event into a Firebase event
        // named login_enter_action, copying eventType, channel and result into its bundle. The
        // last logged event is read, since earlier events can already be in the list.
        List<Pair<String, Bundle>> events = FirebaseAnalytics.getInstance(activity).getLoggedEvents();
        Pair<String, Bundle> event = events.get(events.size() - 1);
        assertEquals("login_enter_action", event.first);
        assertEquals("click/email/ok", event.second.getString("eventType") + "/"
                + event.second.getString("channel") + "/" + event.second.getString("result"));

        // A page finish on this usercenter apps URL is what triggers the cookie check.
        String apps = "https://account.norvavio.com/usercenter/apps/";
        // No cookies yet: the page stays open.
        shadowOf(page).getWebViewClient().onPageFinished(page, apps);
        assertFalse(login.isFinishing());
        // Both the wps_sid and wps_region cookies must be set for that URL before a page finish
        // ends the activity with RESULT_OK. The finish just before, with no cookies, left it open.
        CookieManager.getInstance().setCookie(apps, "wps_sid=sid-1");
        CookieManager.getInstance().setCookie(apps, "wps_region=us");
        shadowOf(page).getWebViewClient().onPageFinished(page, apps);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The login screen's result intent is handed back to the caller by hand with
        // receiveResult, since Robolectric does not pass it between the two activities.
        shadowOf(activity).receiveResult(screen, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        assertEquals("sid-1", promise.map().getString("wpsSid"));
        assertEquals("us", promise.map().getString("wpsRegion"));
        // The sid is saved in Persistent and the region is pushed into PayModule, not only
        // returned in the promise.
        assertEquals("sid-1", Persistent.getInstance(activity).getWpsSid());
        assertEquals("us", PayModule.getPayModule().getRegion());

        // Leaving the page without the cookies rejects.
        TestPromise left = new TestPromise();
        module(CommonNativeModule.class).userLogin(left);
        screen = shadowOf(activity).getNextStartedActivityForResult().intent;
        login = Robolectric.buildActivity(WpsLoginActivity.class, screen).setup().get();
        // Back press finishes the page with whatever result it set. Passing that result on makes
        // userLogin reject with code "-1", unlike the third-party flows, which resolve a map with
        // code "-1".
        login.onBackPressed();
        shadowOf(activity).receiveResult(screen, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertEquals("-1", left.code);
    }
}
