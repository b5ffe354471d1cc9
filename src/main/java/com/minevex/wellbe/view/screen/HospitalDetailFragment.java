/*
 * Displays the fields of one Hospital passed in through setHospitalInfo and lets the user open its
 * location on a map. initViews fills text views from the Hospital getters. When a value is missing
 * it hides that row, and its title where one exists. If no hospital is set, it returns early with
 * nothing filled. A map tap chooses a Google Maps search URL or an Amap marker URL from the
 * country and region. It hands that URL to the map screen along with the hospital, country and
 * region, so back there can rebuild this screen. The hospital is kept in the saved state under
 * "HOSPITAL_ITEM".
 */
package com.minevex.wellbe.view.screen;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellbe_medic.WellBeMedicalCommunicationServices.R;
import com.minevex.wellbe.AppManager;
import com.minevex.wellbe.model.Hospital;
import com.minevex.wellbe.presenter.IdlePresenter;
import com.minevex.wellbe.view.base.BaseFragment;
import com.minevex.wellbe.view.contract.MainView;
import com.minevex.wellbe.view.contract.SimpleView;

/**
 * Shows one Hospital. Each row, and its title where there is one, is hidden when its value is null
 * or empty. Tapping the map row opens the map screen on a map URL.
 */
public class HospitalDetailFragment extends BaseFragment<IdlePresenter, MainView> implements View.OnClickListener, SimpleView {

    /**
     * Read by initViews and both map methods; when it is null, initViews fills nothing.
     */
    private Hospital hospital;
    /**
     * Region and country serve only to choose the map service and to pass on to the map screen.
     */
    private String region;
    private String country;

    /**
     * Google Maps is chosen when the country does not use Amap or the region uses Google Maps.
     * Only otherwise is the Amap marker URL built.
     */
    private void openMap() {
        Log.d("HospitalDetailFrg", "hospital region:" + region);
        if (!AppManager.getInstance().usesAmap(country) || AppManager.getInstance().usesGoogleMaps(region)) {
            openGoogleMap();
        } else {
            // Precondition: the location holds two parts separated by ", " (comma and one space).
            // For a location "A, B", the marker position becomes "B,A", with the space dropped.
            String location = hospital.getLocation();
            Log.d("HospitalDetailFrg", "Uri-Map:" + location);
            // the two coordinate parts are swapped for the Amap marker
            String[] coordinates = location.split(", ");
            String param = String.format("http://uri.amap.com/marker?position=%s", coordinates[1] + "," + coordinates[0]);
            view.showMapViewer(country, region, hospital, param, getScreenName());
        }
    }

    private void openGoogleMap() {
        // Spaces are stripped from the whole location before it becomes the query, so "A, B" is
        // sent as "A,B"; the value gets no other encoding.
        String uri = String.format("https://www.google.com/maps/search/?api=1&query=%s", hospital.getLocation().replace(" ", ""));
        Log.d("HospitalDetailFrg", "Uri-Map:" + uri);
        view.showMapViewer(country, region, hospital, uri, getScreenName());
    }

