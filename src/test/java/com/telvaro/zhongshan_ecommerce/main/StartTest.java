/*
 * Robolectric tests of the app's start: SplashAct hands over to MainActivity after about a second,
 * the home tab fills from the mall, the category tab lists the top categories, and the cart and me
 * tabs send a logged-out user to LoginAct. Time is advanced with the main looper's idleFor rather
 * than real waiting, and started screens are read from the intents the activities start.
 */
package com.telvaro.zhongshan_ecommerce.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telvaro.zhongshan_ecommerce.AppCase;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.activity.SplashAct;
import com.telvaro.zhongshan_ecommerce.main.user.LoginAct;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The start: splash, the main tabs and their login gate. */
public class StartTest extends AppCase {

    @Test
    public void splashOpensHomeFilledFromTheMall() throws Exception {
        SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        // Advancing the clock 1100 ms takes it past the splash delay, after which the splash
        // starts the next screen and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent next = nextStarted(splash);
        assertTrue(splash.isFinishing());
        MainActivity main = launch(next);
        GridView grid = (GridView) main.findViewById(R.id.gv);
        waitFor("product grid", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        // mSystemToken becomes positive once the server's clock has been read.
        waitFor("server clock", () -> MainActivity.mSystemToken > 0);
        waitFor("banner", () -> main.getSupportFragmentManager().findFragmentById(R.id.frame_banner) != null);
    }

    @Test
    public void splashLeftWithinASecondOpensHomeOnlyOnceBack() throws Exception {
        // The splash is paused before its delay ends; it stays open across the delay and only
        // leaves after being resumed and waiting the delay again.
        ActivityController<SplashAct> splash = Robolectric.buildActivity(SplashAct.class).setup().pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertFalse(splash.get().isFinishing());
        splash.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(MainActivity.class.getName(), nextStarted(splash.get()).getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void categoryTabShowsTopCategories() throws Exception {
        MainActivity main = startApp();
        ((RadioButton) main.findViewById(R.id.tab_rb_b)).performClick();
        waitFor("categories", () -> {
            RadioGroup rg = (RadioGroup) main.findViewById(R.id.frame_content).findViewById(R.id.rg);
            // Categories load asynchronously, so the check retries until the group has the two top
            // categories, with "家用电器" first.
            return rg != null && rg.getChildCount() == 2 && "家用电器".equals(((RadioButton) rg.getChildAt(0)).getText().toString());
        });
    }

    @Test
    public void cartAndMeAskForLoginWhileLoggedOut() throws Exception {
        MainActivity main = startApp();
        RadioGroup rg = (RadioGroup) main.findViewById(R.id.rg);
        // Both the cart and me tabs are checked the same way: each starts LoginAct, and the
        // checked tab stays on tab_rb_a.
        for (int tab : new int[]{R.id.tab_rb_c, R.id.tab_rb_d}) {
            ((RadioButton) main.findViewById(tab)).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(LoginAct.class.getName(), nextStarted(main).getComponent().getClassName());
            assertEquals(R.id.tab_rb_a, rg.getCheckedRadioButtonId());
        }
    }
}
