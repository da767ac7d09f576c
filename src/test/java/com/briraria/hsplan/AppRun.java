package com.briraria.hsplan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.briraria.hsplan.model.TokenInfo;
import com.briraria.hsplan.network.RetrofitUtils;
import com.briraria.hsplan.network.TokenManager;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lol.niconico.dev.util.HashUtils;
import lol.niconico.dev.util.update.UpdateDownloader;
import retrofit2.Response;
import server.StubServer;

/**
 * Runs the app on Robolectric as Android starts it (H5Application, then activities from their
 * intents) against the server's stand-in, which the JVM proxy settings point the app's hosts at.
 */
public class AppRun extends ExternalResource {
    private final String release;
    private final ByteArrayOutputStream sms = new ByteArrayOutputStream();
    public StubServer stub;

    /** @param release the version service's release record, or null for none */
    public AppRun(String release) {
        this.release = release;
    }

    @Override
    protected void before() throws Throwable {
        // a fresh process has none of the singletons that an earlier test in this JVM made
        ReflectionHelpers.setStaticField(TokenManager.class, "instance", null);
        ReflectionHelpers.setStaticField(UpdateDownloader.class, "instance", null);
        stub = new StubServer(0, release, new PrintStream(sms, true, "UTF-8"));
        stub.useAsProxy();
    }

    @Override
    protected void after() {
        stub.stop();
    }

    /** The code of the last SMS that the stub "sent" to the phone. */
    public String lastSms(String phone) {
        Matcher m = Pattern.compile("SMS to " + phone + ": (\\d+)").matcher(new String(sms.toByteArray(), StandardCharsets.UTF_8));
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    /** Registers a user through the app's own API client, with the code the stub sent. */
    public void register(String phone, String password) throws Exception {
        RetrofitUtils.getApi().sendCaptcha(phone, "1").execute();
        HashMap<String, String> params = new HashMap<>();
        params.put("login_name", phone);
        params.put("phone", phone);
        params.put("password", HashUtils.hashStringToHex(password, true));
        params.put("captcha", lastSms(phone));
        params.put("nick_name", "");
        if (RetrofitUtils.getApi().register(params).execute().code() != 200) {
            throw new AssertionError("register " + phone);
        }
    }

    /** A release record of the version service, with the given version. */
    public static String release(int version) {
        return "{\"version\": \"" + version + "\", \"changelog\": \"修复问题\", "
                + "\"install_url\": \"http://dev.app-server.example/download/hsplan.apk\"}";
    }

    /** Types the text into the activity's view with the id. */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Logs in through the app's own API client. */
    public static Response<TokenInfo> login(String phone, String password) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("login_name", phone);
        params.put("password", HashUtils.hashStringToHex(password, true));
        return RetrofitUtils.getApi().login(params).execute();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the manifest's launcher activity, as the launcher does. */
    public static Activity launch() {
        return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /** Creates, starts and resumes the activity that the intent names. */
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The activity that the app started last, or null. */
    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds, as the app's replies come in. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
