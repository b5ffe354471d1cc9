package com.minevex.wellbe.view.contract;

/**
 * Outcome of the confirmation-code request: it failed, or the code was sent.
 */
public interface HomeView extends BaseView {
    void onConfirmCodeFailed();

    void onConfirmCodeSent();
}
