/*
 * Takes a membership number and password, checks them locally, and passes them with device details
 * to LoginPresenter; onLoginSuccess moves to the top screen. The first failed check opens an error
 * dialog and focuses the field at fault. Links lead to the register and forgotten-password
 * screens, which are given "LoginFrg" as the screen they came from. onPageNameChanged is empty, so
 * this screen records no previous screen.
 */
package com.minevex.wellbe.view.screen;

import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellbe_medic.WellBeMedicalCommunicationServices.R;
import com.minevex.wellbe.AppManager;
import com.minevex.wellbe.presenter.LoginPresenter;
import com.minevex.wellbe.view.base.BaseFragment;
import com.minevex.wellbe.view.contract.ForgetView;
import com.minevex.wellbe.view.contract.MainView;

public class LoginFragment extends BaseFragment<LoginPresenter, MainView> implements View.OnClickListener, ForgetView {

    private EditText membershipEdit, passwordEdit;

    private void showFieldError(EditText edit, int resId) {
        AppManager.getInstance().showErrorDialog(context, R.string.txt_title_error3, resId);
        edit.requestFocus();
    }

    /**
     * All membership checks run before any password check, and only the first failure is reported.
     * The membership number is checked for empty, disallowed characters, then length over 11; the
     * password for empty, disallowed characters, then length over 32. For example, an empty
     * membership number with any password reports only the membership error.
     */
    private void attemptLogin() {
        if (membershipEdit.getText().toString().isEmpty()) {
            showFieldError(membershipEdit, R.string.txt_member_empty_error2);
        } else if (AppManager.getInstance().hasInvalidCharacters(membershipEdit.getText().toString(), true, false)) {
            showFieldError(membershipEdit, R.string.txt_member_asc_error4);
        } else if (membershipEdit.getText().toString().length() > 11) {
            showFieldError(membershipEdit, R.string.txt_member_over_length_text2);
        } else if (passwordEdit.getText().toString().isEmpty()) {
            showFieldError(passwordEdit, R.string.txt_empty_pass_text2);
        } else if (AppManager.getInstance().hasInvalidCharacters(passwordEdit.getText().toString(), false, false)) {
            showFieldError(passwordEdit, R.string.txt_pass_asc_error2);
        } else if (passwordEdit.getText().toString().length() > 32) {
            showFieldError(passwordEdit, R.string.txt_over_length_pass_text2);
        } else {
            // The last argument is AppManager's member value for the typed number, turned into
            // text by string concatenation.
            presenter.login(membershipEdit.getText().toString(),
                    passwordEdit.getText().toString(),
                    AppManager.getInstance().getDeviceUuid(),
                    "Android",
                    "" + AppManager.getInstance().getMemberValue(membershipEdit.getText().toString()));
        }
    }

    @Override
    protected void initViews() {
        membershipEdit = (EditText) rootView.findViewById(R.id.edt_member_ship);
        passwordEdit = (EditText) rootView.findViewById(R.id.edt_first_name);

        // Only the membership field gets the AppManager text watcher; the password field has none.
        membershipEdit.addTextChangedListener(AppManager.getInstance().createTextWatcher(membershipEdit, true));
        rootView.findViewById(R.id.bt_login).setOnClickListener(this);
        TextView register = (TextView) rootView.findViewById(R.id.tv_register);
        TextView forgetPass = (TextView) rootView.findViewById(R.id.tv_forget_pass);
        // The register link is underlined over its whole length, while the forgotten-password link
        // is set as plain text.
        SpannableString content = new SpannableString(getString(R.string.txt_register));
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        register.setText(content);
        register.setOnClickListener(this);
        forgetPass.setText(getString(R.string.txt_forget_pass));
        forgetPass.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_login;
    }

    @Override
    protected Object createPresenter() {
        return buildPresenter();
    }

    @Override
    protected String getScreenName() {
        return "LoginFrg";
    }

    @Override
    protected void onPageNameChanged() {

    }

    protected LoginPresenter buildPresenter() {
        return new LoginPresenter(this, context);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_login:
                attemptLogin();
                break;
            case R.id.tv_register:
                this.view.showRegister(getScreenName(), false);
                break;
            case R.id.tv_forget_pass:
                this.view.showForgetPass(getScreenName());
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoginSuccess() {
        view.showTop(getScreenName());
    }
}
