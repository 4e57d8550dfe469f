// Stand-in for the Umeng push SDK (not available here): only the members the app reaches.
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onRegistered(String deviceToken);
}