    @Override
    protected void initViews() {
        rootView.findViewById(R.id.iv_back).setOnClickListener(this);
        rootView.findViewById(R.id.iv_home).setOnClickListener(this);
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        TextView tvHospitalName = (TextView) rootView.findViewById(R.id.tv_hospital_name);
        TextView tvCategory = (TextView) rootView.findViewById(R.id.tv_category);
        TextView tvCause = (TextView) rootView.findViewById(R.id.tv_cause);
        TextView tvCorresponding = (TextView) rootView.findViewById(R.id.tv_correspond_time);
        TextView tvAddress = (TextView) rootView.findViewById(R.id.tv_address);
        TextView tvReception = (TextView) rootView.findViewById(R.id.tv_reception_location);
        TextView tvPhone = (TextView) rootView.findViewById(R.id.tv_phone);
        TextView tvSubject = (TextView) rootView.findViewById(R.id.tv_medical_subject);
        TextView tvStaff = (TextView) rootView.findViewById(R.id.tv_hos_staff);
        TextView tvConsul = (TextView) rootView.findViewById(R.id.tv_consutlation);
        TextView tvAbsense = (TextView) rootView.findViewById(R.id.tv_absense);
        TextView tvMap = (TextView) rootView.findViewById(R.id.tv_map);
        TextView tvWellBeTime = (TextView) rootView.findViewById(R.id.tv_wellbe_time);
        LinearLayout llAbsenseWellBe = (LinearLayout) rootView.findViewById(R.id.layout_extra_info);
        // The views are looked up before this check, so with no hospital the layout keeps its own
        // content and the map row gets no click listener.
        if (hospital == null) {
            return;
        }
        // The location is the map row's hint, which a TextView displays only while its text is
        // empty; this code never sets text on that row.
        tvMap.setHint(hospital.getLocation());
        tvMap.setOnClickListener(this);
        // Each check below hides views when the value is null or empty and still calls setText
        // afterwards; setText on a view that is GONE changes nothing on screen.
        if (hospital.getName() == null || hospital.getName().isEmpty()) {
            tvTitle.setVisibility(View.GONE);
        }
        tvTitle.setText(hospital.getName());
        if (hospital.getSecondName() == null || hospital.getSecondName().isEmpty()) {
            tvHospitalName.setVisibility(View.GONE);
        }
        // The second name is wrapped in parentheses, for example "(X)", and set only when present,
        // so no bare "()" or "(null)" is shown.
        if (hospital.getSecondName() != null && !hospital.getSecondName().isEmpty()) {
            tvHospitalName.setText("(" + hospital.getSecondName() + ")");
        }

        // Only the cause text is hidden here; no title view is touched for it.
        if (hospital.getCauseSentence() == null || hospital.getCauseSentence().isEmpty()) {
            tvCause.setVisibility(View.GONE);
            tvCause.setVisibility(View.GONE);
        }
        tvCause.setText(hospital.getCauseSentence());
        if (hospital.getCategory() == null || hospital.getCategory().isEmpty()) {
            tvCategory.setVisibility(View.GONE);
            rootView.findViewById(R.id.tv_category_title).setVisibility(View.GONE);
            tvCategory.setVisibility(View.GONE);
        }
        tvCategory.setText(hospital.getCategory());

        if (hospital.getCorrespond() == null || hospital.getCorrespond().isEmpty()) {
            tvCorresponding.setVisibility(View.GONE);
            rootView.findViewById(R.id.tv_correspond_time_title).setVisibility(View.GONE);
            tvCorresponding.setVisibility(View.GONE);
        }
        tvCorresponding.setText(hospital.getCorrespond());
        if (hospital.getAddress() == null || hospital.getAddress().isEmpty()) {
            rootView.findViewById(R.id.tv_address_title).setVisibility(View.GONE);
            tvAddress.setVisibility(View.GONE);
        }
        tvAddress.setText(hospital.getAddress());
        if (hospital.getExamPlace() == null || hospital.getExamPlace().isEmpty()) {
            rootView.findViewById(R.id.tv_reception_location_title).setVisibility(View.GONE);
            tvReception.setVisibility(View.GONE);
        }
        tvReception.setText(hospital.getExamPlace());
        if (hospital.getPhone() == null || hospital.getPhone().isEmpty()) {
            rootView.findViewById(R.id.tv_phone_title).setVisibility(View.GONE);
            tvPhone.setVisibility(View.GONE);
        }
        tvPhone.setText(hospital.getPhone());
        // The shared consultation title stays visible while either consultation or staff-language
        // text exists. For example, with only staff languages set, the title and tvStaff show
        // while tvConsul is hidden.
        if ((hospital.getConsultation() == null || hospital.getConsultation().isEmpty())
                && (hospital.getStaffLang() == null || hospital.getStaffLang().isEmpty())) {
            rootView.findViewById(R.id.tv_medical_consultation_title).setVisibility(View.GONE);
        }

        if (hospital.getStaffLang() == null || hospital.getStaffLang().isEmpty()) {
            tvStaff.setVisibility(View.GONE);
        }

        if (hospital.getSubject() == null || hospital.getSubject().isEmpty()) {
            tvSubject.setVisibility(View.GONE);
        }
        tvSubject.setText(hospital.getSubject());
        tvStaff.setText(hospital.getStaffLang());
        if (hospital.getConsultation() == null || hospital.getConsultation().isEmpty()) {
            // tv_consutlation is the same view as tvConsul, found again by its id.
            rootView.findViewById(R.id.tv_consutlation).setVisibility(View.GONE);
        }
        tvConsul.setText(hospital.getConsultation());

        // The extra-info block is hidden as a whole when both absence and time are missing;
        // otherwise each of its two text views is shown or hidden on its own.
        boolean noAbsense = hospital.getAbsense() == null || hospital.getAbsense().isEmpty();
        boolean noWellBeTime = hospital.getWellBeTime() == null || hospital.getWellBeTime().isEmpty();
        if (noAbsense && noWellBeTime) {
            llAbsenseWellBe.setVisibility(View.GONE);
        } else {
            if (hospital.getAbsense() != null && !hospital.getAbsense().isEmpty()) {
                tvAbsense.setText(hospital.getAbsense());
            } else {
                tvAbsense.setVisibility(View.GONE);
            }
            if (hospital.getWellBeTime() != null && !hospital.getWellBeTime().isEmpty()) {
                tvWellBeTime.setText(hospital.getWellBeTime());
            } else {
                tvWellBeTime.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Call this before the view is built, since initViews reads hospital. Only hospital is saved
     * across recreation; country and region are not.
     */
    public void setHospitalInfo(String country, String region, Hospital hospital) {
        this.hospital = hospital;
        this.country = country;
        this.region = region;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_affiliated_hospital_details;
    }

    @Override
    protected Object createPresenter() {
        return buildPresenter();
    }

    @Override
    protected String getScreenName() {
        return "HospitalDetailFrg";
    }

    @Override
    protected void onPageNameChanged() {
        switch (getPageName()) {
            case "HospitalFrg":
                AppManager.getInstance().savePreviousScreen(getPageName(), getScreenName());
                break;
            default:
                break;
        }
    }

    protected IdlePresenter buildPresenter() {
        return new IdlePresenter(this, context);
    }

    /**
     * Back returns to the hospital list only when an arrival from "HospitalFrg" was recorded.
     */
    public void onBack() {
        switch (AppManager.getInstance().getPreviousScreen(getScreenName())) {
            case "HospitalFrg":
                view.showHospitalList(getScreenName());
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
            case R.id.iv_home:
                // Home clears the stored hospital selection in AppManager before going to the top
                // screen, the same clearing the hospital list does on back.
                AppManager.getInstance().clearHospitalSelection();
                this.view.showTop(getScreenName());
                break;
            case R.id.tv_map:
                openMap();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // putSerializable requires Hospital to be Serializable; the hospital is written before the
        // superclass saves its own state.
        outState.putSerializable("HOSPITAL_ITEM", this.hospital);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // After reading, the key is removed, so a later containsKey check on the same bundle is
        // false.
        if (savedInstanceState != null && savedInstanceState.containsKey("HOSPITAL_ITEM")) {
            hospital = (Hospital) savedInstanceState.getSerializable("HOSPITAL_ITEM");
            savedInstanceState.remove("HOSPITAL_ITEM");
        }
    }
}
