/*
 * Visits the launcher, login and main screens in order and saves each one as a numbered PNG. The
 * login screen is saved after both fields are filled, and the main screen after a fixed wait.
 */
package com.pro.chat.hoda;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.pro.chat.hoda.activity.HodaLoginAccountAct;
import com.pro.chat.hoda.activity.HodaMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its launcher does, under Robolectric with the stand-in backend, signs in
 * with the seed account 10001 as a user would, and saves a PNG of each screen it shows under
 * target/screens/. Run by the README's start command; not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ServerTestBase {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher activity comes from the manifest's launch intent, so whatever activity is
        // declared there is used, not a hard-coded class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        save(splash, 1);
        // The splash's button must start the login screen, and nextActivity waits for that.
        splash.findViewById(R.id.s9).performClick();
        HodaLoginAccountAct login = nextActivity(HodaLoginAccountAct.class);
        ((EditText) login.findViewById(R.id.login_uid)).setText("10001");
        ((EditText) login.findViewById(R.id.login_password)).setText("hoda1001");
        save(login, 2);
        login.findViewById(R.id.login_submit).performClick();
        HodaMainActivity main = nextActivity(HodaMainActivity.class);
        long end = System.currentTimeMillis() + 3000;
        // The condition depends only on the clock, so this just runs the main looper for three
        // seconds, well below waitFor's ten-second limit, to let the feed load.
        waitFor("the home feed", () -> System.currentTimeMillis() > end);
        save(main, 3);
    }

    private static void save(Activity activity, int screen) throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        View root = activity.getWindow().getDecorView();
        // A view that was never laid out has zero size, which createBitmap rejects, so each side
        // is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file names sort by visit order, for example 3-HodaMainActivity.png.
        File png = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + screen + ": " + activity.getClass().getName() + " -> " + png);
    }
}
