// Stand-in for the sign-in screen of Google Sign-In (Google Play services auth), not served here. It is started for
// a result; leaving it answers RESULT_CANCELED. A signed-in result carries the id token under EXTRA_ID_TOKEN (the
// user's part: a test plays it as the activity result).
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;

public class SignInHubActivity extends Activity {

    public static final String EXTRA_ID_TOKEN = "idToken";
}
