/*
 * Checks which fragment HomeActivity places in ln_content after starting, with and without a
 * stored access time. Each test builds a fresh activity and drains the main looper so routing has
 * finished before the fragment is looked up.
 */
package com.minevex.wellbe;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.minevex.wellbe.view.activity.HomeActivity;
import com.minevex.wellbe.view.screen.LoginFragment;
import com.minevex.wellbe.view.screen.TopFragment;
import com.wellbe_medic.WellBeMedicalCommunicationServices.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The splash routes by session. */
@RunWith(RobolectricTestRunner.class)
public class StartRouteTest {

    private Object screenAfterStart() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().findFragmentById(R.id.ln_content);
    }

    @Test
    public void withoutSessionShowsLogin() {
        assertTrue(screenAfterStart() instanceof LoginFragment);
    }

    @Test
    public void withSessionShowsTopMenu() {
        // Stores an access time one minute (60000 ms) ahead of now, which this test expects to
        // count as a live session.
        AppManager.getInstance().setValue("ACCESS_TIME_KEY", (System.currentTimeMillis() + 60000) + "");
        assertTrue(screenAfterStart() instanceof TopFragment);
    }
}
