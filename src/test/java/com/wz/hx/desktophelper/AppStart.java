/*
 * Runs a full app start under Robolectric with native graphics on a 360x640 dp xhdpi screen, so
 * the screenshot is 720x1280 px. The test finds the launcher activity, runs it through setup and
 * idles the main looper. It then walks the view tree for visible text, reads the circle's window
 * parameters, and paints the screen and then the circle into one bitmap.
 */
package com.wz.hx.desktophelper;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.wz.hx.desktophelper.utils.ZhiweiCircleObject;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (mvn -q test -Dtest=AppStart): Robolectric creates TheApp from the
 * manifest, so the app's own start runs; then the launcher activity opens. It prints the texts on
 * the screen and where the floating circle window stands, and writes target/settings.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // The launcher activity is taken from the manifest rather than named, so the test follows
        // whatever the manifest declares.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        System.out.println("Launcher activity: " + launch.getComponent().getClassName());
        // setup drives the activity through create, start, resume and visible.
        android.app.Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(android.app.Activity.class), launch).setup().get();
        // Runs the work the start posted, so the screen has settled before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        System.out.println("Texts on the screen:");
        print(root);

        // The first circle holder's view; the cast that follows works because the view sits in its
        // own window with WindowManager parameters.
        View circle = ZhiweiCircleObject.getInstance().getCircleHolders()[0].view;
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) circle.getLayoutParams();
        System.out.println("Floating circle window: type " + lp.type + " (TYPE_PHONE), x " + lp.x + ", y " + lp.y
                + " from the screen centre, " + lp.width + "x" + lp.height + " px, attached " + circle.isAttachedToWindow());

        // The bitmap is sized to the decor view, so the whole screen fits.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // The circle floats over the screen at its window's place.
        canvas.translate(root.getWidth() / 2f + lp.x - lp.width / 2f, root.getHeight() / 2f + lp.y - lp.height / 2f);
        // The translation treats lp.x and lp.y as the offset of the circle's centre from the
        // screen centre. On a 720x1280 px root with lp.x 0, lp.y 0 and a 100x100 px circle,
        // drawing starts at 310, 590.
        circle.draw(canvas);
        try (FileOutputStream out = new FileOutputStream("target/settings.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/settings.png");
    }

    private static void print(View v) {
        // Views that are not visible are skipped together with their children, so only texts that
        // are shown get printed.
        if (v.getVisibility() != View.VISIBLE)
            return;
        // Empty texts are skipped.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            System.out.println("  " + ((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                print(((ViewGroup) v).getChildAt(i));
    }
}
