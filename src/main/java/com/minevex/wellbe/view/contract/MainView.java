package com.minevex.wellbe.view.contract;

import com.minevex.wellbe.model.Hospital;

/**
 * Host-side contract. Screens pass their own screen name first, such as "ConfirmFrg", so the host
 * knows which screen is asking.
 */
public interface MainView extends BaseView {
    void setHint(String screen);
    void setButtonText(String screen);
    void setLoadingState(String screen, boolean isLoading);
    void showDialog(String screen, String title, String message);
    void showMessage(String screen);
    void showTitle(String screen);
    void showDetail(String screen);
    void navigateTo(String screen);
    void navigateToPage(String screen);
    void showNotice(String screen);
    void showLink(String screen);
    void showPhone(String screen);
    void clearField(String screen);
    void hideKeyboard();
    void showTransferDialog(String title, String message, Hospital hospital, String btnTitle, String btnTitle2);
    void showAlertDialog(String title, String cardInfo, String btnTitle);
    void showAccountDialog(String title, String cardInfo, Hospital hospital, String btnTitle2);
}
