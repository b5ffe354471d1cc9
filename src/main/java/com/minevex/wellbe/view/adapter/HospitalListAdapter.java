/*
 * Lists a district's hospitals as plain rows with no nesting or expansion. Tapping a row stores
 * the whole path of positions (country, region, district and hospital) as strings in AppManager.
 * It then hands the chosen hospital, with its country and region names, to the RegisterView
 * listener.
 */
package com.minevex.wellbe.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.wellbe_medic.WellBeMedicalCommunicationServices.R;
import com.minevex.wellbe.AppManager;
import com.minevex.wellbe.model.Hospital;
import com.minevex.wellbe.view.contract.RegisterView;

import java.util.ArrayList;

public class HospitalListAdapter extends BaseListAdapter<RegisterView, Hospital, RecyclerView.ViewHolder> {

    class HospitalViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Set at each bind. It is stored as the hospital index and used to look up the tapped
         * item.
         */
        int position;
        TextView nameView;
        ImageView iconView;
        TableRow row;

        HospitalViewHolder(View itemView) {
            super(itemView);
            this.nameView = (TextView) itemView.findViewById(R.id.tv_expand);
            this.iconView = (ImageView) itemView.findViewById(R.id.iv_expand);
            this.row = (TableRow) itemView.findViewById(R.id.tr_expand_item);
            row.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // These ids are the parent rows' positions handed down the nested adapters. A tap on
            // the first hospital of the second district of the first region of the third country
            // stores 2, 0, 1 and 0.
            AppManager.getInstance().setValue("COUNTRY_KEY", countryId + "");
            AppManager.getInstance().setValue("REGION_KEY", regionId + "");
            AppManager.getInstance().setValue("DISTRICT_KEY", districtId + "");
            AppManager.getInstance().setValue("HOSPITAL_KEY", position + "");
            listener.onHospitalSelected(countryName, regionName,  items.get(position));
        }
    }

    private final String countryName;
    private final String regionName;
    /**
     * Positions of the parent district, region and country rows; the shown code never changes them
     * after construction.
     */
    private int districtId;
    private int regionId;
    private int countryId;

    public HospitalListAdapter(Context context, String countryName, String regionName, ArrayList<Hospital> hospitals, RegisterView listener, int districtId, int regionId, int countryId) {
        super(context, hospitals, listener);
        this.countryName = countryName;
        this.regionName = regionName;
        this.districtId = districtId;
        this.regionId = regionId;
        this.countryId = countryId;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View view) {
        return createHospitalHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HospitalViewHolder hospitalHolder = (HospitalViewHolder) holder;
        Hospital hospital = items.get(position);
        hospitalHolder.nameView.setText(hospital.getName());
        // The position must be refreshed here because RecyclerView reuses holders across rows.
        hospitalHolder.position = position;
    }

    protected HospitalViewHolder createHospitalHolder(View view) {
        return new HospitalViewHolder(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_expand_detail;
    }
}
