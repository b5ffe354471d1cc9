package com.minevex.wellbe.view.contract;

/**
 * Callbacks for when the page is ready and for a back press.
 */
public interface SplashView extends BaseView {
    void onPageReady();

    void onBackPressed();
}
