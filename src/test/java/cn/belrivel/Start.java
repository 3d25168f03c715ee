package cn.belrivel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;

import cn.belrivel.manager.InitManager;
import server.AppServer;
import server.Store;

/**
 * Starts the app under Robolectric, its host here (README: "Start"). Starts the server's
 * replacement first and prints where it is and where its log goes. Launches the manifest's
 * launcher activity, or -Dactivity=CLASS with -Dextras=key=value,key=value as string extras, lets
 * the main looper run until the screen's requests are answered, follows each activity that is
 * started in turn, prints it and writes a PNG of each screen (and of a dialog on it) to
 * target/screens/. With -Dtaps=ID,ID,... it taps, on each screen or dialog that shows, the view
 * with the next of those ids that it finds there, and follows what opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private static final int MAX_SCREENS = 10;
    private final File screens = new File(System.getProperty("screens", "target/screens"));
    private final Deque<String> taps = new ArrayDeque<>();
    private AppServer server;
    private int shot;

    @Test
    public void start() throws Exception {
        screens.mkdirs();
        Store.LOG.delete();
        server = AppServer.start();
        System.out.println("server: http proxy " + System.getProperty("http.proxyHost") + ":"
                + System.getProperty("http.proxyPort") + ", https tunnel " + System.getProperty("https.proxyHost")
                + ":" + System.getProperty("https.proxyPort") + "; log (SMS codes too): " + Store.LOG.getPath());
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (!tap.trim().isEmpty()) {
                taps.add(tap.trim());
            }
        }
        Intent intent;
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        } else {
            // past the privacy step, as the app is before any other screen opens: the SDKs have started
            InitManager.getInstance().init(RuntimeEnvironment.getApplication());
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        }
        for (String extra : System.getProperty("extras", "").split(",")) {
            int eq = extra.indexOf('=');
            if (eq > 0) {
                intent.putExtra(extra.substring(0, eq), extra.substring(eq + 1));
            }
        }
        for (int i = 0; intent != null && i < MAX_SCREENS; i++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("started: " + cls.getName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            settle();
            Activity activity = controller.get();
            snapAll(activity, cls.getSimpleName());
            intent = next(activity);
            View target;
            while (intent == null && (target = tapped(activity)) != null) {
                System.out.println("tap: " + taps.poll());
                target.performClick();
                settle();
                snapAll(activity, cls.getSimpleName());
                intent = next(activity);
            }
        }
        server.stop();
    }

    private static Intent next(Activity activity) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent != null ? intent : shadowOf(activity).getNextStartedActivity();
    }

    /** The view with the next tap's id, in the dialog that shows, else in the screen. */
    private View tapped(Activity activity) {
        if (taps.isEmpty()) {
            return null;
        }
        int id = activity.getResources().getIdentifier(taps.peek(), "id", activity.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View found = dialog != null && dialog.isShowing() && id != 0 ? dialog.findViewById(id) : null;
        return found != null || id == 0 ? found : activity.findViewById(id);
    }

    /** Runs the main looper until the server has had no request for a second and a half, five seconds at most. */
    private void settle() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        long quiet = System.currentTimeMillis() + 1500;
        int seen = server.requests();
        while (System.currentTimeMillis() < Math.min(deadline, quiet)) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            if (server.requests() != seen) {
                seen = server.requests();
                quiet = System.currentTimeMillis() + 1500;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void snapAll(Activity activity, String name) throws IOException {
        snap(activity.getWindow().getDecorView(), name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            snap(dialog.getWindow().getDecorView(), name + "-dialog");
        }
    }

    private void snap(View view, String name) throws IOException {
        int width = view.getWidth() > 0 ? view.getWidth() : 1080;
        int height = view.getHeight() > 0 ? view.getHeight() : 1920;
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(screens, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getPath());
    }
}
