/*
 * Receives ErrorDialog's cancel and close clicks just before the dialog dismisses itself.
 */
package com.minevex.wellbe.view.contract;

public interface ErrorDialogListener extends BaseView {

    void onCloseClicked();

    void onCancelClicked();
}
