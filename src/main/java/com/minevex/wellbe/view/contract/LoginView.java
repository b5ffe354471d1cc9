package com.minevex.wellbe.view.contract;

/**
 * Login outcome callbacks: an error with title and message, or completion.
 */
public interface LoginView extends BaseView {
    void showLoginError(String title, String message);
    void onLoginDone();
}
