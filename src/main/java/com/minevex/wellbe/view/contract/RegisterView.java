package com.minevex.wellbe.view.contract;

import com.minevex.wellbe.model.Hospital;

/**
 * Hospital list callbacks: a hospital was picked, or the tree has loaded.
 */
public interface RegisterView extends BaseView {
    void onHospitalSelected(String country, String region, Hospital hospital);
    void onHospitalsLoaded();
}
