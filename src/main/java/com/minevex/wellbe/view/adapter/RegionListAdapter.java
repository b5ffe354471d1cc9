/*
 * Lists a country's regions as expandable rows, each holding a nested list of districts. The open
 * row's position is stored under REGION_KEY in AppManager and reread at every bind, but a row
 * opens from it only when this list belongs to the selected country. collapse clears that key and
 * passes the call down to the open district list, so closing a country closes the branch under it.
 */
package com.minevex.wellbe.view.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.wellbe_medic.WellBeMedicalCommunicationServices.R;
import com.minevex.wellbe.AppManager;
import com.minevex.wellbe.model.District;
import com.minevex.wellbe.model.Region;
import com.minevex.wellbe.view.contract.RegisterView;

import java.util.ArrayList;

public class RegionListAdapter extends BaseListAdapter<RegisterView, Region, RecyclerView.ViewHolder> {

    class RegionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public int position;
        TextView nameView;
        ImageView arrowView;
        View rootView;
        RecyclerView districtList;
        View stickView;
        TableRow row;

        RegionViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.nameView = (TextView) itemView.findViewById(R.id.tv_expand);
            this.arrowView = (ImageView) itemView.findViewById(R.id.iv_expand);
            districtList = (RecyclerView) itemView.findViewById(R.id.rv_expand);
            stickView = itemView.findViewById(R.id.view_stick);
            this.row = (TableRow) itemView.findViewById(R.id.tr_expand_item);

            row.setBackgroundColor(AppManager.highlightColor);
            row.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            boolean open = false;

            if(expandedView != null){
                // True only when this row is still recorded as expanded but its list is hidden, as
                // after a rebind or the parent's collapse; the tap then reopens it.
                open = expandedView == rootView && expandedView.findViewById(R.id.rv_expand).getVisibility() == View.GONE;
                collapse();
            }

            // Example: row 1 is open and row 1 is tapped, so open is false. collapse hides it and
            // clears REGION_KEY, and nothing reopens. On the next tap its list is hidden, so open
            // is true and the row opens with REGION_KEY set to "1".
            if (expandedView == null || expandedView != rootView || open) {
                expandHolder(this);
                AppManager.getInstance().setValue("REGION_KEY", position + "");
            }
        }
    }

    /**
     * Set by the parent as selectedCountry == its position. It gates both opening a row here and
     * the flag given to each district list.
     */
    private final boolean countrySelected;
    private final String countryName;
    private int countryId;
    private int selectedRegion = -1;

    public RegionListAdapter(Context context, String countryName, ArrayList<Region> regionList, RegisterView listener, int countryId, boolean selected) {
        super(context, regionList, listener);
        this.countryId = countryId;
        this.countryName = countryName;
        this.countrySelected = selected;
        selectedRegion = readSelectedRegion();
    }

    private void collapseHolder(RegionViewHolder holder) {
        holder.districtList.setVisibility(View.GONE);
        holder.stickView.setVisibility(View.GONE);
        holder.arrowView.setImageLevel(0);
    }

    private void expandHolder(RegionViewHolder holder) {
        holder.districtList.setVisibility(View.VISIBLE);
        holder.stickView.setVisibility(View.VISIBLE);
        holder.arrowView.setImageLevel(1);
        // Recorded for collapse and the click handler; nothing clears it when the row later
        // closes.
        expandedView = holder.rootView;
    }

    private int readSelectedRegion() {
        String region = AppManager.getInstance().getValue("REGION_KEY");

        if (region == null) {
            return -1;
        }
        try {
            return  Integer.parseInt(region);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return -1;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View view) {
        return createRegionHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RegionViewHolder regionHolder = (RegionViewHolder) holder;
        Region region = items.get(position);
        regionHolder.nameView.setText(region.getName());
        regionHolder.position = position;
        // Reread on each bind, so choices that clicks stored after construction take effect.
        selectedRegion = readSelectedRegion();
        // A new district adapter per bind keeps a recycled holder from showing another region's
        // districts.
        bindDistricts(regionHolder.districtList, countryName, region.getDistricts(), position);
        if (selectedRegion == position && countrySelected) {
            expandHolder(regionHolder);
        }
        else {
            collapseHolder(regionHolder);
        }
    }

    /**
     * Takes the region name from items by position, so position must index this list.
     */
    public void bindDistricts(RecyclerView districtList, String countryName, ArrayList<District> districts, int position) {
        Region region = items.get(position);
        String regionName = region.getName();
        districtList.setLayoutManager(new LinearLayoutManager(context));
        // The region's position is passed as regionId. The flag tells the district list it may
        // restore its stored row, only under the selected country.
        DistrictListAdapter adapter = new DistrictListAdapter(context, countryName, regionName, districts, listener, position, countryId, position == selectedRegion && countrySelected);
        districtList.setAdapter(adapter);
    }

    protected RegionViewHolder createRegionHolder(View view) {
        return new RegionViewHolder(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_expand;
    }

    public void collapse() {
        // Removed before the null check, so the key is cleared even when no row was open.
        AppManager.getInstance().removeValue("REGION_KEY");
        if (expandedView == null) {
            return;
        }
        expandedView.findViewById(R.id.view_stick).setVisibility(View.GONE);
        expandedView.findViewById(R.id.rv_expand).setVisibility(View.GONE);
        ImageView arrowView = (ImageView) expandedView.findViewById(R.id.iv_expand);
        arrowView.setImageLevel(0);
        RecyclerView districtList = (RecyclerView) expandedView.findViewById(R.id.rv_expand);
        // This adapter was set by bindDistricts when the row was bound; its collapse clears
        // DISTRICT_KEY.
        DistrictListAdapter adapter = (DistrictListAdapter) districtList.getAdapter();
        adapter.collapse();
    }
}
