/*
 * Presenter for OptionView that relies only on the base presenter's callbacks.
 */
package com.minevex.wellbe.presenter;

import android.content.Context;

import com.minevex.wellbe.view.contract.OptionView;

public class FormPresenter extends BasePresenter<OptionView> {
    public FormPresenter(OptionView view, Context context) {
        super(view, context);
    }
}
