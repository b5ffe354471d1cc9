package com.minevex.wellbe.view.contract;

/**
 * Single callback for showing the empty state.
 */
public interface ForgetView extends BaseView {
    void showEmptyState();
}
