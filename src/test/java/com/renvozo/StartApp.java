/*
 * Starts StubServer on ports 80 and 443, then launches the activity that the manifest's launch
 * intent names, twice in a row, saving a PNG of its window and printing its visible texts at each
 * stage. The first launch runs create through resume, lets background requests finish and moves
 * the main looper's clock past the splash. It is then destroyed before the second launch, which is
 * captured twice: once with the clock held still, while its splash is up, and once after the clock
 * has moved on. The server stays up for the whole run and is stopped in the finally block, even
 * when a step throws.
 */
package com.renvozo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvozo.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start: with the server stand-in running, builds the manifest's MAIN/LAUNCHER activity, takes it through
 * create/start/resume, saves a PNG of its window as target/start.png and prints the texts it shows. Then it starts
 * the launcher a second time, as a user coming back: target/start-splash.png is its splash with the ad that the
 * first start fetched, target/start-home.png the home pager after it, with its ad slot. Not a test (the normal run
 * skips it): mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Both the plain and the TLS port are served, so the app's requests on either scheme reach
        // the local server.
        StubServer.start(80, 443);
        try {
            Context context = RuntimeEnvironment.getApplication();
            // The launch intent comes from the package manager's view of the manifest, and its
            // component gives the launcher class. asSubclass throws ClassCastException if that
            // class is not an Activity.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Class<? extends Activity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() drives the activity through create, start, postCreate, resume and visible,
            // so the window exists before anything is drawn.
            ActivityController<? extends Activity> first = Robolectric.buildActivity(launcher, launch).setup();
            // The splash gives way after its timeout: the guide on a first start, else the home pager.
            runBackgroundWork();
            // Moves the main looper's clock 10 seconds forward, running every delayed post due in
            // that span, such as the splash timeout.
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            save(first.get(), "target/start.png");
            // The first activity is taken down fully before the second is built, so the two never
            // share a resumed window.
            first.pause().stop().destroy();

            Activity second = Robolectric.buildActivity(launcher, launch).setup().get();
            runBackgroundWork();
            // Saved before the clock moves, so the splash is still the window's content.
            save(second, "target/start-splash.png");
            // Same 10-second jump as for the first start; the background work after it lets the
            // home pager's ad load.
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            runBackgroundWork();
            save(second, "target/start-home.png");
        } finally {
            StubServer.stop();
        }
    }

    /** Lets the start's requests to the server stand-in and the picture loads finish, the clock held still. */
    private static void runBackgroundWork() throws InterruptedException {
        // Thirty rounds of 100 ms give other threads about 3 seconds of real time. Each round runs
        // only the main-looper tasks already due and leaves the looper clock where it is.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    private static void save(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        // An unlaid-out decor view reports 0 by 0, and createBitmap rejects a zero size, so 480 by
        // 800 is used in its place.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(path);
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Started " + activity.getClass().getName() + ", window saved to " + out.getAbsolutePath());
        printTexts(root);
    }

    /**
     * Depth-first walk in child-index order. A view that is INVISIBLE or GONE is skipped together
     * with all its children, and TextView subclasses such as buttons print too, but only when
     * their text is non-empty.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
