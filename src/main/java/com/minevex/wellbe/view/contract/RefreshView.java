package com.minevex.wellbe.view.contract;

/**
 * Asks the video host to close the player screen.
 */
public interface RefreshView extends BaseView {
    void closePlayer();
}
