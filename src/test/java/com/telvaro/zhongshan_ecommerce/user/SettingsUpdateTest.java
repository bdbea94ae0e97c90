/*
 * Covers the settings-and-help screen reached from the login screen, and the update check made on
 * each start of MainActivity. The first test writes a 2048-byte file into the external cache,
 * reads the size and version rows, clears the cache through its confirmation sheet, then raises
 * the db's version so the version row links to the package. The second raises the version, puts a
 * package in mall.uploads and starts the app three times; each start sets
 * MainActivity.mSystemToken and shows the update dialog, and accepting it downloads the package,
 * which is installed only when its signature matches the one set on the installed app.
 */
package com.telvaro.zhongshan_ecommerce.user;

import static com.telvaro.zhongshan_ecommerce.user.SignInTest.openLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.telvaro.zhongshan_ecommerce.AppCase;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.manager.CacheManager;
import com.telvaro.zhongshan_ecommerce.main.MainActivity;
import com.telvaro.zhongshan_ecommerce.main.user.LoginAct;
import com.telvaro.zhongshan_ecommerce.main.user.LoginSeetingHelpAct;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.xutils.x;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings and help (cache, version row), the server clock and the update check at the start. */
public class SettingsUpdateTest extends AppCase {

    /**
     * Raises the db's version to code 2, name 2.0, above the 1.0 the help row shows, so the row
     * and the start dialog offer it.
     */
    private static void newVersion() {
        JsonObject v = mall.db.getAsJsonObject("version");
        v.addProperty("versioncode", 2);
        v.addProperty("versionname", "2.0");
        v.addProperty("description", "修复了一些问题");
    }

    @Test
    public void settingsShowAndClearTheCacheAndTheVersion() throws Exception {
        File cache = new File(CacheManager.getExternalCachePath(app()));
        File img = new File(cache, "img/a.jpg");
        img.getParentFile().mkdirs();
        // 2048 bytes is exactly the 2.00KB the cache row must show.
        Files.write(img.toPath(), new byte[2048]);
        LoginAct login = openLogin(startApp());
        click(login, R.id.tv_setting_help);
        LoginSeetingHelpAct help = launch(nextStarted(login));
        waitFor("cache size", () -> "2.00KB".equals(text(help, R.id.tv_cache_count)));
        waitFor("version", () -> "已为最新 1.0版本".equals(text(help, R.id.tv_app_version)));
        // With no newer version the download row is disabled.
        assertFalse(help.findViewById(R.id.relative_download).isEnabled());

        click(help, R.id.rl_clear_cache);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Clearing goes through a confirmation sheet whose 清除数据 entry is tapped.
        find(sheet.getWindow().getDecorView(), "清除数据").performClick();
        waitFor("cleared", () -> "0B".equals(text(help, R.id.tv_cache_count)));
        assertFalse(img.exists());
        // Clearing deletes the files but keeps the cache folder itself.
        assertTrue(cache.isDirectory());

        // a newer version on the server: the row opens its page
        newVersion();
        // A new help screen reads the version again and so sees 2.0.
        click(login, R.id.tv_setting_help);
        LoginSeetingHelpAct again = launch(nextStarted(login));
        waitFor("new version", () -> "最新2.0版本".equals(text(again, R.id.tv_app_version)));
        click(again, R.id.relative_download);
        Intent browse = nextStarted(again);
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(mall.url() + "/files/app.apk", browse.getDataString());
    }

    @Test
    public void serverClockAndUpdateInstalledOnlyWhenSignedLikeTheApp() throws Exception {
        newVersion();
        byte[] apk = "a package of version 2.0".getBytes("UTF-8");
        mall.uploads.put("app.apk", apk);
        long before = System.currentTimeMillis();
        // Reset to 0 so the wait below passes only once a start sets a time at or after before.
        MainActivity.mSystemToken = 0;
        PackageManager pm = app().getPackageManager();
        String pkg = app().getPackageName();
        Signature ours = new Signature("0a0b0c");
        // The installed app gets signature ours, the one the download is compared with.
        shadowOf(pm).getInternalMutablePackageInfo(pkg).signatures = new Signature[]{ours};
        File download = null;
        // the package: unknown (not signed), signed by another key, signed like the installed app
        Signature[] signers = {null, new Signature("0d0e0f"), ours};
        // download is null in the first round and found by it, so later rounds can register
        // archive info for that same path.
        for (Signature signer : signers) {
            MainActivity main = startApp();
            waitFor("server clock", () -> MainActivity.mSystemToken >= before);
            // last is taken before waiting so an earlier round's dialog cannot pass as this
            // round's.
            AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
            waitFor("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && ShadowAlertDialog.getLatestAlertDialog() != last && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("更新2.0版本", shadowOf(dialog).getTitle().toString());
            assertEquals("修复了一些问题", shadowOf(dialog).getMessage().toString());
            // The first round registers no archive info, so the package has no signature to
            // compare.
            if (signer != null) {
                PackageInfo archive = new PackageInfo();
                archive.packageName = pkg;
                archive.signatures = new Signature[]{signer};
                shadowOf(pm).setPackageArchiveInfo(download.getAbsolutePath(), archive);
            }
            // Toasts are reset so showedToast sees only this round's.
            ShadowToast.reset();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor("downloading", () -> ShadowToast.showedToast("正在下载中..."));
            // A reference compare: the null signer and the other key both fail the check.
            if (signer != ours) {
                waitFor("package check", () -> "安装包校验失败".equals(lastToast()));
                assertEquals(null, shadowOf(main).getNextStartedActivity());
                // xUtils keeps its files under the first Application it was given
                File f = findFile(x.app().getCacheDir(), apk);
                assertNotNull(f);
                // Each failing round downloads to the same path.
                assertTrue(download == null || download.equals(f));
                download = f;
            } else {
                waitFor("install", () -> shadowOf(main).peekNextStartedActivity() != null);
                Intent install = nextStarted(main);
                assertEquals(Intent.ACTION_VIEW, install.getAction());
                assertEquals("application/vnd.android.package-archive", install.getType());
                // The install intent opens the same downloaded file as a package archive.
                assertEquals(Uri.fromFile(download), install.getData());
            }
        }
        // the three starts keep one clock, running with real time
        Thread.sleep(2000);
        // This bounds the clock from above: a token more than a second ahead of the current time
        // fails.
        assertTrue(MainActivity.mSystemToken < System.currentTimeMillis() + 1000);
    }

    /** The downloaded file with these bytes. */
    private static File findFile(File dir, byte[] bytes) throws Exception {
        // listFiles gives null for a path that is not a readable folder; the loop's null check
        // then returns null.
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            // Folders are searched depth first, and the first match found is returned.
            File f = files[i].isDirectory() ? findFile(files[i], bytes) : files[i];
            // The whole content is compared; a null from a folder with no match is skipped.
            if (f != null && f.isFile() && Arrays.equals(bytes, Files.readAllBytes(f.toPath()))) {
                return f;
            }
        }
        return null;
    }
}
