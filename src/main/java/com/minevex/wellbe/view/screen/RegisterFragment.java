/*
 * Runs two alternative forms on one scrolling screen. The first checks membership number, names
 * and email, then asks the presenter to send a signup confirmation code. The second checks
 * membership number, confirmation code and a repeated password, then asks the presenter to change
 * the password. At most one block is expanded at a time, tracked by the level on each toggle
 * image's drawables (0 collapsed, 1 expanded). Each submit stops at its first failing check, shows
 * an error dialog and focuses that field, while the presenter's callbacks move on to the confirm
 * or complete screen.
 */
package com.minevex.wellbe.view.screen;

import android.graphics.drawable.LevelListDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.wellbe_medic.WellBeMedicalCommunicationServices.R;
import com.minevex.wellbe.AppManager;
import com.minevex.wellbe.presenter.AccountPresenter;
import com.minevex.wellbe.view.base.BaseFragment;
import com.minevex.wellbe.view.contract.MainView;
import com.minevex.wellbe.view.contract.SplashView;

public class RegisterFragment extends BaseFragment<AccountPresenter, MainView> implements View.OnClickListener, SplashView {
    private EditText memberShipField;
    private EditText lastNameField;
    private EditText firstNameField;
    private EditText emailField;

    private EditText secondMemberShipField;
    private EditText confirmCodeField;
    private EditText passwordField;
    private EditText confirmPasswordField;

    private ScrollView scrollView;
    private LinearLayout verifyCodeLayout;
    private LinearLayout notVerifyCodeLayout;
    private ImageView verifyImage;
    private ImageView notVerifyImage;

    /**
     * Chooses which block initViews opens first: false expands the not-verify block and true
     * expands the verify block. Only initViews reads it, so setVerifyCodeShown must be called
     * before the views are built for it to have any effect.
     */
    private boolean verifyCodeShown;

