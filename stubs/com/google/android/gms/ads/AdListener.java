// Stand-in for Google's mobile ad SDK (not served): what an interstitial ad tells.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
