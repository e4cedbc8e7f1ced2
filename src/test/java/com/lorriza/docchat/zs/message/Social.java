package com.lorriza.docchat.zs.message;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonElement;
import com.lorriza.docchat.zs.AppTest;
import com.lorriza.docchat.zs.apistub.ApiServer;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.db.User;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/** Jobs 16, 17, 21: users sign in and act through the app's own tasks, as its screens do. */
public abstract class Social extends AppTest {

    /** Signs in with the SMS code as the code screen does and gives the user a name, as the profile screen does. */
    public static User signIn(final String phone, final String name) {
        act(l -> new AccountTask().getAuthCode(RuntimeEnvironment.getApplication(), phone, l));
        User u = call(l -> new AccountTask().login(RuntimeEnvironment.getApplication(), phone,
                ApiServer.lastSmsCode(phone), "byAuthCode", "", l));
        UserManager.getInstance().login(u);
        u = call(l -> new AccountTask().initUserInfo(RuntimeEnvironment.getApplication(), name, "男", null, null, l));
        UserManager.getInstance().updateUserInfo(u);
        return u;
    }

    /**
     * Runs one of the app's tasks and waits for its answer: the bean, or the FailureBean. A set-up task that fails
     * to connect is run once more: async-http shares one HttpContext among requests running at once, and now and
     * then one of them finds another's released connection there ("Connection has been shut down").
     */
    @SuppressWarnings("unchecked")
    public static <T> T call(Consumer<AsyncTaskListener<T>> task) {
        final Object[] out = {null};
        for (int i = 0; i < 2 && (out[0] == null || out[0] instanceof FailureBean
                && ((FailureBean) out[0]).getCode() == FailureBean.ERROR_NET); i++) {
            out[0] = null;
            task.accept(new AsyncTaskListener<T>() {
                @Override
                public void onSuccess(T bean) {
                    out[0] = bean == null ? "" : bean;
                }

                @Override
                public void onFailure(FailureBean bean) {
                    out[0] = bean;
                }
            });
            waitFor(() -> out[0] != null);
        }
        return (T) out[0];
    }

    /** Runs one of the app's tasks that answers with plain JSON; it must succeed. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void act(Consumer<AsyncTaskListener<JsonElement>> task) {
        Object out = call((Consumer) task);
        if (out instanceof FailureBean) {
            throw new AssertionError(((FailureBean) out).getMsg());
        }
    }

    /** Waits (10 s at most) until a screen shows all these texts. */
    public static void shows(Activity screen, String... words) {
        try {
            waitFor(() -> texts(screen).containsAll(List.of(words)));
        } catch (AssertionError e) {
            throw new AssertionError(texts(screen) + " lacks " + List.of(words));
        }
    }

    /** Waits (10 s at most) until the app opens a screen; its intent. */
    public static Intent started() {
        final Intent[] next = {null};
        waitFor(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    /** Clicks a view in the dialog shown last. */
    public static void clickInDialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(id).performClick();
        settle();
    }

    /** The page a screen's web view loaded, fetched as the view fetched it (same URL and headers). */
    public static String page(Activity screen) {
        WebView view = (WebView) screen.findViewById(com.lorriza.docchat.zs.R.id.web_view);
        return fetch(shadowOf(view).getLastLoadedUrl(), shadowOf(view).getLastAdditionalHttpHeaders());
    }

    /** A web page of the API stand-in, as a web view gets it. */
    public static String fetch(String url, Map<String, String> headers) {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) con.setRequestProperty(h.getKey(), h.getValue());
            }
            try (InputStream in = con.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
