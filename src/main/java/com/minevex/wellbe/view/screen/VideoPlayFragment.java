/*
 * Plays a video from a URL on a SurfaceView, with play/pause, a seek bar and controls that hide
 * themselves. When the surface is created, the loading dialog opens with this fragment as its
 * dismiss listener. preparePlayer then replaces the shared static MediaPlayer, starts async
 * preparation and posts a 10-second timeout. Preparation success, an error, a thrown failure on a
 * connected network, or user dismissal each set cancelled and remove the timeout, so it no longer
 * acts. onPrepared sizes the surface to the video, starts playback and launches ProgressTask.
 * ProgressTask polls the player every 500 ms on a pool thread and updates the time text and the
 * seek bar on the UI thread.
 */
package com.minevex.wellbe.view.screen;

import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.wellbe_medic.WellBeMedicalCommunicationServices.R;
import com.minevex.wellbe.AppManager;
import com.minevex.wellbe.presenter.MenuPresenter;
import com.minevex.wellbe.view.base.BaseFragment;
import com.minevex.wellbe.view.contract.ErrorDialogListener;
import com.minevex.wellbe.view.contract.RefreshView;
import com.minevex.wellbe.view.contract.TimerView;
import com.minevex.wellbe.view.loading.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class VideoPlayFragment extends BaseFragment<MenuPresenter, RefreshView> implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
    SurfaceHolder.Callback, View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, TimerView, LoadingDialog.DismissListener {
    private static final String TAG = "VideoPlayFrg";

    /**
     * Static, so it is shared by every instance. preparePlayer replaces it and releasePlayer sets
     * it to null, and both end any ProgressTask loop.
     */
    private static volatile MediaPlayer mediaPlayer;
    /**
     * Loop flag for ProgressTask. onPreExecute sets it to true, and releasePlayer or a null player
     * clears it.
     */
    private static volatile boolean progressPolling;

    private String videoUrl;
    private String videoTitle;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * fragment. The hide and timeout tasks run there.
     */
    private Handler handler = new Handler();
    //player layout
    private ImageView playButton;
    private TextView nameText;
    private TextView durationText;
    private SeekBar seekBar;
    //hide controls
    private View controlsView;
    /**
     * Posted 3 s after preparation and 3 s after each touch release, while the controls are
     * visible.
     */
    private Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            controlsView.setVisibility(View.GONE);
        }
    };
    /**
     * Used by every video error dialog. Close shuts the player through the view, and cancel does
     * nothing.
     */
    private ErrorDialogListener errorCallback = new ErrorDialogListener() {
        @Override
        public void onCancelClicked() {

        }

        @Override
        public void onCloseClicked() {
            view.closePlayer();
        }
    };


    public VideoPlayFragment() {
        // Required empty public constructor
    }

    @Override protected void onPageNameChanged() {

    }

    @Override
    protected String getScreenName() {
        return TAG;
    }

    /**
     * Registering this fragment as the surface callback is what starts playback, because
     * surfaceCreated triggers preparation.
     */
    @Override
    protected void initViews() {
        surfaceView = (SurfaceView) rootView.findViewById(R.id.surface_view);
        playButton = (ImageView) rootView.findViewById(R.id.iv_play);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        controlsView = rootView.findViewById(R.id.tr_player);
        playButton.setOnClickListener(this);
        durationText = (TextView) rootView.findViewById(R.id.tv_duration);
        seekBar = (SeekBar) rootView.findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(this);

        surfaceHolder = surfaceView.getHolder();
        surfaceView.getHolder().addCallback(this);
        rootView.findViewById(R.id.view).setOnTouchListener(this);
    }

    /**
     * preparePlayer reads these values when the surface is created, so this must be called before
     * then to take effect.
     */
    public void setVideo(String videoUrl, String videoTitle) {
        this.videoUrl = videoUrl;
        this.videoTitle = videoTitle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_video_play;
    }

    @Override
    protected MenuPresenter createPresenter() {
        return new MenuPresenter(this, context);
    }

    /**
     * Clearing progressPolling ends the poll loop, which also stops on its own once the player is
     * null.
     */
    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            progressPolling = false;
        }
    }

    public void pausePlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            // Level 0 is the not-playing state of the button, and startPlayback sets level 1.
            playButton.setImageLevel(0);
        }
    }
    /**
     * The timeout task shows its error only while this is false. Preparation success, error,
     * failure and user dismissal all set it to true; each preparePlayer sets it back to false.
     */
    private boolean cancelled = false;
    /**
     * True from onPrepared until the next preparePlayer; rotation resizes and starts only then.
     */
    private boolean prepared = false;
    /**
     * LoadingDialog calls this only when the user closes the loading dialog, because its own
     * dismiss clears the listener first.
     */
    @Override
    public void onDismissed() {
        cancelled = true;
        handler.removeCallbacks(prepareTimeoutTask);
        view.closePlayer();
    }
    /**
     * Stops the timeout the same way as a user dismissal, but leaves the player open.
     */
    public void cancelPrepareTimeout(){
        cancelled = true;
        handler.removeCallbacks(prepareTimeoutTask);
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_play) {
            // Does nothing until a player exists.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                pausePlayback();
            } else if (mediaPlayer != null) {
                startPlayback();
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playButton.setImageLevel(0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged...");
        // Relayout needs the video size and starts playback, so it waits until onPrepared has run.
        if (mediaPlayer != null && prepared) {
            updateVideoLayout();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Set first so that a rotation during the rest of this method can already relayout.
        prepared = true;
        updateVideoLayout();
        // Cleared before the new task starts, and that task's onPreExecute sets it to true again.
        progressPolling = false;
        new ProgressTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        handler.postDelayed(hideControlsTask, 3000);
        //Stop timeout trigger for prepare
        cancelled = true;
        handler.removeCallbacks(prepareTimeoutTask);
        LoadingDialog.dismiss();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mediaPlayer != null) {
            // The seek bar's maximum is the duration in milliseconds, so its progress is a
            // position in the same units. Playback resumes even if it was paused.
            mediaPlayer.seekTo(seekBar.getProgress());
            startPlayback();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A press shows hidden controls and cancels any pending hide. A release schedules a hide 3
        // s later. Returning true consumes the press, so the release also arrives here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (controlsView.getVisibility() == View.GONE) {
                    controlsView.setVisibility(View.VISIBLE);
                    handler.removeCallbacks(hideControlsTask);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (controlsView.getVisibility() == View.VISIBLE)
                    handler.postDelayed(hideControlsTask, 3000);
                break;
        }
        return true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Runs on every surface creation, so returning to a recreated surface starts a new player
        // from the beginning.
        LoadingDialog.show(context, false, this);
        preparePlayer();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    private String formatTime(int current, int duration) {
        // The mm field wraps at 60 minutes and hours are dropped. For example, 75000 and 600000
        // give "01:15/10:00", but 3900000 gives "05:00".
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        // Positions are elapsed milliseconds, so format them without a local time zone offset
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(new Date(current)) + "/" + formatter.format(new Date(duration));
    }

    /**
     * In portrait the box is the display width by the surface's current height, and in landscape
     * it is the full display. The side with the smaller scale limits the fit. For example, a
     * 1080x600 box and a 1920x1080 video give scales of 0.5625 and about 0.556, so the height
     * limits it: 600 high by (int)(600*1.778) = 1066 wide.
     */
    private void updateVideoLayout() {
        int videoWidth = getResources().getDisplayMetrics().widthPixels;
        int videoHeight = surfaceView.getHeight();

        int screenWidth;
        int screenHeight;

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenWidth = getResources().getDisplayMetrics().widthPixels;
            screenHeight = getResources().getDisplayMetrics().heightPixels;
        } else {
            screenWidth = videoWidth;
            screenHeight = videoHeight;
        }

        float boxWidth = screenWidth;
        float boxHeight = screenHeight;
        float sourceWidth = mediaPlayer.getVideoWidth();
        float sourceHeight = mediaPlayer.getVideoHeight();

        float aspectRatio = sourceWidth / sourceHeight;
        if (boxWidth / sourceWidth > boxHeight / sourceHeight) {
            videoWidth = (int) (boxHeight * aspectRatio);
            videoHeight = screenHeight;
        } else {
            videoWidth = screenWidth;
            videoHeight = (int) (boxWidth / aspectRatio);
        }

        FrameLayout.LayoutParams params =
            new FrameLayout.LayoutParams(videoWidth, videoHeight);
        params.gravity = Gravity.CENTER;
        surfaceView.setLayoutParams(params);

        surfaceHolder.setFixedSize(videoWidth, videoHeight);

        // The display is attached only after preparation, then playback starts.
        mediaPlayer.setDisplay(surfaceHolder);

        startPlayback();
    }

    /**
     * Callers must make sure the player is non-null.
     */
    private void startPlayback() {
        mediaPlayer.start();
        playButton.setImageLevel(1);
    }

    /**
     * Timeout runnable
     */
    private Runnable prepareTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if(!cancelled) {
                LoadingDialog.dismiss();
                AppManager.getInstance()
                        .showErrorDialog(context, R.string.txt_title_video_error, R.string.text_prepare_video_error, errorCallback);
            }
        }
    };

    private void preparePlayer() {
        try {
            // Both flags are reset first, so a timeout posted by this call acts unless a later
            // outcome cancels it.
            prepared = false;
            cancelled = false;
            if (mediaPlayer != null) {
                // The previous shared player is stopped, reset and released, then replaced.
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    cancelled = true;
                    handler.removeCallbacks(prepareTimeoutTask);
                    LoadingDialog.dismiss();
                    AppManager.getInstance()
                        .showErrorDialog(context, R.string.txt_title_video_error, R.string.text_prepare_video_error, errorCallback);
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // onCompletion.
                    return true;
                }
            });
            nameText.setText(videoTitle);
            mediaPlayer.setDataSource(videoUrl);
            // Returns at once. onPrepared or the error listener is called later.
            mediaPlayer.prepareAsync();
            //Timeout Prepare
            handler.postDelayed(prepareTimeoutTask, 10000);
        } catch (Exception e) {
            // A throw here happens before the timeout is posted. With no network, only the loading
            // dialog is closed and no error is shown.
            e.printStackTrace();
            // check if it's not no- internet exception then only show the errors
            if (AppManager.getInstance().isNetworkAvailable()) {
                cancelled = true;
                handler.removeCallbacks(prepareTimeoutTask);
                LoadingDialog.dismiss();
                AppManager.getInstance()
                    .showErrorDialog(context, R.string.txt_title_video_error, R.string.text_prepare_video_error, errorCallback);
            } else {
                LoadingDialog.dismiss();
            }
        }

    }

    /**
     * Each task is bound to the player that existed when it was created, so a replaced player ends
     * its loop.
     */
    private class ProgressTask extends AsyncTask<Void, Integer, Void> {
        /** The player this loop polls; the loop ends once another player replaces it. */
        private final MediaPlayer player = mediaPlayer;

        @Override
        protected void onPreExecute() {
            progressPolling = true;
            // Sets the maximum to the duration in milliseconds, so progress and seekTo share
            // units.
            seekBar.setMax(mediaPlayer.getDuration());
            rootView.findViewById(R.id.tr_player).setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Sleeps before each read, so the first update comes about 500 ms after the start.
            while (progressPolling && player == mediaPlayer) {
                try {
                    Thread.sleep(500);
                    if (mediaPlayer == null) {
                        progressPolling = false;
                        break;
                    }
                    // Updates are sent only while playing, so pausing freezes the time text and
                    // the seek bar.
                    if (mediaPlayer.isPlaying()) {
                        publishProgress(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                    }
                } catch (Exception e) {
                    // An exception is logged and the loop re-checks its condition.
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Runs on the UI thread. values[0] is the position and values[1] is the duration, both
            // in milliseconds.
            durationText.setText(formatTime(values[0], values[1]));
            seekBar.setProgress(values[0]);
        }
    }
}
