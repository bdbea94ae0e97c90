package com.telvaro.zhongshan_ecommerce.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.AppCase;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.main.MainActivity;

import org.robolectric.android.controller.ActivityController;

/** Helpers of the home tab's tests: the start keeping MainActivity's controller, texts that may not be there yet. */
abstract class HomeCase extends AppCase {

    /** The app's start, keeping the controller so that a test can leave MainActivity and come back (pause, resume). */
    static ActivityController<MainActivity> startHome() {
        ActivityController<MainActivity> c = startMain();
        // the home tab builds its view once its loading page is done
        waitFor("home tab", () -> c.get().findViewById(R.id.gv) != null);
        return c;
    }

    /** Taps the view with this text (or its nearest parent that listens to taps). */
    static void click(Activity a, String text) {
        click(a.getWindow().getDecorView(), text);
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The text of the view with this id, "" while it is not there yet. */
    protected static String text(View root, int id) {
        TextView v = (TextView) root.findViewById(id);
        return v == null ? "" : v.getText().toString();
    }

    /** Taps the list's shown row at this data position. */
    static void tapRow(ListView lv, int position) {
        View row = lv.getChildAt(position + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
        lv.performItemClick(row, position + lv.getHeaderViewsCount(), 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
