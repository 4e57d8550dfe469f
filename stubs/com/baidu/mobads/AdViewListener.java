// Stand-in for the Baidu ad SDK (not available here): only the members the app reaches.
package com.baidu.mobads;

public interface AdViewListener {

    void onAdShow(AdView ad);

    void onAdFailed(String reason);
}
