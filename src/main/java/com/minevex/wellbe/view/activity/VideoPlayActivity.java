/*
 * Plays a single video in its own activity. initData reads the code and title extras and, if a
 * code is present, installs a VideoPlayFragment in ln_content with this activity as its
 * RefreshView. The screen is kept on from initViews until onDestroy, playback pauses in onStop,
 * and the player is released in onDestroy.
 */
package com.minevex.wellbe.view.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.view.WindowManager;

import com.wellbe_medic.WellBeMedicalCommunicationServices.R;
import com.minevex.wellbe.presenter.HomePresenter;
import com.minevex.wellbe.view.base.BaseActivity;
import com.minevex.wellbe.view.contract.RefreshView;
import com.minevex.wellbe.view.loading.LoadingDialog;
import com.minevex.wellbe.view.screen.VideoPlayFragment;

/**
 * Full-screen host for one video. The video code and title come from the intent extras set in
 * HomeActivity.playVideo.
 */
public class VideoPlayActivity extends BaseActivity<HomePresenter> implements RefreshView {

    private VideoPlayFragment videoPlayFragment;

    private void showVideoPlayFragment(String pageName, String videoName, String videoTitle) {
        try {
            // A new fragment is built here rather than looked up by tag, so the field refers to
            // the one just committed.
            videoPlayFragment = new VideoPlayFragment();
            videoPlayFragment.setVideo(videoName, videoTitle);
            videoPlayFragment.setPageName(pageName);
            videoPlayFragment.setView(this);

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.ln_content, videoPlayFragment);
            ft.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setKeepScreenOn(boolean on) {
        if (on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_home;
    }

    @Override
    protected void initViews() {
        setKeepScreenOn(true);
    }

    @Override
    protected void initData() {
        Intent videoPlayIntent = getIntent();
        // With no intent, or a null or empty video code, no fragment is added and the activity
        // shows an empty container until back is pressed; a null title is passed on as is.
        if (videoPlayIntent == null) {
            return;
        }
        String videoCode = videoPlayIntent.getStringExtra("KEY_VIDEO_NAME");
        String title = videoPlayIntent.getStringExtra("KEY_VIDEO_TITLE");
        if (videoCode == null || videoCode.isEmpty()) {
            return;
        }
        showVideoPlayFragment("VideoPlayFrg", videoCode, title);
    }

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter(this, this);
    }

    @Override
    public void closePlayer() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // The prepare timeout is cancelled and the loading dialog dismissed before
        // super.onBackPressed finishes the activity, so neither is left behind after it closes.
        if (videoPlayFragment != null) {
            videoPlayFragment.cancelPrepareTimeout();
        }
        LoadingDialog.dismiss();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where initData returned without creating a fragment; the
        // player is released before the keep-screen-on flag is cleared and super.onDestroy runs.
        if (videoPlayFragment != null) {
            videoPlayFragment.releasePlayer();
        }
        setKeepScreenOn(false);
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Pausing here stops playback while the activity is hidden; the player itself is only
        // released later in onDestroy.
        super.onStop();
        if (videoPlayFragment != null) {
            videoPlayFragment.pausePlayback();
        }
    }
}
