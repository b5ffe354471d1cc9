/*
 * Presenter for a ScanView whose only addition is a login check that defers entirely to the
 * AppManager singleton, holding no state of its own.
 */
package com.minevex.wellbe.presenter;

import android.content.Context;

import com.minevex.wellbe.AppManager;
import com.minevex.wellbe.view.contract.ScanView;

public class LoginPresenter2 extends BasePresenter<ScanView> {

    public LoginPresenter2(ScanView loginView, Context context) {
        super(loginView, context);
    }

    public boolean isLoggedIn() {
        return AppManager.getInstance().isLoggedIn();
    }
}
