/*
 * Confirmation screen with three actions. fr_confirm reopens registration with verifyCodeShown
 * true, tv_confirm4 opens the could-not-get-email screen, and the back arrow picks its target from
 * the previous page stored in AppManager. onPageNameChanged stores that page only for "ForgetFrg"
 * or "RegisterFrg", so navigateBack sees one of those names or whatever value was stored before.
 */
package com.minevex.wellbe.view.screen;

import android.view.View;

import com.wellbe_medic.WellBeMedicalCommunicationServices.R;
import com.minevex.wellbe.AppManager;
import com.minevex.wellbe.presenter.BlankPresenter;
import com.minevex.wellbe.view.base.BaseFragment;
import com.minevex.wellbe.view.contract.ConfirmationView;
import com.minevex.wellbe.view.contract.MainView;

public class ConfirmFragment extends BaseFragment<BlankPresenter, MainView> implements View.OnClickListener, ConfirmationView {

    @Override
    protected void initViews() {
        rootView.findViewById(R.id.fr_confirm).setOnClickListener(this);

        rootView.findViewById(R.id.tv_confirm4).setOnClickListener(this);

        rootView.findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_confirm;
    }

    @Override
    protected BlankPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected String getScreenName() {
        return "ConfirmFrg";
    }

    @Override
    protected void onPageNameChanged() {
        switch (getPageName()) {
            case "ForgetFrg":
            // Both accepted names fall through to one save call, which stores the incoming page
            // name.
            case "RegisterFrg":
                AppManager.getInstance().savePreviousScreen(getPageName(), "ConfirmFrg");
                break;
        }
    }

    protected BlankPresenter newPresenter() {
        return new BlankPresenter(this, context);
    }

    /**
     * "RegisterFrg" goes back to registration with the code block open. "ForgetFrg" shows the
     * forgotten-password screen. Any other page runs the default back handling, and a null page
     * throws in the switch.
     */
    public void navigateBack() {
        // Looked up under this screen's own name, the same name passed to savePreviousScreen in
        // onPageNameChanged.
        String previous = AppManager.getInstance().getPreviousScreen("ConfirmFrg");
        switch (previous) {
            case "RegisterFrg":
                view.showRegister("ConfirmFrg", true);
                break;
            case "ForgetFrg":
                view.showForgetPass("ConfirmFrg");
                break;
            default:
                view.defaultBackPressed();
                break;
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
                // Unlike back, confirm reopens registration whatever previous page was recorded.
                view.showRegister("ConfirmFrg", true);
                break;
            // Opens the screen for members who could not get the email.
            case R.id.tv_confirm4:
                view.showCouldNotGetEmail("ConfirmFrg");
                break;
        }
    }
}
