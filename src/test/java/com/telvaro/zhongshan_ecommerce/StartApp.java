/*
 * Drives the app from its start through a log-in and saves a PNG of each of the four main tabs.
 * start sets a location, waits until the home grid has products, logs in, then clicks each tab's
 * radio button in turn. After each click it lets the main looper run for two seconds and draws the
 * window's decor view into a bitmap through shot.
 */
package com.telvaro.zhongshan_ecommerce;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;

import com.telvaro.zhongshan_ecommerce.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README): the mall stand-in, SplashAct under Robolectric, MainActivity, a log-in
 * as a seeded user, and a screenshot of each main tab in target/screens/.
 * Run: mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppCase {

    @Test
    public void start() throws Exception {
        // These are set before startApp, so the start already finds a location.
        System.setProperty("location.lat", "22.517");
        System.setProperty("location.lng", "113.392");
        MainActivity main = startApp();
        GridView grid = (GridView) main.findViewById(R.id.gv);
        waitFor("home products", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        logIn(main, "13800000001", "123456");

        File dir = new File("target/screens");
        // The result of mkdirs is ignored, so a rerun works when the folder exists and overwrites
        // the same files.
        dir.mkdirs();
        // tabs and names are parallel arrays: index i pairs a radio button with its file name, so
        // both must keep the same length and order.
        int[] tabs = {R.id.tab_rb_a, R.id.tab_rb_b, R.id.tab_rb_c, R.id.tab_rb_d};
        String[] names = {"1-home", "2-category", "3-cart", "4-me"};
        for (int i = 0; i < tabs.length; i++) {
            ((RadioButton) main.findViewById(tabs[i])).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            waitFor("tab " + names[i], () -> true);
            shot(main.getWindow().getDecorView(), new File(dir, names[i] + ".png"));
        }
        System.out.println("screenshots in " + dir.getAbsolutePath());
    }

    private static void shot(View v, File file) throws Exception {
        // The bitmap takes the view's laid-out size at four bytes a pixel, e.g. a 320x470 view
        // needs 601,600 bytes before compression.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(file)) {
            // PNG is lossless, so Bitmap.compress ignores the quality argument of 100 for this
            // format.
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }
}
