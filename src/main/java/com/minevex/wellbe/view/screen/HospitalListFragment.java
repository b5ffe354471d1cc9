/*
 * Shows hospitals through CountryListAdapter, with data from HospitalPresenter. initViews asks the
 * presenter to load. When the presenter calls onHospitalsLoaded, the adapter is built from
 * presenter.getHospitals() and the list scrolls to a stored position. The adapter reports a tap
 * through onHospitalSelected with the country, region and hospital, and that opens the detail
 * screen. An arrival from "TOPFrg" is recorded so that back can return there.
 */
package com.minevex.wellbe.view.screen;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.wellbe_medic.WellBeMedicalCommunicationServices.R;
import com.minevex.wellbe.AppManager;
import com.minevex.wellbe.model.Hospital;
import com.minevex.wellbe.presenter.HospitalPresenter;
import com.minevex.wellbe.view.adapter.CountryListAdapter;
import com.minevex.wellbe.view.base.BaseFragment;
import com.minevex.wellbe.view.contract.MainView;
import com.minevex.wellbe.view.contract.RegisterView;

/**
 * Lists hospitals with CountryListAdapter once onHospitalsLoaded is called. onHospitalSelected
 * passes a chosen hospital on to the detail screen.
 */
public class HospitalListFragment extends BaseFragment<HospitalPresenter, MainView> implements View.OnClickListener, RegisterView {

    /**
     * Set in initViews; onHospitalsLoaded relies on it being set first.
     */
    private RecyclerView hospitalList;

    /**
     * COUNTRY_KEY holds a list position as text; for example, "3" scrolls so that adapter position
     * 3 is visible. A missing value does nothing, and a non-numeric one is caught and only
     * printed.
     */
    private void scrollToCountry() {
        String position = AppManager.getInstance().getValue("COUNTRY_KEY");
        if (position == null) {
            return;
        }
        try {
            int posNum = Integer.parseInt(position);
            hospitalList.scrollToPosition(posNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews() {
        hospitalList = (RecyclerView) rootView.findViewById(R.id.rv_hospital);
        rootView.findViewById(R.id.iv_back).setOnClickListener(this);
        // Loading starts as soon as the views exist, but the adapter is attached only later, in
        // onHospitalsLoaded.
        presenter.loadData();
    }

    @Override
    public void onHospitalSelected(String country, String region, Hospital hospital) {
        view.showHospitalDetail(country, region, hospital, getScreenName());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_hospital;
    }

    @Override
    protected Object createPresenter() {
        return buildPresenter();
    }

    @Override
    protected String getScreenName() {
        return "HospitalFrg";
    }

    @Override
    public void onHospitalsLoaded() {
        // Each call sets a new adapter and layout manager, so a repeated load replaces the list
        // rather than adding to it.
        CountryListAdapter adapter = new CountryListAdapter(context, presenter.getHospitals(), this);
        hospitalList.setLayoutManager(new LinearLayoutManager(context));
        hospitalList.setAdapter(adapter);
        // Scrolling comes after setAdapter so that the position refers to the loaded rows.
        scrollToCountry();
    }

    @Override
    protected void onPageNameChanged() {
        switch (getPageName()) {
            case "TOPFrg":
                AppManager.getInstance().savePreviousScreen(getPageName(), getScreenName());
                break;
            default:
                break;
        }
    }

    protected HospitalPresenter buildPresenter() {
        return new HospitalPresenter(this, context);
    }

    public void onBack() {
        // The hospital selection is cleared on every back press, before the destination is chosen.
        AppManager.getInstance().clearHospitalSelection();
        String name = AppManager.getInstance().getPreviousScreen(getScreenName());
        switch (name) {
            case "TOPFrg":
                view.showTop(getScreenName());
                break;
            default:
                view.defaultBackPressed();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBack();
                break;
            default:
                break;
        }
    }
}
