/*
 * Drives VideoPlayActivity with Robolectric's ShadowMediaPlayer and fake surface holder. Each test
 * registers media info for the URL and opens the activity with the URL and title extras. It then
 * fires surfaceCreated itself, so the test decides when the surface becomes ready. A create
 * listener keeps the newest player's shadow in player. The idle, waitFor, string and dialogText
 * helpers are inherited from AppTest, and the controller is destroyed after every test.
 */
package com.minevex.wellbe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.minevex.wellbe.view.activity.VideoPlayActivity;
import com.minevex.wellbe.view.loading.LoadingDialog;
import com.wellbe_medic.WellBeMedicalCommunicationServices.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** The video player as HomeActivity starts it, with the device's surface and media done by Robolectric. */
public class VideoPlayTest extends AppTest {

    /**
     * Never fetched: ShadowMediaPlayer looks this data source up in the media info that media
     * registers for it.
     */
    private static final String URL = "https://video.example/guide/01-membership.mp4";
    private ActivityController<VideoPlayActivity> controller;
    private ShadowMediaPlayer player;

    /** Opens the player on a video whose preparation takes prepareMillis (-1: never prepares), before its surface is ready. */
    private VideoPlayActivity open(int prepareMillis) {
        media(prepareMillis);
        // Catches every MediaPlayer created from now on. After the surface is recreated, player
        // therefore points at the new one, not the first.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                .putExtra("KEY_VIDEO_NAME", URL).putExtra("KEY_VIDEO_TITLE", "Your membership");
        controller = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    private static void media(int prepareMillis) {
        // Registers a video 60000 ms long whose preparation takes prepareMillis. With -1 it never
        // completes, which drives the error and timeout paths.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60000, prepareMillis));
    }

    private void surfaceCreated() {
        SurfaceView surface = controller.get().findViewById(R.id.surface_view);
        SurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // Calls every callback registered on the fake holder, as the system does when the surface
        // appears. Calling this a second time acts as a recreated surface.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    private VideoPlayActivity play(int prepareMillis) {
        open(prepareMillis);
        surfaceCreated();
        return controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    private int playLevel() {
        // Level 1 of the play button's drawable means playing and 0 means paused, as the
        // assertions below expect.
        return ((ImageView) controller.get().findViewById(R.id.iv_play)).getDrawable().getLevel();
    }

    @Test
    public void surfaceReadyPreparesAndPlays() {
        VideoPlayActivity activity = play(0);
        assertEquals("Your membership", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        // Drains the looper so the zero-delay preparation completes and playback starts before the
        // checks.
        idle();
        assertFalse(LoadingDialog.isShowing());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(1, playLevel());

        activity.findViewById(R.id.iv_play).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        assertEquals(0, playLevel());

        SeekBar seekBar = activity.findViewById(R.id.seek_bar);
        assertEquals(60000, seekBar.getMax());
        // 30000 of a maximum of 60000 is the middle of the video. Ending the touch must seek there
        // and resume, and the label then reads 00:3x/01:00. waitFor polls for it because the label
        // updates later, not at once.
        seekBar.setProgress(30000);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        waitFor(() -> ((TextView) activity.findViewById(R.id.tv_duration)).getText().toString().matches("00:3\\d/01:00"));

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void prepareErrorShowsDialogWhoseCloseEndsTheActivity() {
        VideoPlayActivity activity = play(-1);
        // The media never prepares (-1), so the error is raised by hand while the player is still
        // preparing.
        player.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        idle();
        assertFalse(LoadingDialog.isShowing());
        assertEquals(string(R.string.text_prepare_video_error), dialogText(R.id.tv_err2));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void surfaceRecreatedReleasesTheOldPlayerAndTimesOutAgain() {
        play(0);
        idle();
        ShadowMediaPlayer first = player;
        // The second surfaceCreated must release the first player (state END) and build a new one
        // whose media never prepares.
        media(-1);
        surfaceCreated();
        assertEquals(ShadowMediaPlayer.State.END, first.getState());
        // 10100 ms passes the ten-second preparation timeout, which
        // prepareTimeoutShowsDialogAfterTenSeconds brackets at 9900 and 10100 ms. This shows the
        // timeout runs again for the new player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10100));
        assertEquals(string(R.string.text_prepare_video_error), dialogText(R.id.tv_err2));
    }

    @Test
    public void rotationWaitsForThePreparedPlayer() {
        Configuration landscape = new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        VideoPlayActivity activity = open(-1);
        // Rotates while no surface exists and the player is not prepared.
        activity.onConfigurationChanged(landscape);
        surfaceCreated();
        // EMULATE sends the shadow to its error state on any call not allowed in its current
        // state. The PREPARING check below therefore shows the second rotation made no such call
        // while preparation was pending.
        player.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        activity.onConfigurationChanged(landscape);
        idle();
        assertEquals(ShadowMediaPlayer.State.PREPARING, player.getState());
    }

    @Test
    public void prepareTimeoutShowsDialogAfterTenSeconds() {
        play(-1);
        // 9900 ms is just under ten seconds, so no error dialog yet. 200 ms more crosses the
        // timeout at 10100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9900));
        assertTrue(dialogText(R.id.tv_err2) == null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(string(R.string.text_prepare_video_error), dialogText(R.id.tv_err2));
    }
}
