// Stand-in for the Facebook SDK's CallbackManager, not served here: hands activity results to the callbacks that
// LoginManager registered on it (internal.CallbackManagerImpl).
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
