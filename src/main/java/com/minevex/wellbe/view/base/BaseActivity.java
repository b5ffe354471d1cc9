/*
 * Fixes the order in which every screen activity is set up: layout, then presenter, then views,
 * then data, then a final hook. Subclasses supply each step, and the shared screenName records
 * which screen is on show.
 */
package com.minevex.wellbe.view.base;

import android.app.Activity;
import android.os.Bundle;

import com.minevex.wellbe.presenter.BasePresenter;

/**
 * Generic Activity class that sets its layout, creates its presenter and then lets subclasses
 * bind views and load data.
 *
 * @param <T> the Presenter type
 */
public abstract class BaseActivity<T extends BasePresenter> extends Activity {

    /**
     * Name of the screen on show, set by BaseFragment when a screen's view is created.
     */
    public static String screenName;

    /**
     * Null until onCreate has called createPresenter, so it must not be used in field
     * initialisers.
     */
    protected T presenter;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract T createPresenter();

    /**
     * Does nothing unless a subclass overrides it. It runs after initData.
     */
    protected void onPostInit() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Created after setContentView and before initViews, so initViews and initData can both
        // use the presenter.
        presenter = createPresenter();
        initViews();
        initData();
        onPostInit();
    }
}
