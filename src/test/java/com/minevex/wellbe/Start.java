/*
 * Boots the app under Robolectric against a local member API and dumps its first screen as text
 * and as an image. The server's URL goes into the wellbe.api system property before the activity
 * is built. The main looper is then drained so posted startup work has run. Only after that is the
 * view tree measured and laid out at a fixed 480 by 800 pixels. It is then walked by print and
 * drawn into a bitmap of the same size.
 */
package com.minevex.wellbe;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minevex.wellbe.stubs.MemberApiServer;
import com.minevex.wellbe.view.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: Robolectric is the app's host here. Runs the member API stand-in on a free local
 * port, starts the app at HomeActivity, prints the texts of the first screen and saves a
 * screenshot to target/start.png. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        MemberApiServer server = new MemberApiServer();
        System.setProperty("wellbe.api", server.start());
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs what was posted to the main looper during setup. Without this the tree could still
        // show a half-started screen.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // Lays out at exactly 480 by 800 pixels, the bitmap's size below, so the drawing covers
        // the measured area with nothing cropped.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target folder must already exist, because FileOutputStream throws rather than create
        // it.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
        server.stop();
    }

    /**
     * Prints the texts of visible views depth-first in child order, and a hidden view skips its
     * whole subtree. An empty TextView falls back to its hint. Because "" + hint turns a missing
     * hint into the text "null", that value is dropped below along with empty text.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString() : "" + text.getHint();
            if (!shown.isEmpty() && !shown.equals("null")) System.out.println(shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
