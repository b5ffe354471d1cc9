package com.minevex.wellbe.view.base;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minevex.wellbe.presenter.BasePresenter;
import com.minevex.wellbe.view.contract.BaseView;

/**
 * Generic Fragment class that implements to attach a presenter
 * and lifecycle is managed to avoid recreation of Fragment on
 * orientation change
 *
 * @param <T> the Presenter type
 */
public abstract class BaseFragment<T extends BasePresenter, G extends BaseView>
        extends Fragment {

    protected G view;
    protected T presenter;
    protected View rootView;
    protected Context context;
    protected String pageName;

    public void setView(G view) {
        this.view = view;
    }

    /* abstract methods */
    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract <T> T createPresenter();

    /**
     * The value is stored before the hook runs, so onPageNameChanged can read it through
     * getPageName.
     */
    public void setPageName(String pageName) {
        this.pageName = pageName;
        onPageNameChanged();
    }

    protected abstract void onPageNameChanged();

    protected abstract String getScreenName();

    protected String getPageName() {
        return pageName;
    }

    /**
     * Final so subclasses cannot skip it. The context stored here is replaced in onCreateView by
     * the hosting activity.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tell Android not to destroy instance on screen rotation
        setRetainInstance(true);
    }

    /**
     * Final so every screen keeps this order. The screen name is recorded first, and the presenter
     * exists before inflation. initViews runs last, so it can use both presenter and rootView.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        Log.d("BaseFragment", "onCreateView..." + getScreenName());
        BaseActivity.screenName = getScreenName();
        int layout = getLayoutId();
        context = getActivity();
        presenter = createPresenter();
        rootView = inflater.inflate(layout, container, false);
        showSystemUi();
        initViews();

        return rootView;
    }

    /**
     * SYSTEM_UI_FLAG_VISIBLE clears any hidden or fullscreen system UI flags. Does nothing while
     * detached from an activity.
     */
    protected void showSystemUi() {
        if (getActivity() != null) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }
}
