package com.syrimex.mys;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordazo.bean.User;
import com.lordazo.utils.UserHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.test.platform.app.InstrumentationRegistry;

import server.ReplacementServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app the way Android does, under Robolectric, against the replacement server of this JVM
 * (started on a free port, with mys.service pointed at it).
 */
public final class App {

    private static ReplacementServer server;

    private App() {
    }

    /** The replacement server, started on first use; call from @BeforeClass, before the Application is made. */
    public static synchronized ReplacementServer server() throws Exception {
        if (server == null) {
            server = ReplacementServer.start(0);
            System.setProperty("mys.service", server.url());
        }
        return server;
    }

    /** The seeded user 1 (approved) or 2 (not approved), as an earlier start left them logged in. */
    public static User loggedIn(long id) {
        User user = new User();
        user.setId(id);
        user.setPhone("1380000000" + id);
        user.setName("碧用1380000000" + id);
        user.setAvatar("~");
        user.setSex("female");
        user.setToken("token-user-" + id);
        user.setIsOnline(true);
        user.setApprovalStatus(id == 1 ? "approved" : "unapproved");
        UserHelper.getInstance().insert(user);
        return user;
    }

    /** Starts the activity that the manifest names as the launcher. */
    public static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** Starts the activity of an intent through onCreate, onStart and onResume. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the activity that the given one started last. */
    public static <T extends Activity> T follow(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("nothing was started from " + from);
        return start(intent);
    }

    /** Back from a finished `child` to `caller`: a RESULT_OK that it set reaches the caller, which then resumes. */
    public static void back(Activity caller, Activity child) {
        ShadowActivity shadow = shadowOf(child);
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(caller);
        if (shadow.getResultCode() == Activity.RESULT_OK) {
            shadowOf(caller).receiveResult(child.getIntent(), Activity.RESULT_OK, shadow.getResultIntent());
        }
        instrumentation.callActivityOnResume(caller);
        idle();
    }

    /** Runs the main looper until the condition holds, while the app's calls finish on their threads. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** Runs the main looper for a while, letting the calls in flight answer. */
    public static void settle() throws Exception {
        for (int i = 0; i < 40; i++) {
            idle();
            Thread.sleep(25);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts that the shown views hold, one a line. */
    public static String texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return String.join("\n", out);
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** The shown view whose text is the given one, or null. */
    public static TextView find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the shown view with the given text on the activity's screen. */
    public static void click(Activity activity, String text) {
        TextView view = find(activity.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no \"" + text + "\" on " + activity + ":\n" + texts(activity.getWindow().getDecorView()));
        view.performClick();
        idle();
    }

    /** Clicks the row around the shown text: the nearest view up from it that takes clicks. */
    public static void clickRow(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no \"" + text + "\" on " + activity + ":\n" + screen(activity));
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    /** Presses a button of the dialog shown last and returns its text. */
    public static String button(int which) {
        CharSequence text = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).getText();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
        return text.toString();
    }

    /** Answers the permission request that the activity made, as the system's dialog does. */
    public static void permit(Activity activity, String permission, boolean grant) {
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        String[] asked = ask.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        if (!permission.equals(asked[0])) throw new AssertionError("asked for " + asked[0]);
        shadowOf(activity).clearNextStartedActivities();
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED}));
        idle();
    }

    public static String screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
