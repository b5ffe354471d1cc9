/*
 * Presenter for ConfirmationView that adds nothing to the base presenter's default callbacks.
 */
package com.minevex.wellbe.presenter;

import android.content.Context;

import com.minevex.wellbe.view.contract.ConfirmationView;

public class BlankPresenter extends BasePresenter<ConfirmationView> {
    public BlankPresenter(ConfirmationView view, Context context) {
        super(view, context);
    }
}
