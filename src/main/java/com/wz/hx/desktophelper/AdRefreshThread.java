/*
 * Loops forever, waiting on lock for up to ten minutes at a time, then uploading ad statistics
 * through AdStatManager.
 */
package com.wz.hx.desktophelper;

import com.wz.hx.desktophelper.ad.AdStatManager;

public final class AdRefreshThread extends Thread {

    Object lock = new Object();

    AdRefreshThread() {}

    @Override
    public final void run() {
        
        while(true){
            
            synchronized(lock){
                try {
                    // 600000 ms is ten minutes; a notify on lock or an interrupt ends the wait
                    // early.
                    lock.wait(600000);
                } catch (Exception e) {}
            }
            
            AdStatManager.getInstance().uploadStats();
        }
    }
}
