package com.minevex.wellbe.view.contract;

/**
 * Told when a login has gone through, so the top menu opens.
 */
public interface ForgetView extends BaseView {
    void onLoginSuccess();
}
