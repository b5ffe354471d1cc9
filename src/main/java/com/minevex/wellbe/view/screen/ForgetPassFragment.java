/*
 * Checks a membership number typed on the forgotten-password screen and, when it passes, hands it
 * to ConfirmCodePresenter to send a confirmation code; the presenter answers through
 * onConfirmCodeSent or onConfirmCodeFailed. An arrival from "LoginFrg" is recorded with AppManager
 * under "ForgetFrg", and onBack reads that record to return to login. Errors appear in a dialog,
 * and focus goes back to the membership field.
 */
package com.minevex.wellbe.view.screen;

import android.view.View;
import android.widget.EditText;

import com.wellbe_medic.WellBeMedicalCommunicationServices.R;
import com.minevex.wellbe.AppManager;
import com.minevex.wellbe.presenter.ConfirmCodePresenter;
import com.minevex.wellbe.view.base.BaseFragment;
import com.minevex.wellbe.view.contract.HomeView;
import com.minevex.wellbe.view.contract.MainView;

/**
 * Takes a membership number and asks the presenter to send a confirmation code. onConfirmCodeSent
 * moves on to the confirmation screen, and onConfirmCodeFailed shows an API error.
 */
public class ForgetPassFragment extends BaseFragment<ConfirmCodePresenter, MainView> implements View.OnClickListener, HomeView {

    private EditText membershipEdit;

    /**
     * Used by both the local checks and the API failure callback; focus returns to the only input
     * on this screen so the user can correct it.
     */
    private void showError(int resId) {
        AppManager.getInstance().showErrorDialog(context, R.string.txt_title_error2, resId);
        membershipEdit.requestFocus();
    }

    @Override
    protected void initViews() {
        rootView.findViewById(R.id.fr_confirm).setOnClickListener(this);
        membershipEdit = (EditText) rootView.findViewById(R.id.edt_member_ship);
        rootView.findViewById(R.id.tv_confirm_back_to_top).setOnClickListener(this);

        // The watcher comes from AppManager and is built with the same true flag the login screen
        // uses on its membership field.
        membershipEdit.addTextChangedListener(AppManager.getInstance().createTextWatcher(membershipEdit, true));
        rootView.findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_forget_pass;
    }

    @Override
    protected Object createPresenter() {
        return buildPresenter();
    }

    @Override
    public void onConfirmCodeFailed() {
        showError(R.string.text_api_error);
    }

    @Override
    protected String getScreenName() {
        return "ForgetFrg";
    }

    @Override
    public void onConfirmCodeSent() {
        view.showConfirm(getScreenName());
    }

    @Override
    protected void onPageNameChanged() {
        switch (getPageName()) {
            case "LoginFrg":
                AppManager.getInstance().savePreviousScreen(getPageName(), getScreenName());
                break;
            default:
                break;
        }
    }

    protected ConfirmCodePresenter buildPresenter() {
        return new ConfirmCodePresenter(this, context);
    }

    public void onBack() {
        String pageName = AppManager.getInstance().getPreviousScreen(getScreenName());
        // Back goes to the login screen only when an arrival from "LoginFrg" was recorded;
        // otherwise it runs the default back handling.
        switch (pageName) {
            case "LoginFrg":
                view.showLogin(getScreenName());
                break;
            default:
                view.defaultBackPressed();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fr_confirm:
                int resId;
                // The checks run in order and only the first failure is shown: empty, then
                // characters rejected by hasInvalidCharacters, then more than 11 characters. For
                // example, a 12-character value with only allowed characters gets the over-length
                // message, while an 11-character one is sent.
                if (membershipEdit.getText().toString().isEmpty()) {
                    resId = R.string.txt_member_empty_error2;
                } else if (AppManager.getInstance().hasInvalidCharacters(membershipEdit.getText().toString(), true, false)) {
                    resId = R.string.txt_member_asc_error3;
                } else if (membershipEdit.getText().length() > 11) {
                    resId = R.string.txt_member_over_length_text2;
                } else {
                    presenter.sendConfirmCode(membershipEdit.getText().toString());
                    // The return skips showError, because resId is assigned only on the failure
                    // branches.
                    return;
                }
                showError(resId);
                break;
            case R.id.iv_back:
                onBack();
                break;
            case R.id.tv_confirm_back_to_top:
                // Hands a fixed address to AppManager.openUrl; no screen change is made here.
                AppManager.getInstance().openUrl("http://clinic-group.example/company/group_top.html");
                break;
            default:
                break;
        }
    }
}
