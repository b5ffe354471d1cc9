/*
 * Presenter for LoadingView that relies only on the base presenter's callbacks.
 */
package com.minevex.wellbe.presenter;

import android.content.Context;

import com.minevex.wellbe.view.contract.LoadingView;

public class PanelPresenter extends BasePresenter<LoadingView> {
    public PanelPresenter(LoadingView view, Context context) {
        super(view, context);
    }
}
