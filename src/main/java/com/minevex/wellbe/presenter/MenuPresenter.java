/*
 * Attaches a TimerView and a Context to BasePresenter and adds nothing else.
 */
package com.minevex.wellbe.presenter;

import android.content.Context;

import com.minevex.wellbe.view.contract.TimerView;

public class MenuPresenter extends BasePresenter<TimerView> {

    public MenuPresenter(TimerView timerView, Context context) {
        super(timerView, context);
    }
}
