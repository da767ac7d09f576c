/*
 * Covers the update check the login screen makes on start. With release(2) a dialog shows the
 * release note, and its positive button queues a download with the system DownloadManager. A
 * completed-download broadcast starts the package installer only once the download reports
 * success. Destroying the screen unregisters the install receiver. The second test feeds a missing
 * release and a non-numeric version and expects no dialog and the login screen left open.
 */
package com.briraria.hsplan.login;

import static com.briraria.hsplan.AppRun.app;
import static com.briraria.hsplan.AppRun.nextStarted;
import static com.briraria.hsplan.AppRun.release;
import static com.briraria.hsplan.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.briraria.hsplan.AppRun;
import com.briraria.hsplan.network.RetrofitUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import lol.niconico.dev.util.update.ApkInstallReceiver;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Rule
    public final AppRun app = new AppRun(release(2));

    @Test
    public void newerVersionIsDownloadedAndInstalledWhenComplete() {
        LoginActivity.start(app());
        // The controller is kept so the activity can be destroyed at the end, which is when the
        // receiver must be gone.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, nextStarted()).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // A storage permission request is the next started intent, ahead of any install.
        assertEquals("storage is asked for", "android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("修复问题", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ShadowDownloadManager downloads = shadowOf((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE));
        waitFor(() -> downloads.getRequestCount() == 1);
        DownloadManager.Request request = downloads.getRequest(0);
        assertEquals("http://dev.app-server.example/download/hsplan.apk", shadowOf(request).getUri().toString());

        // The broadcast names download id 0; the test relies on it matching the queued request,
        // since the same broadcast later leads to an install.
        Intent complete = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L);
        app().sendBroadcast(complete);
        // waitFor with an always-true condition is used so the broadcast is handled before the
        // check.
        waitFor(() -> true);
        assertNull("no install before the download succeeded", nextStarted());

        // Only after the shadow request reports STATUS_SUCCESSFUL does the same broadcast start an
        // install of the destination file as an APK.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app().sendBroadcast(complete);
        waitFor(() -> true);
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(shadowOf(request).getDestination(), install.getData());

        controller.pause().stop().destroy();
        assertTrue(shadowOf(app()).getRegisteredReceivers().stream()
                .noneMatch(r -> r.getBroadcastReceiver() instanceof ApkInstallReceiver));
    }

    @Test
    public void noReleaseOrAVersionThatIsNoNumberLeavesTheLoginScreen() throws Exception {
        for (String release : Arrays.asList(null, "{\"version\": \"1.0\"}")) {
            // Each case gets a fresh stub server serving that release, set up as the proxy before
            // the screen starts.
            app.stub.stop();
            app.stub = new StubServer(0, release, System.out);
            app.stub.useAsProxy();
            LoginActivity.start(app());
            Activity login = AppRun.start(nextStarted());
            // Nothing on screen signals that the check finished. So the test takes the
            // OkHttpClient from RetrofitUtils' static Retrofit and waits until it has no running
            // calls. It then idles the main looper so any posted result is handled.
            OkHttpClient client = (OkHttpClient) ((Retrofit) ReflectionHelpers.getStaticField(RetrofitUtils.class, "retrofit")).callFactory();
            waitFor(() -> client.dispatcher().runningCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(login.isFinishing());
            assertNull(ShadowDialog.getLatestDialog());
        }
    }
}
