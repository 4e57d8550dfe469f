/*
 * Exercises the settings screen against the live circle: the switches that turn the circle off and
 * keep the service in memory, the colour and transparency editors, the about and help dialogs, and
 * the first circle's action editor with its long-press, click and direction choices. Edits land in
 * the first holder's CircleConfig at once, and what reached disk is read back from circle_config1.
 * List dialogs are answered on the latest dialog, then the looper is idled so their listeners
 * finish.
 */
package com.wz.hx.desktophelper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.wz.hx.desktophelper.activity.SettingActivity;
import com.wz.hx.desktophelper.utils.CircleConfig;
import com.wz.hx.desktophelper.utils.ZhiweiCircleObject;
import com.wz.hx.desktophelper.view.colorpicker.ColorPickerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import mylib.utils.FileUtils;
import mylib.utils.Preferences;

public class SettingsTest extends RoboBase {

    private SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static CircleConfig config() {
        // The live config the settings screen edits in place.
        return ZhiweiCircleObject.getInstance().getCircleHolders()[0].config;
    }

    private static CircleConfig saved() {
        // Reflects only what has been written to disk, which can lag the live config.
        return (CircleConfig) FileUtils.readObject("circle_config1", CircleConfig.class);
    }

    private static String title(SettingActivity a) {
        return ((TextView) a.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void switchesTurnTheCircleOffAndKeepTheServiceInMemory() {
        SettingActivity a = open();
        assertEquals(a.getString(R.string.app_name), title(a));
        CheckBox circle = (CheckBox) a.findViewById(R.id.cb_circle);
        assertTrue(circle.isChecked());
        // Unchecking stores a circle count of 0, drops the circle's view and hides the circle
        // rows; checking again needs an idle before the new view is attached.
        circle.performClick();
        assertEquals(0, Preferences.getInstance().getInt("circle_cnt", 1));
        assertNull(ZhiweiCircleObject.getInstance().getCircleHolders()[0].view);
        assertEquals(View.GONE, a.findViewById(R.id.circle_container).getVisibility());
        circle.performClick();
        idle();
        assertTrue(circle().isAttachedToWindow());

        while (shadowOf(app).getNextStartedService() != null) ;
        a.findViewById(R.id.cb_keep_in_mem).performClick();
        assertTrue(Preferences.getInstance().getBoolean("key_circle_in_mem"));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(new ComponentName(app, KeepAliveService.class), service.getComponent());
    }

    @Test
    public void colourAndTransparencyEditsReachEveryCircleAndAreSavedWhenTheScreenGoes() {
        org.robolectric.android.controller.ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity a = controller.get();
        a.findViewById(R.id.c2_container).performClick();
        ColorPickerView picker = (ColorPickerView) a.findViewById(R.id.cpv);
        // The picker has no size until laid out; at 360 pixels wide a touch at x = 120 falls a
        // third of the way along the bar.
        picker.layout(0, 0, 360, 40);
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 120, 20, 0));
        int picked = config().colors[1];
        // OR-ing 0x00000f00 ignores the low four bits of green, so 0xff00f300 passes as 0xff00ff00
        // while any red or blue fails.
        assertEquals("a third of the bar is green", 0xff00ff00, picked | 0x00000f00);

        SeekBar alpha = (SeekBar) a.findViewById(R.id.sk_alpha);
        // Transparency is clamped to 10..250: 5 becomes 10, 255 becomes 250, 120 stays 120, and
        // none of it is on disk yet.
        alpha.setProgress(5);
        assertEquals(10, config().alpha);
        alpha.setProgress(255);
        assertEquals(250, config().alpha);
        alpha.setProgress(120);
        assertEquals(120, config().alpha);
        assertNotEquals(120, saved().alpha);

        // Back on the main page finishes the activity; the config is written during pause and
        // stop, so alpha and colour reach the file only then.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
        controller.pause().stop();
        assertEquals(120, saved().alpha);
        assertEquals(picked, saved().colors[1]);
    }

