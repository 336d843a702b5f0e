/*
 * Calls CommonNativeModule's non-billing methods as JavaScript would and checks their effects:
 * stored login values, started intents, files written to public Downloads, Firebase Analytics
 * events, cookies and formatted time. Most calls settle their promise before returning, so results
 * are read at once; sharePdf needs the main looper idled first. installApp registers a handler
 * activity with Robolectric's package manager so that intent resolution finds one. pdf writes a
 * small PDF into the cache folder as the source file.
 */
package com.norvavio.resume_assistant.react.nativemodules;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Pair;
import android.webkit.CookieManager;

import com.aditya.filebrowser.FileBrowser;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.norvavio.resume_assistant.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Session storage, inviteFriend, sendMail, sharePdf, rateApp, downloadPdfFile,
 *  onEvent, setCookie, getGmtTime, openFileManager. */
public class CommonActionsTest extends AppTest {

    /**
     * Each copy is compared with these bytes to show it matches byte for byte.
     */
    private static final byte[] PDF = "%PDF-1.4 cv".getBytes();
    /**
     * Public Downloads: downloadPdfFile and sharePdf write here, and openFileManager browses here.
     */
    private final File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

    private CommonNativeModule common() {
        return module(CommonNativeModule.class);
    }

    private Pair<String, Bundle> lastEvent() {
        List<Pair<String, Bundle>> events = FirebaseAnalytics.getInstance(activity).getLoggedEvents();
        // The most recent event is the last one in the logged list.
        return events.get(events.size() - 1);
    }

    private String pdf() throws Exception {
        File file = new File(activity.getCacheDir(), "exported.pdf");
        Files.write(file.toPath(), PDF);
        return file.getPath();
    }

