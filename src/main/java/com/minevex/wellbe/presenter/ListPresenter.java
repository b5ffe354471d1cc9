/*
 * Presenter for NoticeView that relies only on the base presenter's callbacks.
 */
package com.minevex.wellbe.presenter;

import android.content.Context;

import com.minevex.wellbe.view.contract.NoticeView;

public class ListPresenter extends BasePresenter<NoticeView> {
    public ListPresenter(NoticeView view, Context context) {
        super(view, context);
    }
}
