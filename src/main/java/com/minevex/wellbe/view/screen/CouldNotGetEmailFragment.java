/*
 * Shows a screen with no input, only back and home buttons, using an IdlePresenter built with this
 * fragment and the context. When the page name is "ConfirmFrg", that name is stored with
 * AppManager as the previous screen for "CouldNotGetEmailFrg", and onBack later reads it to choose
 * where back leads. The home button goes to the login screen whatever was recorded.
 */
package com.minevex.wellbe.view.screen;

import android.view.View;

import com.wellbe_medic.WellBeMedicalCommunicationServices.R;
import com.minevex.wellbe.AppManager;
import com.minevex.wellbe.presenter.IdlePresenter;
import com.minevex.wellbe.view.base.BaseFragment;
import com.minevex.wellbe.view.contract.MainView;
import com.minevex.wellbe.view.contract.SimpleView;

public class CouldNotGetEmailFragment extends BaseFragment<IdlePresenter, MainView> implements View.OnClickListener, SimpleView {

    @Override
    protected void initViews() {
        rootView.findViewById(R.id.iv_back).setOnClickListener(this);
        rootView.findViewById(R.id.iv_home).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_could_not_get_email;
    }

    @Override
    protected Object createPresenter() {
        return buildPresenter();
    }

    @Override
    protected String getScreenName() {
        return "CouldNotGetEmailFrg";
    }

    @Override
    protected void onPageNameChanged() {
        // Only an arrival from the confirmation screen is recorded; any other page name stores
        // nothing here.
        switch (getPageName()) {
            case "ConfirmFrg":
                AppManager.getInstance().savePreviousScreen(getPageName(), getScreenName());
                break;
            default:
                break;
        }
    }

    protected IdlePresenter buildPresenter() {
        return new IdlePresenter(this, context);
    }

    public void onBack() {
        // Only "ConfirmFrg" leads to the confirmation screen; any other stored name runs the
        // default back handling. A null value would make the String switch throw
        // NullPointerException.
        String name = AppManager.getInstance().getPreviousScreen(getScreenName());
        switch (name) {
            case "ConfirmFrg":
                view.showConfirm(getScreenName());
                break;
            default:
                view.defaultBackPressed();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // iv_back follows the recorded previous screen through onBack, while iv_home opens the
        // login screen on every tap.
        switch (view.getId()) {
            case R.id.iv_back:
                onBack();
                break;
            case R.id.iv_home:
                this.view.showLogin(getScreenName());
                break;
            default:
                break;
        }
    }
}
