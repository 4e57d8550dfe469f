// Stand-in for the Umeng push SDK (not available here): only the members the app reaches.
package com.umeng.message;

import android.content.Context;

public interface UHandler {

    void handleMessage(Context context, UMessage message);
}
