package com.minevex.wellbe.view.contract;

/**
 * Video list callbacks: a video was picked, or the list has loaded.
 */
public interface LoginView extends BaseView {
    void onVideoSelected(String videoName, String title);
    void onVideosLoaded();
}
