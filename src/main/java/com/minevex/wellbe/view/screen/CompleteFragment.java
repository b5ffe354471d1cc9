/*
 * Registration-complete screen with two actions. The confirm frame always goes to the top screen.
 * The back arrow does the same only when onPageNameChanged recorded "RegisterFrg" as the previous
 * page, and otherwise falls back to the host's default back handling. A BlankPresenter is built
 * for the screen through newPresenter.
 */
package com.minevex.wellbe.view.screen;

import android.view.View;

import com.wellbe_medic.WellBeMedicalCommunicationServices.R;
import com.minevex.wellbe.AppManager;
import com.minevex.wellbe.presenter.BlankPresenter;
import com.minevex.wellbe.view.base.BaseFragment;
import com.minevex.wellbe.view.contract.ConfirmationView;
import com.minevex.wellbe.view.contract.MainView;

public class CompleteFragment extends BaseFragment<BlankPresenter, MainView> implements View.OnClickListener, ConfirmationView {

    @Override
    protected void initViews() {
        rootView.findViewById(R.id.fr_confirm).setOnClickListener(this);

        rootView.findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_complete_register;
    }

    @Override
    protected BlankPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected String getScreenName() {
        return "CompleteFrg";
    }

    @Override
    protected void onPageNameChanged() {
        switch (getPageName()) {
            case "RegisterFrg":
                // Only an arrival from "RegisterFrg" is recorded; arrivals from other screens keep
                // whatever was already stored for "CompleteFrg".
                AppManager.getInstance().savePreviousScreen(getPageName(), "CompleteFrg");
                break;
        }
    }

    protected BlankPresenter newPresenter() {
        return new BlankPresenter(this, context);
    }

    /**
     * Back navigates only when the recorded previous page is "RegisterFrg". Otherwise it just
     * runs the default back handling.
     */
    public void navigateBack() {
        if (AppManager.getInstance().getPreviousScreen("CompleteFrg").equals("RegisterFrg")) {
            view.showTop("CompleteFrg");
        } else {
            view.defaultBackPressed();
        }
    }

    /* View Listeners */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                navigateBack();
                break;
            case R.id.fr_confirm:
                // Confirm skips the previous-page check and goes straight to the top screen.
                view.showTop("CompleteFrg");
                break;
        }
    }
}
