// Stand-in for the Facebook ad SDK (not available here): only the members the app reaches.
package com.facebook.ads;

public interface AdListener {

    void onAdLoaded(AdView ad);

    void onError(AdView ad, String error);
}
