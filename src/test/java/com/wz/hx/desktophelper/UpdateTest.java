/*
 * Tests of the update flow against the UmengUpdateAgent stub, which reads a properties description
 * from the URL in the umeng.update.url system property. publish writes that description into a
 * temporary folder, and wifiUp sends the connectivity broadcast that starts a check. The found
 * version is kept where UpdateInfo.load reads it; the package is downloaded, named by its MD5 and
 * compared with the advertised one, then offered by a dialog in SettingActivity or by a
 * notification. Checks run at most once a day, and only a newer versionCode is kept.
 */
package com.wz.hx.desktophelper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.wz.hx.desktophelper.activity.SettingActivity;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

import lib.umeng.UpdateInfo;
import lib.umeng.UpdateManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import mylib.utils.FileUtils;
import mylib.utils.Preferences;

public class UpdateTest extends RoboBase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File apk;

    @Before
    public void setUp() throws Exception {
        // The package is a small text file; its MD5 is what publish advertises when the download
        // should pass the comparison.
        apk = folder.newFile("app-2.apk");
        Files.write(apk.toPath(), "version 2".getBytes(StandardCharsets.UTF_8));
        // AsyncTask work then runs at once on the calling thread, so its results are there without
        // waiting on a pool thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** The update service's description of version versionCode, with the package's MD5 or another. */
    private void publish(int versionCode, String md5) throws Exception {
        File description = new File(folder.getRoot(), "update.properties");
        // path is the package's file: URI, so the download reads the temporary file.
        Files.write(description.toPath(), ("versionCode=" + versionCode + "\nversion=" + versionCode + ".0\npath=" + apk.toURI()
                + "\nupdateLog=Fixes\nmd5=" + md5 + "\n").getBytes(StandardCharsets.UTF_8));
        System.setProperty("umeng.update.url", description.toURI().toString());
    }

    private String md5() throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(apk.toPath()));
        // Signum 1 keeps the digest positive and %032x pads it to 32 lowercase hex digits, so a
        // first byte of 0x0a still gives a leading 0a.
        return String.format("%032x", new BigInteger(1, digest));
    }

    /** Wi-Fi comes up, which re-checks for an update. */
    private void wifiUp() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // newInstance takes detailed state, type, subtype, availability and state: a connected
        // Wi-Fi network, without which the stub answers STATUS_NONE_WIFI when Wi-Fi-only updates
        // are set.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    @Test
    public void updateIsFoundOnWifiDownloadedCheckedAndOfferedFromSettings() throws Exception {
        // versionCode 2 is newer than the installed app, while the third test shows that 1 is not.
        publish(2, md5());
        wifiUp();
        assertEquals("2.0", UpdateInfo.load().version);

        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        idle();
        // The download is kept in the download directory as its MD5 followed by .apk.
        assertTrue(new File(FileUtils.getDir(FileUtils.DirType.download) + md5() + ".apk").exists());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("Fixes"));
        // The positive button must start an ACTION_VIEW intent with the APK MIME type, which asks
        // the system to install the package.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // Later checks, not from an activity, offer it through a notification.
        ShadowDialog.reset();
        // Called with the Application rather than an activity, the check offers the update as a
        // notification with id 161031084.
        UpdateManager.getInstance().checkUpdate(app);
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(161031084));
    }

    @Test
    public void packageWithAnotherMd5IsDeletedAndNotOffered() throws Exception {
        // Well-formed, but not the package's MD5, so the downloaded file fails the comparison.
        publish(2, "0123456789abcdef0123456789abcdef");
        wifiUp();
        Robolectric.buildActivity(SettingActivity.class).setup();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        // Nothing is left in the download directory: the mismatched file was removed.
        assertEquals(0, new File(FileUtils.getDir(FileUtils.DirType.download)).list().length);
    }

    @Test
    public void serviceIsAskedAtMostOnceADayAndOnlyForANewerVersion() throws Exception {
        publish(1, md5());
        wifiUp();
        assertNull("not newer than the installed version", UpdateInfo.load());
        // A check that found nothing newer does not store sLastUpdateTime, so the next Wi-Fi event
        // asks again.
        assertEquals(0L, Preferences.getInstance().getLong("sLastUpdateTime"));

        publish(2, md5());
        wifiUp();
        assertNotNull(UpdateInfo.load());
        // Version 3 is published, but the check that found 2 stored its time, so within a day the
        // service is not asked and 2.0 stays.
        publish(3, md5());
        wifiUp();
        assertEquals("2.0", UpdateInfo.load().version);

        // Moving the last check back 25 hours (90,000,000 ms), past one day, lets the next Wi-Fi
        // event ask and find 3.0.
        Preferences.getInstance().putLong("sLastUpdateTime", System.currentTimeMillis() - 25 * 3600 * 1000L);
        wifiUp();
        assertEquals("3.0", UpdateInfo.load().version);
    }
}
