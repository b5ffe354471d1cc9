/*
 * Presenter for ErrorView built with neither a view nor a context.
 */
package com.minevex.wellbe.presenter;

import com.minevex.wellbe.view.contract.ErrorView;

public class PlaceholderPresenter extends BasePresenter<ErrorView> {
    protected PlaceholderPresenter() {
        super(null, null);
    }
}
