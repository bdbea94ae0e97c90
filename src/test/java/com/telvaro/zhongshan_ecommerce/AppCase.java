package com.telvaro.zhongshan_ecommerce;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import com.telvaro.zhongshan_ecommerce.common.activity.SplashAct;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.main.MainActivity;
import com.telvaro.zhongshan_ecommerce.main.user.LoginAct;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import mall.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the app's tests: the mall stand-in runs in this JVM (started once per Robolectric
 * sandbox, its state reloaded before each test) and HttpUrl.PATH points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

    protected static final MallServer mall;

    static {
        try {
            mall = MallServer.start(0);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty("mall.path", mall.url());
    }

    @Before
    public void resetMall() throws Exception {
        mall.reset();
    }

    /**
     * Lets the requests a test left running be answered while its activities still live, so that
     * no late reply reaches the next test.
     */
    @After
    public void drainLateReplies() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (!mall.quietFor(200) && System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, 50 ms of its clock at a time, until the condition holds (20 s of real time at most). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The app's start: SplashAct opens MainActivity after 1 s, which the system then starts. */
    protected static MainActivity startApp() throws Exception {
        SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return launch(nextStarted(splash));
    }

    /** Logs in through LoginAct as the me tab opens it while logged out; the me tab then shows. */
    protected static void logIn(MainActivity main, String account, String password) throws Exception {
        ((RadioButton) main.findViewById(R.id.tab_rb_d)).performClick();
        LoginAct login = launch(nextStarted(main));
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(account);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.btn_login_commit).performClick();
        waitFor("log-in", () -> (boolean) SPUtils.get("login_state", false) && login.isFinishing());
        ((RadioButton) main.findViewById(R.id.tab_rb_d)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** The next activity the given one started; fails when there is none. */
    protected static Intent nextStarted(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i == null) {
            fail("no activity started from " + from.getClass().getSimpleName());
        }
        return i;
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static android.content.Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
