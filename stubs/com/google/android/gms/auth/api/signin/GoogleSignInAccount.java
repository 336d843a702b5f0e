// Stand-in for Google Sign-In's GoogleSignInAccount (Google Play services auth), not served here: only the id token
// that CommonNativeModule reads.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String idToken;

    GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