    protected AccountPresenter newPresenter() {
        return new AccountPresenter(this, context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_register_src;
    }

    @Override
    protected String getScreenName() {
        return "RegisterFrg";
    }

    @Override
    protected void initViews() {
        rootView.findViewById(R.id.iv_back).setOnClickListener(this);

        verifyImage = (ImageView) rootView.findViewById(R.id.iv_verify_code);
        notVerifyImage = (ImageView) rootView.findViewById(R.id.iv_not_verify_code);

        notVerifyCodeLayout = (LinearLayout) rootView.findViewById(R.id.ln_not_verify_code);
        verifyCodeLayout = (LinearLayout) rootView.findViewById(R.id.ln_verify_code);

        scrollView = (ScrollView) rootView.findViewById(R.id.sv_blocks);

        memberShipField = (EditText) rootView.findViewById(R.id.edt_member_ship);
        lastNameField = (EditText) rootView.findViewById(R.id.edt_last_name);
        firstNameField = (EditText) rootView.findViewById(R.id.edt_first_name);
        emailField = (EditText) rootView.findViewById(R.id.edt_email);

        secondMemberShipField = (EditText) rootView.findViewById(R.id.edt_second_member_ship);
        confirmCodeField = (EditText) rootView.findViewById(R.id.edt_confirm_code);
        passwordField = (EditText) rootView.findViewById(R.id.edt_pass);
        confirmPasswordField = (EditText) rootView.findViewById(R.id.edt_confirm_pass);

        memberShipField.addTextChangedListener(AppManager.getInstance().createTextWatcher(memberShipField, true));
        secondMemberShipField.addTextChangedListener(AppManager.getInstance().createTextWatcher(secondMemberShipField, true));
        firstNameField.addTextChangedListener(AppManager.getInstance().createTextWatcher(firstNameField, true));
        lastNameField.addTextChangedListener(AppManager.getInstance().createTextWatcher(lastNameField, true));
        emailField.addTextChangedListener(AppManager.getInstance().createTextWatcher(emailField));

        rootView.findViewById(R.id.bt_register).setOnClickListener(this);
        rootView.findViewById(R.id.bt_second_register).setOnClickListener(this);
        rootView.findViewById(R.id.iv_not_verify_code).setOnClickListener(this);
        rootView.findViewById(R.id.iv_verify_code).setOnClickListener(this);
        rootView.findViewById(R.id.tv_verify_code).setOnClickListener(this);
        rootView.findViewById(R.id.tv_not_verify_code).setOnClickListener(this);

        // Sets the starting state so exactly one block is visible and both images' levels match
        // it. Opening a block here also queues its scroll, up for the not-verify block and down
        // for the verify block.
        if (!verifyCodeShown) {
            updateCodeToggle(this.notVerifyCodeLayout, 1, rootView.findViewById(R.id.iv_not_verify_code));
            updateCodeToggle(this.verifyCodeLayout, 0, rootView.findViewById(R.id.iv_verify_code));
        } else {
            updateCodeToggle(this.notVerifyCodeLayout, 0, rootView.findViewById(R.id.iv_not_verify_code));
            updateCodeToggle(this.verifyCodeLayout, 1, rootView.findViewById(R.id.iv_verify_code));
        }
    }

    @Override
    protected Object createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onPageNameChanged() {
        // A previous screen is recorded for this screen only when the page name is LoginFrg, which
        // is the value goBack tests for; coming from any other page leads to the default back
        // handling.
        switch (getPageName()) {
            case "LoginFrg":
                AppManager.getInstance().savePreviousScreen(getPageName(), getScreenName());
                break;
        }
    }

    /**
     * Moves on to the confirm screen, naming this screen as the source like the other navigation
     * calls.
     */
    @Override
    public void onSignupCodeSent() {
        view.showConfirm(getScreenName());
    }

    public void goBack() {
        if (AppManager.getInstance().getPreviousScreen(getScreenName()).equals("LoginFrg")) {
            view.showLogin(getScreenName());
        } else {
            view.defaultBackPressed();
        }

    }

    @Override
    public void onClick(View v) {
        // These defaults treat the verify block as the selected one, so the verify-code cases can
        // use them as they are.
        LinearLayout otherLayout = notVerifyCodeLayout;
        LinearLayout selectedLayout = verifyCodeLayout;
        ImageView selectedImage = verifyImage;
        ImageView otherImage = notVerifyImage;

        switch (v.getId()) {
            case R.id.iv_back:
                goBack();
                break;
            case R.id.iv_not_verify_code:
            case R.id.tv_not_verify_code:
                // swap roles so the not-verified block is the one toggled, then fall through
                selectedLayout = notVerifyCodeLayout;
                otherLayout = verifyCodeLayout;
                selectedImage = notVerifyImage;
                otherImage = verifyImage;
            case R.id.iv_verify_code:
            case R.id.tv_verify_code:
                // The selected image's level shows whether its block is open. At level 0 the other
                // block is closed and the selected one opened; at level 1 only the selected block
                // is closed, so tapping an open block leaves both collapsed. Example: with the
                // not-verify block open, tapping tv_verify_code finds verifyImage at 0, hides the
                // not-verify block, and shows the verify block scrolled to the bottom.
                if (((LevelListDrawable) selectedImage.getDrawable()).getLevel() == 0) {
                    updateCodeToggle(otherLayout, 0, otherImage);
                    updateCodeToggle(selectedLayout, 1, selectedImage);
                } else {
                    updateCodeToggle(selectedLayout, 0, selectedImage);
                }


                break;
            case R.id.bt_register:
                // Checks run top to bottom and only the first failure is reported, so a field is
                // examined only after every earlier check passes. The last-name length is checked
                // after all first-name checks. A membership number of exactly 11 characters passes
                // the length check; one of 12 fails it.
                if (memberShipField.getText().toString().isEmpty()) {
                    showFieldError(memberShipField, R.string.txt_member_empty_error2);
                } else if (AppManager.getInstance().hasInvalidCharacters(memberShipField.getText().toString(), true, false)) {
                    showFieldError(memberShipField, R.string.txt_member_asc_error2);
                } else if (memberShipField.getText().length() > 11) {
                    showFieldError(memberShipField, R.string.txt_member_over_length_text2);
                } else if (lastNameField.getText().toString().isEmpty()) {
                    showFieldError(lastNameField, R.string.txt_last_name_empty_text2);
                } else if (AppManager.getInstance().isInvalidName(true, lastNameField.getText().toString(), true, false)) {
                    showFieldError(lastNameField, R.string.txt_last_name_valid_error2);
                } else if (firstNameField.getText().toString().isEmpty()) {
                    showFieldError(firstNameField, R.string.txt_first_name_empty_text2);
                } else if (AppManager.getInstance().isInvalidName(true, firstNameField.getText().toString(), true, false)) {
                    showFieldError(firstNameField, R.string.txt_first_name_valid_error2);
                } else if (firstNameField.getText().length() > 20) {
                    showFieldError(firstNameField, R.string.txt_first_name_over_length_text2);
                } else if (lastNameField.getText().length() > 20) {
                    showFieldError(lastNameField, R.string.txt_last_name_over_length_text2);
                } else if (emailField.getText().toString().isEmpty()) {
                    showFieldError(emailField, R.string.txt_email_empty_text2);
                } else if (AppManager.getInstance().hasInvalidCharacters(emailField.getText().toString(), false, true)) {
                    showFieldError(emailField, R.string.txt_email_not_correct_text2);
                } else if (emailField.getText().toString().length() > 80) {
                    showFieldError(emailField, R.string.txt_email_over_length_text2);
                } else {
                    presenter.sendSignupConfirmCode(memberShipField.getText().toString(),
                            lastNameField.getText().toString(),
                            firstNameField.getText().toString(),
                            emailField.getText().toString());
                }
                break;

            case R.id.bt_second_register:
                // The second block uses the same ordered first-failure checks, but its errors go
                // through showFieldInvalid, and its invalid-character message for the membership
                // number differs from the first block's. The confirmation code may have at most 4
                // characters and each password at most 32.
                if (secondMemberShipField.getText().toString().isEmpty()) {
                    showFieldInvalid(secondMemberShipField, R.string.txt_member_empty_error2);
                } else if (AppManager.getInstance().hasInvalidCharacters(secondMemberShipField.getText().toString(), true, false)) {
                    showFieldInvalid(secondMemberShipField, R.string.txt_member_asc_error3);
                } else if (secondMemberShipField.getText().length() > 11) {
                    showFieldInvalid(secondMemberShipField, R.string.txt_member_over_length_text2);
                } else if (confirmCodeField.getText().toString().isEmpty()) {
                    showFieldInvalid(confirmCodeField, R.string.txt_confirm_empty_error2);
                } else if (AppManager.getInstance().hasInvalidCharacters(confirmCodeField.getText().toString(), true, false)) {
                    showFieldInvalid(confirmCodeField, R.string.txt_confirm_asc_error2);
                } else if (confirmCodeField.getText().length() > 4) {
                    showFieldInvalid(confirmCodeField, R.string.txt_confirm_over_length_error2);
                } else if (passwordField.getText().toString().isEmpty()) {
                    showFieldInvalid(passwordField, R.string.txt_empty_pass_text2);
                } else if (AppManager.getInstance().hasInvalidCharacters(passwordField.getText().toString(), false, false)) {
                    showFieldInvalid(passwordField, R.string.txt_pass_asc_error2);
                } else if (passwordField.getText().length() > 32) {
                    showFieldInvalid(passwordField, R.string.txt_over_length_pass_text2);
                } else if (confirmPasswordField.getText().toString().isEmpty()) {
                    showFieldInvalid(confirmPasswordField, R.string.txt_empty_pass_confirm_text2);
                } else if (AppManager.getInstance().hasInvalidCharacters(confirmPasswordField.getText().toString(), false, false)) {
                    showFieldInvalid(confirmPasswordField, R.string.txt_confirm_pass_asc_error2);
                } else if (confirmPasswordField.getText().length() > 32) {
                    showFieldInvalid(confirmPasswordField, R.string.txt_over_length_pass_text2);
                } else if (!passwordField.getText().toString().equals(confirmPasswordField.getText().toString())) {
                    showFieldInvalid(passwordField, R.string.txt_pass_not_match_text2);
                } else {
                    presenter.changePassword(secondMemberShipField.getText().toString(),
                                             confirmCodeField.getText().toString(),
                                             passwordField.getText().toString());
                }

                break;
        }
    }

    /**
     * Level 1 makes the layout visible and, for either of the two form blocks, queues a scroll
     * toward it; level 0 hides it with GONE so it takes no space. The same level is written to the
     * image's background and to its drawable, matching the level the click handler reads, so the
     * image argument must be an ImageView.
     */
    private void updateCodeToggle(View layout, int level, View image) {
        if (level == 1) {
            layout.setVisibility(View.VISIBLE);
            if (layout == notVerifyCodeLayout) scrollTo(ScrollView.FOCUS_UP);
            else if (layout == verifyCodeLayout) scrollTo(ScrollView.FOCUS_DOWN);
        } else {
            layout.setVisibility(View.GONE);
        }
        image.getBackground().setLevel(level);
        ((ImageView)image).getDrawable().setLevel(level);
    }

    /**
     * Posts fullScroll to the scroll view's queue instead of calling it directly, so the scroll
     * runs after the current call returns rather than in the middle of the visibility change.
     */
    private void scrollTo(final int direction) {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(direction);
            }
        });
    }

    /**
     * Used by the second block, and different from showFieldError only in the dialog title
     * resource. Focus moves to the failing field after the dialog is requested.
     */
    private void showFieldInvalid(EditText field, int resId) {
        AppManager.getInstance().showErrorDialog(context, R.string.txt_title_error1, resId);
        field.requestFocus();
    }

    /**
     * Used by the first block, with its own dialog title.
     */
    private void showFieldError(EditText field, int resId) {
        AppManager.getInstance().showErrorDialog(context, R.string.txt_title_error2, resId);
        field.requestFocus();
    }

    /**
     * Called through the SplashView contract, and moves on to the complete screen.
     */
    @Override
    public void onPasswordChanged() {
        view.showComplete(getScreenName());
    }

    public void setVerifyCodeShown(boolean verifyCodeShown) {
        this.verifyCodeShown = verifyCodeShown;
    }
}
