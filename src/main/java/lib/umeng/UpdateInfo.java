/*
 * A serializable record of an available update (download path, update log, version name and
 * package MD5), stored through FileUtils under the key "UpdateInfo". The constructor stamps the
 * record with the installed app's versionCode. load deletes and discards a stored record when the
 * app's versionCode has since risen past that stamp, or when package info cannot be read. clear
 * removes the stored record.
 */
package lib.umeng;

import android.content.pm.PackageInfo;

import java.io.Serializable;

import mylib.app.AndroidApp;
import mylib.utils.FileUtils;

public class UpdateInfo implements Serializable {
    public UpdateInfo(final String path, final String updateLog, final String version,
            final String md5) {
        try {
            versionCode = AndroidApp.instance.getPackageManager().getPackageInfo(
                    AndroidApp.instance.getPackageName(), 0).versionCode;
        } catch (final Exception e) {
            // If the installed package info cannot be read, construction fails with an unchecked
            // exception that carries no message.
            throw new RuntimeException();
        }

        this.updateLog = updateLog;
        this.version = version;
        this.path = path;
        this.md5 = md5;
    }

    public final void save() {
        FileUtils.writeObject("UpdateInfo", this);
    }

    public static UpdateInfo load() {
        UpdateInfo info = (UpdateInfo)FileUtils.readObject("UpdateInfo", UpdateInfo.class);
        if (info != null) {
            // Drop stored info that was saved by an older build
            try {
                final PackageInfo packageInfo = AndroidApp.instance.getPackageManager()
                        .getPackageInfo(AndroidApp.instance.getPackageName(), 0);
                // Example: a record saved at versionCode 5 is dropped once version 6 is installed,
                // since 5 < 6; equal codes keep it.
                if (info.versionCode < packageInfo.versionCode) {
                    FileUtils.deleteObject("UpdateInfo");
                    info = null;
                }
            } catch (final Exception e) {
                FileUtils.deleteObject("UpdateInfo");
                info = null;
            }
        }
        return info;
    }

    public static void clear() {
        FileUtils.deleteObject("UpdateInfo");
    }

    public final int versionCode;
    public final String updateLog;
    public final String version;
    public final String path;
    public final String md5;
}
