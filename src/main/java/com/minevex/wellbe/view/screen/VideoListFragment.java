package com.minevex.wellbe.view.screen;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.wellbe_medic.WellBeMedicalCommunicationServices.R;
import com.minevex.wellbe.AppManager;
import com.minevex.wellbe.presenter.VideoPresenter;
import com.minevex.wellbe.view.adapter.VideoListAdapter;
import com.minevex.wellbe.view.base.BaseFragment;
import com.minevex.wellbe.view.contract.LoginView;
import com.minevex.wellbe.view.contract.MainView;

/**
 * Video list. Rows appear only after the presenter calls onVideosLoaded, which builds the adapter.
 */
public class VideoListFragment extends BaseFragment<VideoPresenter, MainView> implements View.OnClickListener, LoginView {

    private VideoListAdapter adapter;
    private RecyclerView videoList;

    protected VideoPresenter newPresenter() {
        return new VideoPresenter(this, context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_video_list;
    }

    @Override
    protected String getScreenName() {
        return "VideoListFrg";
    }

    @Override
    protected void initViews() {
        videoList = (RecyclerView) rootView.findViewById(R.id.rv_video);
        rootView.findViewById(R.id.iv_back).setOnClickListener(this);
        rootView.findViewById(R.id.iv_home).setOnClickListener(this);

        // The layout manager is set before loading, so the list can lay out as soon as the adapter
        // is attached.
        videoList.setLayoutManager(new LinearLayoutManager(context));

        presenter.loadData();
    }

    @Override
    public void onVideosLoaded() {
        // Each successful load replaces any earlier adapter. This fragment is passed as the
        // adapter's third argument.
        adapter = new VideoListAdapter(context, presenter.getVideos(), this);
        videoList.setAdapter(adapter);
    }

    @Override
    public void onVideoSelected(String videoName, String title) {
        // When the network is down, a fixed network message is shown instead of the video.
        // Otherwise the name and title go to playVideo unchanged.
        if (!AppManager.getInstance().isNetworkAvailable()) {
            AppManager.getInstance().showErrorDialog(context, R.string.txt_title_video_error, R.string.text_network3);
        } else {
            view.playVideo(getScreenName(), videoName, title);
        }
    }

    @Override
    protected Object createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onPageNameChanged() {
        switch (getPageName()) {
            case "ServiceGuideFrg":
                AppManager.getInstance().savePreviousScreen(getPageName(), getScreenName());
                break;
        }
    }

    public void goBack() {
        // Back goes to the service guide only when that is the recorded previous page. Otherwise
        // it runs the default back handling.
        if (AppManager.getInstance().getPreviousScreen(getScreenName()).equals("ServiceGuideFrg")) {
            view.showServiceGuide(getScreenName());
        } else {
            view.defaultBackPressed();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                goBack();
                break;
            case R.id.iv_home:
                view.showTop(getScreenName());
                break;
        }

    }
}
