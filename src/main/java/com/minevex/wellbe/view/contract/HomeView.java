package com.minevex.wellbe.view.contract;

/**
 * Callback contract with a retry hook and a data-loaded notification.
 */
public interface HomeView extends BaseView {
    void onRetry();

    void onDataLoaded();
}
