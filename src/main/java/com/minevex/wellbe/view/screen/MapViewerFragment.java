/*
 * Loads a map URL, given through setMapUrl before the view is built, into a WebView with
 * JavaScript and geolocation turned on. When the page asks for location and ACCESS_FINE_LOCATION
 * is held, it is granted at once. Otherwise the origin and callback are parked while the
 * permission is requested, and onPermissionResult later answers the parked callback.
 * setHospitalInfo keeps the hospital, country and region only so that back can reopen the detail
 * screen with them.
 */
package com.minevex.wellbe.view.screen;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.wellbe_medic.WellBeMedicalCommunicationServices.R;
import com.minevex.wellbe.AppManager;
import com.minevex.wellbe.model.Hospital;
import com.minevex.wellbe.model.NoRedirectWebViewClient;
import com.minevex.wellbe.presenter.PanelPresenter;
import com.minevex.wellbe.view.base.BaseFragment;
import com.minevex.wellbe.view.contract.LoadingView;
import com.minevex.wellbe.view.contract.MainView;

public class MapViewerFragment extends BaseFragment<PanelPresenter, MainView> implements View.OnClickListener, LoadingView {

    private String mapUrl;
    private WebView mapView;
    private Hospital hospital;
    private String country;
    private String region;

    // geolocation request waiting for the runtime permission result
    private String pendingOrigin = null;
    private GeolocationPermissions.Callback pendingCallback = null;

    @Override
    protected void initViews() {
        mapView = (WebView) rootView.findViewById(R.id.wv_map);
        rootView.findViewById(R.id.iv_back).setOnClickListener(this);
        rootView.findViewById(R.id.iv_home).setOnClickListener(this);

        mapView.setWebViewClient(new NoRedirectWebViewClient());
        WebSettings settings = mapView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        mapView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Any earlier parked request is dropped first, so only the newest prompt waits for
                // the permission result and the older callback is never answered here.
                pendingOrigin = null;
                pendingCallback = null;
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    // The return value is discarded, and the request below is made whatever it
                    // says.
                    ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
                    pendingOrigin = origin;
                    pendingCallback = callback;
                    // ActivityCompat.requestPermissions is called on getActivity(), so the result
                    // is delivered to the activity rather than to this fragment.
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            99);
                } else {
                    // With the permission already held, the page is allowed at once; the last
                    // false means the grant is not retained, so the WebView asks again on its next
                    // request.
                    callback.invoke(origin, true, false);
                }
            }
        });
        mapView.loadUrl(mapUrl);
    }

    /**
     * Answers the parked request and then clears it; with nothing parked, it only clears. A grant
     * is retained for the origin (third argument true), while a denial is not retained, so the
     * page can ask again later.
     */
    public void onPermissionResult(Boolean permissionGranted) {
        if (pendingCallback != null && pendingOrigin != null) {
            if (permissionGranted) {
                pendingCallback.invoke(pendingOrigin, true, true);
            } else {
                pendingCallback.invoke(pendingOrigin, false, false);
            }
        }
        pendingOrigin = null;
        pendingCallback = null;
    }

    public void setHospitalInfo(String country, String region, Hospital hospital) {
        this.hospital = hospital;
        this.country = country;
        this.region = region;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_map_viewer;
    }

    public void setMapUrl(String url) {
        this.mapUrl = url;
    }

    @Override
    protected Object createPresenter() {
        return buildPresenter();
    }

    @Override
    protected String getScreenName() {
        return "MapViewerFrg";
    }

    @Override
    protected void onPageNameChanged() {
        switch (getPageName()) {
            case "HospitalDetailFrg":
                AppManager.getInstance().savePreviousScreen(getPageName(), getScreenName());
                break;
            default:
                break;
        }
    }

    protected PanelPresenter buildPresenter() {
        return new PanelPresenter(this, context);
    }

    public void onBack() {
        // Back reopens the hospital detail with the values from setHospitalInfo only when an
        // arrival from "HospitalDetailFrg" was recorded.
        if (AppManager.getInstance().getPreviousScreen(getScreenName()).equals("HospitalDetailFrg")) {
            view.showHospitalDetail(country, region, hospital, getScreenName());
        } else {
            view.defaultBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBack();
                break;
            case R.id.iv_home:
                // Home goes to the top screen without clearing the hospital selection, unlike the
                // home button on the detail screen.
                this.view.showTop(getScreenName());
                break;
            default:
                break;
        }
    }
}
