// Stand-in for the Facebook SDK's login screen (FacebookActivity), not served here. LoginManager starts it for a
// result; leaving it answers RESULT_CANCELED. A logged-in result carries the access token under EXTRA_TOKEN (the
// user's part: a test plays it as the activity result).
package com.facebook;

import android.app.Activity;

public class FacebookActivity extends Activity {

    public static final String EXTRA_TOKEN = "token";
}
