/*
 * Callbacks AlarmCenterFragment implements to hide its dropdown, dial numbers and fill countries.
 */
package com.minevex.wellbe.view.contract;

public interface AlarmCenterView extends BaseView {

    void hideSpinner();

    void dialNumber(String countryNumber);

    void populateCountries();
}
