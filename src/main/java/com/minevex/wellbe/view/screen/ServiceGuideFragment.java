package com.minevex.wellbe.view.screen;

import android.view.View;

import com.wellbe_medic.WellBeMedicalCommunicationServices.R;
import com.minevex.wellbe.AppManager;
import com.minevex.wellbe.presenter.ListPresenter;
import com.minevex.wellbe.view.base.BaseFragment;
import com.minevex.wellbe.view.contract.MainView;
import com.minevex.wellbe.view.contract.NoticeView;

/**
 * Guide menu. PDF rows hand a file name and title to showPdfViewer, the video row calls
 * showVideoList, and back returns to the top screen.
 */
public class ServiceGuideFragment extends BaseFragment<ListPresenter, MainView> implements View.OnClickListener,
        NoticeView {

    @Override
    protected void initViews() {
        rootView.findViewById(R.id.tr_member_handbook).setOnClickListener(this);
        rootView.findViewById(R.id.tr_guide_service_video).setOnClickListener(this);
        rootView.findViewById(R.id.tr_guide_service_pdf).setOnClickListener(this);
        rootView.findViewById(R.id.tr_membership_contract_pdf).setOnClickListener(this);
        rootView.findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_pdf_reader;
    }

    @Override
    protected String getScreenName() {
        return "ServiceGuideFrg";
    }

    protected ListPresenter newPresenter() {
        return new ListPresenter(this, context);
    }

    @Override
    protected Object createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onPageNameChanged() {
        switch (getPageName()) {
            case "TOPFrg":
                AppManager.getInstance().savePreviousScreen(getPageName(), getScreenName());
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The empty defaults never reach showPdfViewer, because every case that does not set both
        // values returns first.
        String name = "";String title ="";
        switch (v.getId()) {
            case R.id.iv_back:
                goBack();
                return;
            case R.id.tr_member_handbook:
                name = "1.pdf";
                title ="会員サービスハンドブック";
                break;
            case R.id.tr_guide_service_pdf:
                name = "2.pdf";
                title ="サンプルヘルスサービス-ご利用方法";
                break;
            case R.id.tr_guide_service_video:
                view.showVideoList(getScreenName());
                return;
            case R.id.tr_membership_contract_pdf:
                name = "3.pdf";
                title ="会員規約";
                break;
            default:
                return;
        }
        // Reached only from the three PDF rows, each of which sets both name and title.
        view.showPdfViewer(name,title,getScreenName());

    }

    public void goBack() {
        // Back navigates only when TOPFrg is the recorded previous page. Otherwise it runs the
        // default back handling.
        if(AppManager.getInstance().getPreviousScreen(getScreenName()).equals("TOPFrg")) {
            view.showTop(getScreenName());
        } else {
            view.defaultBackPressed();
        }

    }
}
