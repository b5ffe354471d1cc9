package com.minevex.wellbe.view.contract;

import com.minevex.wellbe.model.Hospital;

/**
 * Registration callbacks: show the result with its hospital, then signal completion.
 */
public interface RegisterView extends BaseView {
    void showRegisterResult(String mem, String title3, Hospital hospital);
    void onRegisterDone();
}
