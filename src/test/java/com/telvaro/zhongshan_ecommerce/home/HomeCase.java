package com.telvaro.zhongshan_ecommerce.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.AppCase;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.activity.SplashAct;
import com.telvaro.zhongshan_ecommerce.main.MainActivity;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Helpers of the home tab's tests: the start keeping MainActivity's controller, views found by their text. */
abstract class HomeCase extends AppCase {

    /** The app's start, keeping the controller so that a test can leave MainActivity and come back (pause, resume). */
    static ActivityController<MainActivity> startHome() {
        SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, nextStarted(splash)).setup();
        // the home tab builds its view once its loading page is done
        waitFor("home tab", () -> c.get().findViewById(R.id.gv) != null);
        return c;
    }

    /** Logs in as u1 and comes back to the home tab, dropping what the log-in started. */
    static void logInHome(MainActivity main) throws Exception {
        logIn(main, "13800000001", "123456");
        ((RadioButton) main.findViewById(R.id.tab_rb_a)).performClick();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the log-in's screens
        }
    }

    /** The first shown TextView with exactly this text, or null. */
    static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Taps the view with this text (or its nearest parent that listens to taps). */
    static void click(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The text of the view with this id, "" while it is not there yet. */
    static String text(View root, int id) {
        TextView v = (TextView) root.findViewById(id);
        return v == null ? "" : v.getText().toString();
    }

    /** Taps the list's shown row at this data position. */
    static void tapRow(ListView lv, int position) {
        View row = lv.getChildAt(position + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
        lv.performItemClick(row, position + lv.getHeaderViewsCount(), 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Rows of data in the list (headers and footers left out). */
    static int count(ListView lv) {
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }
}
