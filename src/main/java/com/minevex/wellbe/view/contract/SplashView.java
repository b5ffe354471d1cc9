package com.minevex.wellbe.view.contract;

/**
 * Outcomes of the registration requests: the password was changed, or the sign-up code was sent.
 */
public interface SplashView extends BaseView {
    void onPasswordChanged();

    void onSignupCodeSent();
}
