/*
 * Shows phone numbers by country, grouped into areas the user picks from a hand-built dropdown in
 * spinnerLayout. initViews wires the views and asks CountryListPresenter to load;
 * populateCountries then shows area 0 as the selection, lists the remaining areas in the dropdown
 * and binds area 0's countries to the RecyclerView. Picking an area swaps its name with the shown
 * one and reloads the adapter with that area's countries. The dropdown closes on outside touches
 * and on most clicks, and dialNumber only opens the dialer while the dropdown is closed.
 */
package com.minevex.wellbe.view.screen;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellbe_medic.WellBeMedicalCommunicationServices.R;
import com.minevex.wellbe.AppManager;
import com.minevex.wellbe.model.CountryArea;
import com.minevex.wellbe.presenter.CountryListPresenter;
import com.minevex.wellbe.view.adapter.PhoneListAdapter;
import com.minevex.wellbe.view.base.BaseFragment;
import com.minevex.wellbe.view.contract.AlarmCenterView;
import com.minevex.wellbe.view.contract.MainView;

public class AlarmCenterFragment extends BaseFragment<CountryListPresenter, MainView> implements View.OnClickListener, View.OnTouchListener, AlarmCenterView {

    private PhoneListAdapter countryAdapter;
    private RecyclerView countryList;
    private TextView selectedCountryText;
    private LinearLayout spinnerLayout;

    /**
     * Compares the point with spinnerLayout's bounds in its parent's coordinates, and points on an
     * edge count as inside. Example: with x 0 and width 200, x 200 is inside and 200.5 is outside.
     */
    private boolean isOutsideSpinner(float x, float y) {
        if (x < spinnerLayout.getX() || y < spinnerLayout.getY() ||
                x > spinnerLayout.getX() + spinnerLayout.getWidth() ||
                y > spinnerLayout.getY() + spinnerLayout.getHeight()) {
            return true;
        }

        return false;
    }

    /**
     * Finds the area whose name equals the chosen text and loads its countries into the existing
     * adapter. It does nothing before the areas or the adapter exist; if several areas share the
     * name, each match reloads in turn and the last one wins.
     */
    private void applyCountrySelection(String country) {
        if (presenter.getAreas() == null || countryAdapter == null) {
            return;
        }
        for (int i = 0; i < presenter.getAreas().length; i++) {
            CountryArea area = presenter.getAreas()[i];
            if (area.getArea().equals(country)) {
                countryAdapter.updateList(area.getCountries());
                countryAdapter.notifyDataSetChanged();
            }
        }
    }

    private void setGuideText() {
        TextView guide = (TextView) rootView.findViewById(R.id.tv_guide);
        // Html.fromHtml turns the markup in txt_guide into styled spans, and SPANNABLE stores the
        // result as a Spannable.
        guide.setText(Html.fromHtml(getString(R.string.txt_guide)), TextView.BufferType.SPANNABLE);
    }

