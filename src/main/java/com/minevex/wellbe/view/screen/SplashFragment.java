/*
 * Picks the first real screen when it is created and shows nothing of its own. initViews calls
 * presenter.isLoggedIn(), so the LoginPresenter2 from createPresenter must already exist when
 * initViews runs.
 */
package com.minevex.wellbe.view.screen;

import com.wellbe_medic.WellBeMedicalCommunicationServices.R;
import com.minevex.wellbe.presenter.LoginPresenter2;
import com.minevex.wellbe.view.base.BaseFragment;
import com.minevex.wellbe.view.contract.MainView;
import com.minevex.wellbe.view.contract.ScanView;

/**
 * Routing screen with no controls. On init it calls showLogin when not logged in and
 * showTop otherwise.
 */
public class SplashFragment extends BaseFragment<LoginPresenter2, MainView> implements ScanView {
    protected LoginPresenter2 newPresenter() {
        return new LoginPresenter2(this, context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_splash;
    }

    @Override
    protected String getScreenName() {
        return "SplashFrg";
    }

    @Override
    protected void initViews() {
        if (!presenter.isLoggedIn()) {
            view.showLogin(getScreenName());
        } else {
            view.showTop(getScreenName());
        }
    }

    @Override
    protected Object createPresenter() {
        return newPresenter();
    }

    /**
     * Left empty, so no previous screen is ever recorded under SplashFrg.
     */
    @Override
    protected void onPageNameChanged() {

    }
}
