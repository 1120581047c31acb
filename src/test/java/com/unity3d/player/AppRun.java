package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evtelio.sdk.ad.integration.CrocsAdIntegration;
import com.evtelio.sdk.config.AppCodeManager;
import com.evtelio.sdk.tools.CrocsSdkTools;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Test helper: runs the app on Robolectric's main looper and starts each activity that the app asks
 * for, as Android would.
 */
public final class AppRun {

    public final List<Activity> shown = new ArrayList<>();

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the activity, then runs the app for the given seconds. */
    public <T extends Activity> T launch(Class<T> cls, int seconds) {
        T activity = Robolectric.buildActivity(cls, new Intent(app(), cls)).setup().get();
        shown.add(activity);
        run(seconds);
        return activity;
    }

    /** The game once the SDK has started: its first open ad closed, reward and interstitial preloaded. */
    public GameMainActivity startGame() {
        idle(100);
        GameMainActivity game = launch(GameMainActivity.class, 2);
        closeAd(game, "App open ad");
        return game;
    }

    /** Runs the main looper second by second, starting every activity the app started. */
    public void run(int seconds) {
        for (int i = 0; i <= seconds; i++) {
            Intent next;
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                if (next.getComponent() == null) {
                    continue;
                }
                try {
                    Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    shown.add(Robolectric.buildActivity(cls, next).setup().get());
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException(e);
                }
            }
            if (i < seconds) {
                idle(1000);
            }
        }
    }

    public Activity top() {
        return shown.get(shown.size() - 1);
    }

    public List<String> names() {
        return shown.stream().map(a -> a.getClass().getSimpleName()).collect(Collectors.toList());
    }

    /** The view showing exactly this text in the activity, or null. */
    public static View findText(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(),
                v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    private static View find(View view, Predicate<View> test) {
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void click(Activity activity, String text) {
        View view = findText(activity, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        view.performClick();
        idle(100);
    }

    /** Presses "Close" on the shown ad whose label starts with the given text. */
    public static void closeAd(Activity activity, String label) {
        ViewGroup ad = (ViewGroup) findAd(activity, label).getParent();
        for (int i = 0; i < ad.getChildCount(); i++) {
            if (ad.getChildAt(i) instanceof Button) {
                ad.getChildAt(i).performClick();
            }
        }
        idle(100);
    }

    /** The label of the shown ad whose label starts with the given text, or null. */
    public static View findAd(Activity activity, String label) {
        return find(activity.getWindow().getDecorView(),
                v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith(label));
    }

    /** Log lines of one tag, as "message" strings. */
    public static List<String> log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    public static String resource(String name) {
        try (InputStream in = AppRun.class.getResourceAsStream("/" + name)) {
            return CrocsSdkTools.convertStreamToString(in);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The test config with the given text replaced, applied as a fetched config is applied. */
    public static void config(String from, String to) {
        String json = resource("app-code.json");
        if (!json.contains(from)) {
            throw new AssertionError(from);
        }
        AppCodeManager.updateWithCodes(json.replace(from, to));
        CrocsAdIntegration.updateConfigs(app());
    }

    /** Puts an asset in the app's asset manager, over any asset of that name. */
    public static void addAsset(String name, String content) {
        try {
            File apk = File.createTempFile("assets", ".apk");
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
                zip.putNextEntry(new ZipEntry("assets/" + name));
                zip.write(content.getBytes(StandardCharsets.UTF_8));
            }
            AssetManager.class.getMethod("addAssetPath", String.class).invoke(app().getAssets(), apk.getPath());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
