// Stands in for the Android host (the device and its activity manager) under Robolectric: starts the
// backend replacement, points GLOBALS.URL at it, creates the manifest's provider, launches the
// activities that the app starts, hands results back, and runs the main looper while the app's
// background tasks finish.
package com.dam.sodai.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dam.sodai.extension.helpers.services.GLOBALS;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public class AppHost {
    public final BackendServer server;
    /** Intents the app started that no activity of the app answers (a phone call, a picture picker). */
    public final List<Intent> external = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<IntentForResult> requests = new ArrayList<>();

    public AppHost() throws Exception {
        server = BackendServer.start(0);
        GLOBALS.URL = server.url();
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches the manifest's launcher activity. */
    public Activity start() {
        return launch(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    public Activity launch(Intent intent) {
        open(new IntentForResult(intent, -1));
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The user presses back on the top screen. */
    public void back() {
        top().onBackPressed();
        step();
    }

    /** Runs the app until the condition holds; false when it still fails after ms. */
    public boolean waitFor(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            step();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Runs the app until no screen has opened or closed for a second, at most ms. */
    public void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        Activity last = top();
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 1000) {
            waitFor(() -> false, 50);
            if (top() != last) {
                last = top();
                quietSince = System.currentTimeMillis();
            }
        }
    }

    public void step() {
        // a screen started by the last tap opens before the posts that came after it run, as on a device
        openStarted();
        shadowOf(Looper.getMainLooper()).idle();
        openStarted();
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) close(i);
        }
    }

    private void openStarted() {
        if (stack.isEmpty()) return;
        IntentForResult next;
        while ((next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            // the shadow hands the latest start out first: open the waiting starts in the order made
            List<IntentForResult> started = new ArrayList<>();
            for (; next != null; next = shadowOf(top()).getNextStartedActivityForResult()) started.add(0, next);
            for (IntentForResult request : started) {
                open(request);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void open(IntentForResult request) {
        Intent intent = request.intent;
        if (intent.getComponent() == null) {
            external.add(intent);
            return;
        }
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) destroy(stack.size() - 1);
        } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = 0; i < stack.size(); i++) {
                if (type.isInstance(stack.get(i).get())) {
                    while (stack.size() > i + 1) destroy(stack.size() - 1);
                    stack.get(i).newIntent(intent).restart().resume();
                    return;
                }
            }
        }
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
        stack.add(Robolectric.buildActivity(type, intent).setup());
        requests.add(request);
    }

    private void close(int i) {
        boolean wasTop = i == stack.size() - 1;
        Activity finished = stack.get(i).get();
        IntentForResult request = requests.get(i);
        destroy(i);
        if (wasTop && !stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            below.restart();
            if (request.requestCode >= 0) {
                shadowOf(below.get()).receiveResult(request.intent, shadowOf(finished).getResultCode(),
                        shadowOf(finished).getResultIntent());
            }
            below.resume();
        }
    }

    private void destroy(int i) {
        ActivityController<? extends Activity> controller = stack.remove(i);
        requests.remove(i);
        if (i == stack.size()) controller.pause().stop();
        controller.destroy();
    }

    public void stop() {
        while (!stack.isEmpty()) destroy(stack.size() - 1);
        server.stop();
    }

    /** The top screen's name and the texts it shows, one line each. */
    public String describe() {
        StringBuilder out = new StringBuilder("Screen: " + top().getClass().getSimpleName() + "\n");
        describe(top().getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                out.append("  ").append(text.getText()).append('\n');
            } else if (view instanceof EditText && text.getHint() != null) {
                out.append("  [").append(text.getHint()).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) describe(group.getChildAt(i), out);
        }
    }
}
