/*
 * Displays one PDF from the app's assets in a vertically scrolling viewer with back and home
 * buttons. The asset path must be given through setPdfPath before initViews runs, because
 * initViews passes it straight to the viewer and starts loading. initViews then shows a loading
 * dialog, which loadComplete, onPageError and onError each dismiss. onPageNameChanged and goBack
 * share the previous-screen record that AppManager keeps under this screen's name.
 */
package com.minevex.wellbe.view.screen;

import android.view.View;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.wellbe_medic.WellBeMedicalCommunicationServices.R;
import com.minevex.wellbe.AppManager;
import com.minevex.wellbe.presenter.FormPresenter;
import com.minevex.wellbe.view.base.BaseFragment;
import com.minevex.wellbe.view.contract.MainView;
import com.minevex.wellbe.view.contract.OptionView;
import com.minevex.wellbe.view.loading.LoadingDialog;

public class PdfViewerFragment extends BaseFragment<FormPresenter, MainView> implements View.OnClickListener,
        OnErrorListener, OnLoadCompleteListener,
        OnPageChangeListener, OnPageErrorListener, OptionView {
    private String title;
    private String pdfPath;

    private PDFView pdfView;

    protected FormPresenter newPresenter() {
        return new FormPresenter(this, context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_pdf_viewer;
    }

    @Override
    protected String getScreenName() {
        return "PDFViewerFrg";
    }

    @Override
    protected void initViews() {
        pdfView = (PDFView) rootView.findViewById(R.id.v_pdf);
        rootView.findViewById(R.id.iv_back).setOnClickListener(this);
        rootView.findViewById(R.id.iv_home).setOnClickListener(this);
        // Registers this fragment for the load, page change, error and page-error callbacks. The
        // viewer opens at page 0 with no password and no scroll handle, and puts 5 units of
        // spacing between pages before load() starts rendering.
        pdfView.fromAsset(pdfPath).enableSwipe(true).swipeHorizontal(false).enableDoubletap(true)
                .defaultPage(0).onLoad(this)
                .onPageChange(this).onError(this)
                .onPageError(this).enableAnnotationRendering(false).password(null)
                .scrollHandle(null).enableAntialiasing(true).spacing(5).load();

        LoadingDialog.show(context);
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public void setPdfPath(String pdfPath) {
        this.pdfPath = pdfPath;
    }

    @Override
    protected Object createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onPageNameChanged() {
        // Only a page name of ServiceGuideFrg is recorded as this screen's previous screen. Any
        // other name leaves the stored record unchanged, so goBack takes the default back handling
        // unless that record already matches.
        switch (getPageName()) {
            case "ServiceGuideFrg":
                AppManager.getInstance().savePreviousScreen(getPageName(), getScreenName());
                break;
        }
    }

    public void goBack() {
        // Back goes to the service guide only when that is the recorded previous page. From any
        // other page it runs the default back handling.
        if (AppManager.getInstance().getPreviousScreen(getScreenName()).equals("ServiceGuideFrg")) {
            view.showServiceGuide(getScreenName());
        } else {
            view.defaultBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from any view other than the back and home icons are ignored.
        switch (v.getId()) {
            case R.id.iv_back:
                goBack();
                break;
            case R.id.iv_home:
                view.showTop(getScreenName());
                break;
        }
    }

    //Page Listener Function

    @Override
    public void loadComplete(int pageCount) {
        LoadingDialog.dismiss();
    }


    /**
     * Left empty, and needed only because the viewer was told to report page changes to this
     * fragment.
     */
    @Override
    public void onPageChanged(int page, int pageCount) {
    }

    @Override
    public void onPageError(int page, Throwable error) {
        LoadingDialog.dismiss();
    }

    @Override
    public void onError(Throwable error) {
        LoadingDialog.dismiss();
    }
}
