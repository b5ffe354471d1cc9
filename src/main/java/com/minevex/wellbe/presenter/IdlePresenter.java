/*
 * Presenter for SimpleView that relies only on the base presenter's callbacks.
 */
package com.minevex.wellbe.presenter;

import android.content.Context;

import com.minevex.wellbe.view.contract.SimpleView;

public class IdlePresenter extends BasePresenter<SimpleView> {
    public IdlePresenter(SimpleView view, Context context) {
        super(view, context);
    }
}