    private void populateSpinner() {
        if (presenter.getAreas() == null) {
            return;
        }
        // Old rows are cleared first so that a second call does not duplicate the items.
        spinnerLayout.removeAllViews();
        // the first area is shown as the current selection, so the list starts at 1
        for (int i = 1; i < presenter.getAreas().length; i++) {
            // Example: areas Asia, Europe and Americas give two rows, Europe then Americas, each
            // routed to onClick through its tv_spinner_item id.
            View item = View.inflate(context, R.layout.view_spinner_item, null);
            TextView countryText = (TextView) item.findViewById(R.id.tv_spinner_item);
            countryText.setText(presenter.getAreas()[i].getArea());
            countryText.setOnClickListener(this);
            spinnerLayout.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void initViews() {
        spinnerLayout = (LinearLayout) rootView.findViewById(R.id.ln_spinner);
        countryList = (RecyclerView) rootView.findViewById(R.id.rv_country);
        selectedCountryText = (TextView) rootView.findViewById(R.id.tv_select);
        ImageView spinner = (ImageView) rootView.findViewById(R.id.iv_select);

        rootView.findViewById(R.id.iv_back).setOnClickListener(this);
        rootView.findViewById(R.id.tr_view).setOnClickListener(this);
        // Touches on the main layout and on the country list are checked in onTouch to close the
        // dropdown.
        rootView.findViewById(R.id.ln_main).setOnTouchListener(this);
        countryList.setOnTouchListener(this);

        setGuideText();

        selectedCountryText.setOnClickListener(this);
        spinner.setOnClickListener(this);

        countryList.setLayoutManager(new LinearLayoutManager(context));

        rootView.findViewById(R.id.bt_365).setOnClickListener(this);
        rootView.findViewById(R.id.bt_jp_correspondence).setOnClickListener(this);

        // Loading is requested only after every view above is found, so callbacks such as
        // populateCountries find their views already set.
        presenter.loadData();
    }

    @Override
    public void hideSpinner() {
        // The null check covers calls that arrive before initViews has run.
        if (spinnerLayout != null) {
            spinnerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void dialNumber(String telNumber) {
        // While the dropdown is open, a tap on a number only closes it, and the number is dialled
        // on the next tap. ACTION_DIAL opens the dialer with the number filled in, and the user
        // still has to start the call.
        if (spinnerLayout.getVisibility() == View.VISIBLE) {
            spinnerLayout.setVisibility(View.GONE);

        } else {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + telNumber));
            context.startActivity(callIntent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_alarm_center;
    }

    @Override
    protected CountryListPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected String getScreenName() {
        return "AlarmCenterFrg";
    }

    @Override
    public void populateCountries() {
        populateSpinner();
        // Area 0 becomes the shown selection, which matches populateSpinner listing from index 1;
        // a fresh adapter replaces any earlier one.
        CountryArea area = presenter.getArea(0);
        selectedCountryText.setText(area.getArea());
        countryAdapter = new PhoneListAdapter(context, area.getCountries(), this);
        countryList.setAdapter(countryAdapter);
    }

    @Override
    protected void onPageNameChanged() {
        // The previous screen is recorded only when arriving from "TOPFrg"; other page names leave
        // the stored value unchanged. A null page name throws, because a switch on a String
        // dereferences it.
        switch (getPageName()) {
            case "TOPFrg":
                AppManager.getInstance().savePreviousScreen(getPageName(), "AlarmCenterFrg");
                break;
        }
    }

    protected CountryListPresenter newPresenter() {
        return new CountryListPresenter(this, context);
    }

    /**
     * Goes back through the host only when the recorded previous page is "TOPFrg". Otherwise it
     * runs the default back handling.
     */
    public void navigateBack() {
        // Looked up under this screen's own name, the same name passed to savePreviousScreen in
        // onPageNameChanged.
        if (AppManager.getInstance().getPreviousScreen("AlarmCenterFrg").equals("TOPFrg")) {
            view.showTop("AlarmCenterFrg");
        } else {
            view.defaultBackPressed();
        }
    }

    /* View Listeners */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                navigateBack();
                break;
            case R.id.bt_jp_correspondence:
            case R.id.bt_365:
            case R.id.tr_view:
                spinnerLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_spinner_item:
                // The tapped row takes the old selection's name, so the dropdown keeps listing
                // each area except the shown one.
                TextView text = (TextView) v;
                String newCountry = text.getText().toString();
                String previous = selectedCountryText.getText().toString();
                selectedCountryText.setText(newCountry);
                text.setText(previous);
                spinnerLayout.setVisibility(View.GONE);
                applyCountrySelection(newCountry);
                break;
            case R.id.iv_select:
            case R.id.tv_select:
                // The arrow and the selection text both toggle the dropdown open or closed.
                spinnerLayout.setVisibility(spinnerLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        // Only ACTION_DOWN acts: a touch on the country list always closes the dropdown, while
        // elsewhere only touches outside its bounds do.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (v.getId() == R.id.rv_country) {
                spinnerLayout.setVisibility(View.GONE);
            } else {
                if (isOutsideSpinner(motionEvent.getX(), motionEvent.getY())) {
                    spinnerLayout.setVisibility(View.GONE);
                }
            }
        }

        // Returning false leaves the event unconsumed, so scrolling and clicks still reach the
        // views.
        return false;
    }
}
