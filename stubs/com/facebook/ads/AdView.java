// Stand-in for Facebook Audience Network's banner AdView, not served here. RCTAdView only keeps a field of this
// type and destroys it, so only destroy() is given.
package com.facebook.ads;

public class AdView {

    public void destroy() {
    }
}
