// Stand-in for the Umeng update SDK (not available here): only the members the app reaches.
package com.umeng.update;

public interface UmengUpdateListener {

    /**
     * status 0 with the answer when a newer version is offered, else another status and null.
     */
    void onUpdateReturned(int status, UpdateResponse response);
}
