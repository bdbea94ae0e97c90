package com.telvaro.zhongshan_ecommerce.me;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telvaro.zhongshan_ecommerce.AppCase;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.main.MainActivity;
import com.telvaro.zhongshan_ecommerce.main.me.MyFragment;

import java.time.Duration;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the me-tab tests: the way in, taps, typing, dialogs, host-app answers, stand-in records. */
abstract class MeCase extends AppCase {

    /** The main screen's controller, to pause and resume it as the system does around other screens. */
    static ActivityController<MainActivity> mainCtl;

    /** The app's start with the account logged in; the me tab shows, filled from the stand-in. */
    static MainActivity meTab(String account) throws Exception {
        mainCtl = startMain();
        MainActivity main = mainCtl.get();
        logIn(main, account, "123456");
        dropStarted(main);
        waitFor("me tab", () -> me(main).findViewById(R.id.linear_root).isShown());
        return main;
    }

    /** The me tab's view. */
    static View me(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no me tab");
    }

    /** The user comes back to the main screen (it pauses and resumes). */
    static void backToMain() {
        mainCtl.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view and opens the screen it starts. */
    static <T extends Activity> T open(View v) throws Exception {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return launch(nextStarted(mainCtl.get()));
    }

    static <T extends Activity> T open(View root, int id) throws Exception {
        return open(root.findViewById(id));
    }

    /** Types the texts into the fields: id, text, id, text, ... */
    static void type(Activity a, Object... fields) {
        for (int i = 0; i < fields.length; i += 2) {
            ((EditText) a.findViewById((int) fields[i])).setText((String) fields[i + 1]);
        }
    }

    /** Lets a request that shows nothing go to the stand-in and its answer arrive (about half a second). */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** The resource the image view shows (0: none). */
    static int image(View root, int id) {
        android.graphics.drawable.Drawable d = ((android.widget.ImageView) root.findViewById(id)).getDrawable();
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    /** Taps the item with this text in the dialog shown last (action sheets, pickers). */
    static void choose(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView t = find(d.getWindow().getDecorView(), text);
        if (t == null) {
            throw new AssertionError("no " + text + " in the dialog");
        }
        t.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The host's media store as far as the system uses it when the app hands a camera a file:// output
     * (apps below API 30): scanning the file gives it a content uri.
     */
    public static class MediaStoreHost extends HostProvider {
        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/" + Math.abs(arg.hashCode())));
            return out;
        }

        @Override
        public String getType(Uri u) {
            return "image/jpeg";
        }
    }

    /** The stand-in's record of the user (by userinfoids): its userInfo, or the whole record with part null. */
    static JsonObject user(String userinfoids, String part) {
        JsonObject u = user(userinfoids);
        return part == null ? u : u.getAsJsonObject(part);
    }

    /** n comments of ui1 in the stand-in ("评价1".."评价n", dated June 1..n), all on order 900 (智能电饭煲 4L). */
    static JsonArray comments(int n) {
        mall.db.getAsJsonArray("orders").add(com.google.gson.JsonParser.parseString("{\"ids\": \"900\", \"items\": [{\"proname\": \"智能电饭煲 4L\", \"imagetitle\": \""
                + mall.url() + "/img/p1001.png\"}]}"));
        JsonArray comments = new JsonArray();
        for (int i = 1; i <= n; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("ids", String.valueOf(i));
            c.addProperty("userinfoids", "ui1");
            c.addProperty("orderids", "900");
            c.addProperty("score", i % 5 + 1);
            c.addProperty("content", "评价" + i);
            c.addProperty("createdate", String.format("2024-06-%02d 10:00:00", i));
            c.add("images", new JsonArray());
            comments.add(c);
        }
        mall.db.add("comments", comments);
        return comments;
    }

    static String field(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    /** How many records of db[key] belong to the user. */
    static int count(String key, String userinfoids) {
        int n = 0;
        for (JsonElement e : mall.db.has(key) ? mall.db.getAsJsonArray(key) : new JsonArray()) {
            n += userinfoids.equals(field(e.getAsJsonObject(), "userinfoids")) ? 1 : 0;
        }
        return n;
    }
}
