/*
 * Shared base for presenters. It holds the view and context and supplies default ResponseCallback
 * handlers that log, and that show or hide the loading dialog on the stored context. Subclasses
 * override onSuccess and onFailed to drive their own view.
 */
package com.minevex.wellbe.presenter;

import android.content.Context;
import android.util.Log;

import com.minevex.wellbe.WellBeApplication;
import com.minevex.wellbe.view.contract.BaseView;
import com.minevex.wellbe.view.loading.LoadingDialog;

import okhttp3.Response;

public abstract class BasePresenter<T extends BaseView> implements WellBeApplication.ResponseCallback {
    
    private static final String TAG = "BasePresenter";

    protected T    view;
    private Context context;

    public BasePresenter(T view, Context context) {
        this.context = context;
        this.view = view;
    }

    /**
     * true returns the application singleton; false returns the context given to the constructor,
     * which subclasses use for dialogs.
     */
    public Context getContext(boolean isApp) {
        return isApp ? WellBeApplication.getInstance() : context;
    }

    @Override
    public void showLockDialog() {
        Log.d(TAG, "showLockDialog ..");
        LoadingDialog.show(context);
    }

    @Override
    public void onFailed(Exception e, String requestTag) {
        Log.e(TAG, "doFailed .." + e);
    }

    @Override
    public void onSuccess(String requestTag, Response response) {
        Log.d(TAG, "doSuccess ..");
    }

    @Override
    public void hideLockDialog() {
        Log.d(TAG, "hideLockDialog ..");
        LoadingDialog.dismiss();
    }
}