    /** An installed app that handles intents of this action and type (and mailto for SENDTO). */
    private void installApp(String pkg, String action, String type) throws Exception {
        ComponentName app = new ComponentName(pkg, pkg + ".Main");
        // A null type gives a SENDTO filter for mailto data; otherwise the filter matches on the
        // action and the MIME type.
        IntentFilter filter = type == null ? new IntentFilter(action) : new IntentFilter(action, type);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (type == null) filter.addDataScheme("mailto");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    @Test
    public void sessionStorage() {
        common().setWpsLoginInfo("sid-1", "eu");
        TestPromise stored = new TestPromise();
        common().getWpsSid(stored);
        assertEquals("sid-1", stored.map().getString("wpsSid"));
        assertEquals("eu", stored.map().getString("wpsRegion"));
        TestPromise role = new TestPromise();
        common().setRoleType(2, role);
        assertTrue(role.map().getBoolean("success"));

        // clearWpsSid empties the sid and the region but leaves the role type, which is kept in
        // the role preferences file.
        TestPromise cleared = new TestPromise();
        common().clearWpsSid(cleared);
        assertTrue(cleared.map().getBoolean("success"));
        TestPromise empty = new TestPromise();
        common().getWpsSid(empty);
        assertNull(empty.map().getString("wpsSid"));
        assertNull(empty.map().getString("wpsRegion"));
        assertEquals(2, activity.getSharedPreferences("role", 0).getInt("roleType", -1));
    }

    @Test
    public void inviteFriendSharesStoreLink() {
        common().inviteFriend("Try this: ");
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The store link is added after the given text, and its referrer parameter is URL-encoded.
        assertEquals("Try this: https://play.google.com/store/apps/details?id=com.norvavio.resume_assistant"
                + "&referrer=utm_source%3Dinvite%26utm_campaign%3Dinvitefriend", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("homepage_invitepop_enter", lastEvent().first);
    }

    @Test
    public void sendMailOffersEmailClientsOnly() throws Exception {
        installApp("com.example.mail", Intent.ACTION_SENDTO, null);
        common().sendMail("hr@example.com", "My CV", "Hello");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps an intent addressed to the one installed mail app, so only email
        // clients are offered.
        assertEquals("com.example.mail", mail.getPackage());
        assertArrayEquals(new String[]{"hr@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("My CV", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sharePdfCopiesToDownloadsAndShares() throws Exception {
        installApp("com.example.reader", Intent.ACTION_SEND, "application/pdf");
        // As on a device, Downloads lies in external storage (Robolectric keeps them apart by default).
        ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());
        // The second argument is empty; the file name comes from the third, with .pdf added.
        common().sharePdf(pdf(), "", "resume");
        idle();
        // The PDF is copied to Downloads under its new name and shared through the app's
        // FileProvider authority.
        assertArrayEquals(PDF, Files.readAllBytes(new File(downloads, "resume.pdf").toPath()));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/pdf", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.norvavio.resume_assistant.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/resume.pdf"));
    }

    @Test
    public void rateAppOpensStorePage() {
        common().rateApp();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.norvavio.resume_assistant", store.getDataString());
        // The intent names the store app's package, so the page opens in that app.
        assertEquals("com.android.vending", store.getPackage());
    }

    @Test
    public void downloadPdfFileCopiesOrTellsWhy() throws Exception {
        TestPromise saved = new TestPromise();
        // A name without an extension gets .pdf, and the promise reports the destination path.
        common().downloadPdfFile("", pdf(), "cv", saved);
        assertTrue(saved.map().getBoolean("success"));
        assertEquals(new File(downloads, "cv.pdf").getAbsolutePath(), saved.map().getString("destPath"));
        assertArrayEquals(PDF, Files.readAllBytes(new File(downloads, "cv.pdf").toPath()));

        TestPromise missing = new TestPromise();
        // A missing source resolves with success false and no destPath; it does not reject.
        common().downloadPdfFile("", new File(activity.getCacheDir(), "none.pdf").getPath(), "cv2.pdf", missing);
        assertFalse(missing.map().getBoolean("success"));
        assertFalse(missing.map().hasKey("destPath"));

        TestPromise unnamed = new TestPromise();
        // An empty name rejects with an exception instead of resolving a success map.
        common().downloadPdfFile("", pdf(), "", unnamed);
        assertNotNull(unnamed.error);
    }

    @Test
    public void onEventLogsNumberStringAndBooleanAttributes() {
        WritableMap attributes = Arguments.createMap();
        attributes.putDouble("count", 2.7);
        attributes.putString("from", "home");
        attributes.putBoolean("vip", true);
        // Nested maps and nulls are dropped, which leaves three parameters. The double 2.7 is
        // stored as the int 2, truncated rather than rounded.
        attributes.putMap("extra", Arguments.createMap());
        attributes.putNull("none");
        common().onEvent("template_click", attributes);
        assertEquals("template_click", lastEvent().first);
        Bundle params = lastEvent().second;
        assertEquals(3, params.size());
        assertEquals(2, params.getInt("count"));
        assertEquals("home", params.getString("from"));
        assertTrue(params.getBoolean("vip"));
    }

    @Test
    public void setCookieSetsEachPair() {
        // The cookie string is split at semicolons and each pair is set on its own; the manager
        // joins them back in the same form.
        common().setCookie("https://norvavio.com", "a=1; b=2");
        assertEquals("a=1; b=2", CookieManager.getInstance().getCookie("https://norvavio.com"));
    }

    @Test
    public void getGmtTimeFormatsNow() {
        SimpleDateFormat format = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String before = format.format(new Date());
        TestPromise promise = new TestPromise();
        common().getGmtTime(promise);
        String time = promise.map().getString("time");
        // Either formatted second is accepted, since the clock may tick between the two reads.
        assertTrue(time, time.equals(before) || time.equals(format.format(new Date())));
    }

    @Test
    public void openFileManagerBrowsesDownloads() {
        common().openFileManager();
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(FileBrowser.class.getName(), browse.getComponent().getClassName());
        assertEquals(downloads.getAbsolutePath(), browse.getStringExtra("dirPath"));
    }
}
