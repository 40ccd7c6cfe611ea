/*
 * Tests the settings entry of MenuActivity (type 4) under Robolectric: clearing the cache,
 * checking for updates, and the about and scan entries. Clearing and updating both go through a
 * confirm dialog, which answer clicks. The update path asks the server for the version, downloads
 * the APK while a progress dialog shows, then starts the install intent. The tests check files on
 * disk, toasts, the requests the server got and the next started activity.
 */
package com.dralaro.smart_agriculture.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dralaro.smart_agriculture.AppTestBase;
import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.activitys.AboutActivity;
import com.dralaro.smart_agriculture.activitys.MenuActivity;
import com.dralaro.smart_agriculture.activitys.ScanActivity;
import com.dralaro.smart_agriculture.values.Values;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The settings entry of the menu: clear the cache, update, about and scan. */
public class SheZhiFragmentTest extends AppTestBase {

    private static MenuActivity settings() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class);
        intent.putExtra("title", "设置");
        intent.putExtra("type", 4);
        return Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
    }

    /**
     * Resetting the shadow keeps a later wait for a new dialog from matching this one. Idling the
     * main looper runs whatever the click posted before the test goes on.
     */
    private static void answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        ShadowAlertDialog.reset();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void clearingTheCacheDeletesTheFilesOfTheFourFoldersOnlyAfterTheConfirm() throws Exception {
        // One file sits in each of the four folders, and one is nested in a subfolder, so the
        // clear must also reach into subfolders.
        File[] cached = {new File(Values.SDCARD_FILE("data") + "一日游"), new File(Values.SDCARD_FILE("pic") + "a.png"),
                new File(Values.SDCARD_FILE("download") + "old/smart_agriculture.apk"),
                new File(Values.SDCARD_FILE("file") + "b.txt")};
        for (File f : cached) {
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), new byte[]{1});
        }
        MenuActivity screen = settings();
        screen.findViewById(R.id.ll_clear).performClick();
        // Cancelling deletes nothing.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(cached[0].exists());

        screen.findViewById(R.id.ll_clear).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        for (File f : cached) {
            assertFalse(f.getPath(), f.exists());
        }
    }

    @Test
    public void latestVersionSaysSo() {
        settings().findViewById(R.id.ll_gengxi).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("您当前版本已经是最新版本了", ShadowToast.getTextOfLatestToast());
        // The version request carries the app's current version code, 1.
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("/1/sys/version") && r.contains("version=1")));
    }

    @Test
    public void newerVersionDownloadsTheApkAndStartsItsInstall() throws Exception {
        // A server version code of 2 is above the app's 1, so the update dialog appears instead of
        // a toast.
        server.data().getAsJsonObject("version").addProperty("versionCode", 2);
        MenuActivity screen = settings();
        screen.findViewById(R.id.ll_gengxi).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("发现新版本,是否更新？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        answer(DialogInterface.BUTTON_POSITIVE);

        // The install is started only after the download finishes off the main thread, so the test
        // waits for it.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals(new File(Values.SDCARD_FILE("download"), "smart_agriculture.apk"), apk);
        // The download is 16 × 1024 bytes and the progress ends at 16, which matches a progress
        // counted in kilobytes.
        assertEquals(16 * 1024, apk.length());
        // the download thread moved the progress dialog on, then closed it
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertEquals(16, progress.getProgress());
    }

    @Test
    public void anApkThatCannotBeSavedClosesTheProgressAndInstallsNothing() {
        server.data().getAsJsonObject("version").addProperty("versionCode", 2);
        // a folder stands where the APK would be written
        new File(Values.SDCARD_FILE("download"), "smart_agriculture.apk").mkdirs();
        MenuActivity screen = settings();
        screen.findViewById(R.id.ll_gengxi).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        answer(DialogInterface.BUTTON_POSITIVE);

        // The progress dialog appears only after the confirm, so the test waits for it before it
        // watches the dialog close.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        // Letting pending work finish first means a late install intent would still be caught by
        // the null check.
        settle();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aboutAndScanOpenTheirScreens() {
        MenuActivity screen = settings();
        screen.findViewById(R.id.ll_guanyu).performClick();
        // Each entry opens its own screen, in the order clicked.
        opened(screen, AboutActivity.class);
        screen.findViewById(R.id.ll_erweima).performClick();
        opened(screen, ScanActivity.class);
    }
}
