/*
 * Binds a RefreshView and a Context to the shared BasePresenter plumbing and adds no behaviour of
 * its own.
 */
package com.minevex.wellbe.presenter;

import android.content.Context;

import com.minevex.wellbe.view.contract.RefreshView;

public class HomePresenter extends BasePresenter<RefreshView> {


    public HomePresenter(RefreshView homeView, Context context) {
        super(homeView, context);
    }


}