    @Test
    public void aboutAndCantFindRowsShowTheirDialogs() {
        SettingActivity a = open();
        a.findViewById(R.id.about_container).performClick();
        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.about_us_info), shadowOf(about).getMessage().toString());
        about.dismiss();

        // The help row is still visible because the circle has not drawn yet; its positive button
        // opens the system settings.
        View cantFind = a.findViewById(R.id.cant_find_win_container);
        assertEquals(View.VISIBLE, cantFind.getVisibility());
        cantFind.performClick();
        AlertDialog help = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.float_win_tip, a.getString(R.string.app_name)), shadowOf(help).getMessage().toString());
        help.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("android.settings.SETTINGS", shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void helpRowHidesOnceTheCircleIsActive() {
        SettingActivity a = open();
        // One draw of the circle after 500 ms of looper time is enough for the page to hide the
        // help row.
        advance(500);
        circle().draw(new Canvas(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)));
        assertEquals(View.GONE, a.findViewById(R.id.cant_find_win_container).getVisibility());
    }

    private static String label(SettingActivity a, int row) {
        return ((TextView) a.findViewById(row).findViewById(R.id.tv_action)).getText().toString();
    }

    private static void choose(int item) {
        // Idling lets the listener's saving and relabelling finish before the asserts.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
        idle();
    }

    @Test
    public void actionEditorIsPushedAndPoppedWithBack() {
        SettingActivity a = open();
        // Opening the action row swaps the page in place: the title and back arrow change and the
        // editor rows appear, starting with the long-press move label.
        a.findViewById(R.id.act1_container).performClick();
        assertEquals(a.getString(R.string.circle1_action), title(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_title_left).getVisibility());
        assertEquals(a.getString(R.string.long_press_move), label(a, R.id.lpress_container));

        // Back while the editor shows pops to the main page instead of finishing, and the editor's
        // rows leave the view tree.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(a.isFinishing());
        assertEquals(a.getString(R.string.app_name), title(a));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.iv_title_left).getVisibility());
        assertNull(a.findViewById(R.id.lpress_container));
    }

    @Test
    public void actionRowShowsOnlyWhileThereIsACircle() throws Exception {
        // A start with the circle off makes no holders.
        Preferences.getInstance().putInt("circle_cnt", 0);
        // Hiding the circles and nulling the instance makes getInstance rebuild from a circle_cnt
        // of 0, which leaves the holder array null rather than empty.
        ZhiweiCircleObject.hideCircles();
        setStatic(ZhiweiCircleObject.class, "instance", null);
        assertNull(ZhiweiCircleObject.getInstance().getCircleHolders());
        SettingActivity a = open();
        View row = a.findViewById(R.id.act1_container);
        assertFalse(row.isShown());

        // Turning the circle on from the page creates a holder and reveals the action row, which
        // then opens the editor.
        a.findViewById(R.id.cb_circle).performClick();
        assertTrue(row.isShown());
        row.performClick();
        assertEquals(a.getString(R.string.circle1_action), title(a));
    }

    @Test
    public void actionEditorSavesLongPressAndClickChoices() {
        SettingActivity a = open();
        a.findViewById(R.id.act1_container).performClick();
        a.findViewById(R.id.lpress_container).performClick();
        // Long-press choice 1 is hide, single-click choice 0 go home and double-click choice 1 the
        // big circle; each is saved at once and shown as the row's label.
        choose(1);
        assertEquals(CircleConfig.LongPressAction.hide, saved().longPressAction);
        assertEquals(a.getString(R.string.long_press_hide), label(a, R.id.lpress_container));

        a.findViewById(R.id.single_click_container).performClick();
        choose(0);
        a.findViewById(R.id.double_click_container).performClick();
        choose(1);
        assertArrayEquals(new CircleConfig.SingleDoubleClickAction[] { CircleConfig.SingleDoubleClickAction.go_home,
                CircleConfig.SingleDoubleClickAction.big_circle }, saved().singleDoubleClickActions);
        assertEquals(a.getString(R.string.action_to_desktop), label(a, R.id.single_click_container));
        assertEquals(a.getString(R.string.big_circle), label(a, R.id.double_click_container));
    }

    @Test
    public void directionRowsBindALauncherAppOrNone() throws Exception {
        ComponentName music = new ComponentName("com.example.music", "com.example.music.Main");
        // One activity with a launcher filter is registered so the chooser lists one app plus the
        // no-action entry.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(music);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(music, launcher);
        // Robolectric matches explicit intents against filters too; the stored one reads as VIEW.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(music, new IntentFilter(Intent.ACTION_VIEW));
        SettingActivity a = open();
        a.findViewById(R.id.act1_container).performClick();
        assertEquals(a.getString(R.string.act_none_app), label(a, R.id.left_container));

        a.findViewById(R.id.left_container).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // The app sits at 0 and the no-action tip last at 1; choosing 0 saves the app's intent as
        // a URI in the left slot.
        assertEquals(2, chooser.getListView().getAdapter().getCount());
        assertEquals(a.getString(R.string.no_act_tip), chooser.getListView().getAdapter().getItem(1).toString());
        choose(0);
        String uri = saved().dirClickIntents[ZhiweiCircleObject.DirClickType.left.ordinal()];
        assertEquals(music, Intent.parseUri(uri, 0).getComponent());
        assertNotEquals(a.getString(R.string.act_none_app), label(a, R.id.left_container));

        // Choosing the no-action entry clears the slot to null and puts back the none label.
        a.findViewById(R.id.left_container).performClick();
        choose(1);
        assertNull(saved().dirClickIntents[ZhiweiCircleObject.DirClickType.left.ordinal()]);
        assertEquals(a.getString(R.string.act_none_app), label(a, R.id.left_container));
    }
}
