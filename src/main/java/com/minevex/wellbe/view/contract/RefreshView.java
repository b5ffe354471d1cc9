package com.minevex.wellbe.view.contract;

/**
 * Single callback raised once the session has expired.
 */
public interface RefreshView extends BaseView {
    void onSessionExpired();
}
