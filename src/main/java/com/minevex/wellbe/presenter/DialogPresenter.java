/*
 * Presenter for ListView that relies only on the base presenter's callbacks.
 */
package com.minevex.wellbe.presenter;

import android.content.Context;

import com.minevex.wellbe.view.contract.ListView;

public class DialogPresenter extends BasePresenter<ListView> {

    public DialogPresenter(ListView view, Context context) {
        super(view, context);
    }
}
