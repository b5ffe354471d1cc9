package com.minevex.wellbe.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.minevex.wellbe.presenter.BasePresenter;
import com.minevex.wellbe.view.contract.ErrorDialogListener;

/**
 * BaseDialog is a wrapper Dialog class without a title that creates
 * its presenter and forces subclasses to override initViews and getLayoutId
 *
 * @param <T> the presenter type
 */
public abstract class BaseDialog<T extends BasePresenter, G extends ErrorDialogListener> extends Dialog {

    protected G view;
    protected T presenter;

    /**
     * FEATURE_NO_TITLE must be requested before setContentView. These abstract methods run inside
     * the super constructor, before subclass field initializers.
     */
    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        presenter = createPresenter();
        initViews();
    }

    protected abstract int getLayoutId();

    public void setView(G view) {
        this.view = view;
    }

    protected abstract void initViews();

    protected abstract T createPresenter();
}
