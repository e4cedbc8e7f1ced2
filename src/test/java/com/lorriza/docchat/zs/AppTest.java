package com.lorriza.docchat.zs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.JsonElement;
import com.lorriza.docchat.zs.apistub.ApiServer;
import com.lorriza.docchat.zs.apistub.PayService;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.db.User;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shared by the tests and the start: the API stand-in runs on a loopback port before the app loads
 * APIConstant, and screens are opened the way the app opens them.
 */
public abstract class AppTest {

    @BeforeClass
    public static void startApiServer() {
        ApiServer.start();
    }

    /** Each test starts from the stand-in's seed data. */
    @Before
    public void freshApiServer() {
        ApiServer.reset();
    }

    /**
     * Runs what a test left queued on the main looper: ButterKnife's @OnClick takes one click, then
     * re-enables clicks by a posted runnable, which a looper reset between tests would drop.
     */
    @After
    public void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
        // The screens a test opened close as the system would close them, so their static flags
        // (e.g. a chat screen in front) don't reach the next test.
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            try {
                OPENED.get(i).close();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        OPENED.clear();
    }

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /** Runs the steps while the file store cannot keep a file: its folder is a file. */
    public static void withStoreBroken(Runnable steps) throws IOException {
        String store = System.getProperty("docchat.store");
        System.setProperty("docchat.store", File.createTempFile("store", null).getPath());
        try {
            steps.run();
        } finally {
            if (store == null) System.clearProperty("docchat.store");
            else System.setProperty("docchat.store", store);
        }
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive there); 10 s at most. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the running requests answer: idles the main looper for a short while. */
    public static void settle() {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Lets this much main-looper time pass (players, animations, delayed steps), then lets requests answer. */
    public static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    /** The application the app runs in. */
    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The next screen the app asked to open, or null. */
    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** The next screen of this class the app asked to open (other starts, e.g. permission requests, skipped), or null. */
    public static Intent nextStarted(Class<?> screen) {
        Intent intent;
        while ((intent = nextStarted()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) return intent;
        }
        return null;
    }

    /** Waits (10 s at most) until the app opens a screen; its intent. */
    public static Intent waitForNextStarted() {
        final Intent[] next = {null};
        waitFor(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    /** Opens the screen an intent names, as the system would, and lets its requests answer. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(cls, parcel(intent)).setup();
            OPENED.add(controller);
            settle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The intent as the system hands it over: copied through a parcel. */
    public static Intent parcel(Intent i) {
        Parcel p = Parcel.obtain();
        i.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    /** Opens the screen the parent asked a result of. */
    public static Activity child(Activity parent) {
        return open(shadowOf(parent).peekNextStartedActivityForResult().intent);
    }

    /** Waits for the child to close and hands its result back to the parent. */
    public static void back(Activity parent, Activity child) {
        waitFor(child::isFinishing);
        shadowOf(parent).receiveResult(shadowOf(parent).getNextStartedActivityForResult().intent,
                shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    /** A tap on a view of the screen; then the requests answer (ButterKnife takes one click a frame). */
    public static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        settle();
    }

    /** A tap on a view of the dialog shown last; then the requests answer. */
    public static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        settle();
    }

    /** Types into a field of the screen. */
    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** The text of the toast shown last. */
    public static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Asks the screen's get-code button for an SMS code and types the code the stand-in sent. */
    public static void askSmsCode(Activity screen, String phone) {
        screen.findViewById(R.id.get_authcode).performClick();
        waitFor(() -> ApiServer.lastSmsCode(phone) != null);
        type(screen, R.id.code, ApiServer.lastSmsCode(phone));
    }

    /** Runs one of the app's tasks and waits for its answer: the bean, or the FailureBean. */
    @SuppressWarnings("unchecked")
    public static <T> T call(Consumer<AsyncTaskListener<T>> task) {
        final Object[] answer = {null};
        final boolean[] answered = {false};
        task.accept(new AsyncTaskListener<T>() {
            @Override
            public void onSuccess(T bean) {
                answer[0] = bean;
                answered[0] = true;
            }

            @Override
            public void onFailure(FailureBean bean) {
                answer[0] = bean;
                answered[0] = true;
            }
        });
        waitFor(() -> answered[0]);
        return (T) answer[0];
    }

    /** Runs one of the app's tasks that answers with plain JSON; it must succeed. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void act(Consumer<AsyncTaskListener<JsonElement>> task) {
        Object answer = call((Consumer) task);
        if (answer instanceof FailureBean) {
            throw new AssertionError(((FailureBean) answer).getMsg());
        }
    }

    /**
     * Signs in as the SMS-code screen does (AccountTask.login, then UserManager.login) and, when a name
     * is given, sets it as the profile screen does (AccountTask.initUserInfo). Returns the user.
     */
    public static User signIn(String phone, String name) {
        act(l -> new AccountTask().getAuthCode(app(), phone, l));
        User user = call(l -> new AccountTask().login(app(), phone, ApiServer.lastSmsCode(phone), "byAuthCode", "android", l));
        UserManager.getInstance().login(user);
        if (name != null) {
            user = call(l -> new AccountTask().initUserInfo(app(), name, "男", null, null, l));
            UserManager.getInstance().updateUserInfo(user);
        }
        shadowOf(Looper.getMainLooper()).idle(); // what signing in posted (e.g. the VOIP sign-in) runs first
        return user;
    }

    /** Recharges this much for the signed-in user through the app; the test then acts as the payment service and pays it. */
    public static void topUp(String phone, float money) {
        act(l -> new AccountTask().wxRecharge(app(), UserManager.getInstance().getUserId(), money, l));
        assertTrue(PayService.rechargePaid(phone));
    }

    /** Waits (10 s at most) until a screen shows all these texts. */
    public static void shows(Activity screen, String... texts) {
        waitForTexts(screen, shown -> shown.containsAll(List.of(texts)), List.of(texts));
    }

    /** Waits (10 s at most) until this part appears in what the screen shows (inside a longer text, too). */
    public static void showsTextContaining(Activity screen, String part) {
        waitForTexts(screen, shown -> shown.toString().contains(part), part);
    }

    private static void waitForTexts(Activity screen, Predicate<List<String>> condition, Object wanted) {
        try {
            waitFor(() -> condition.test(texts(screen)));
        } catch (AssertionError e) {
            throw new AssertionError(texts(screen) + " lacks " + wanted);
        }
    }

    /** The visible texts of a screen, in view order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The visible texts under a view (e.g. a dialog's window), in view order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The screen's web view. */
    public static BridgeWebView webView(Activity screen) {
        return (BridgeWebView) screen.findViewById(R.id.web_view);
    }

    /** The page the screen's web view loaded, as the view got it. */
    public static String page(Activity screen) {
        return page(webView(screen), null);
    }

    /** The page a web view loaded, fetched as the view fetched it (same URL and headers); a query, if given, added as a form sends it. */
    public static String page(WebView view, String query) {
        String url = shadowOf(view).getLastLoadedUrl();
        if (query != null) url += (url.contains("?") ? "&" : "?") + query;
        return fetch(url, shadowOf(view).getLastAdditionalHttpHeaders());
    }

    /** A web page of the API stand-in as a web view gets it (headers may be null), quotes and ampersands unescaped. */
    public static String fetch(String url, Map<String, String> headers) {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) con.setRequestProperty(h.getKey(), h.getValue());
            }
            try (InputStream in = con.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8)
                        .replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The page calls the app's bridge handler as its first such call in the HTML does. */
    public static void callHandler(BridgeWebView view, String html, String handler) {
        Matcher m = Pattern.compile("callHandler\\(\"" + handler + "\"(?:,(\\{.*?\\}))?\\)").matcher(html);
        assertTrue(handler, m.find());
        view.send(handler, m.group(1), "");
        settle();
    }
}
