/*
 * Presenter for MainView with only a log tag and the base presenter's default callbacks.
 */
package com.minevex.wellbe.presenter;

import android.content.Context;

import com.minevex.wellbe.view.contract.MainView;

public class InfoPresenter extends BasePresenter<MainView> {
    private static final String TAG = "InfoPresenter";

    public InfoPresenter(MainView view, Context context) {
        super(view, context);
    }
}
