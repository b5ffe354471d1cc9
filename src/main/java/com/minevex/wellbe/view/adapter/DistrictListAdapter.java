/*
 * Lists a region's districts as indented, gray-styled rows that each expand into a nested list of
 * hospitals. The open row's position is stored under DISTRICT_KEY in AppManager and reread at
 * every bind, but it opens a row only when the adapter was built with selected true. The parent
 * region list calls collapse to close the open row and clear that key.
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
import com.minevex.wellbe.WellBeApplication;
import com.minevex.wellbe.model.District;
import com.minevex.wellbe.model.Hospital;
import com.minevex.wellbe.view.contract.RegisterView;

import java.util.ArrayList;

public class DistrictListAdapter extends BaseListAdapter<RegisterView, District, RecyclerView.ViewHolder> {

    class DistrictViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        public int position;
        TextView nameView;
        ImageView arrowView;
        View rootView;
        RecyclerView hospitalList;
        TableRow row;
        View backgroundView;
        View stickView;

        DistrictViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            nameView = (TextView) itemView.findViewById(R.id.tv_expand);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_expand);
            hospitalList = (RecyclerView) itemView.findViewById(R.id.rv_expand);
            backgroundView = itemView.findViewById(R.id.view_bg);
            // These colors and the padding come from adapter fields that the adapter's constructor
            // sets before any holder can be created.
            backgroundView.setBackgroundColor(textColor);
            nameView.setTextColor(textColor);
            nameView.setBackgroundColor(backgroundColor);
            arrowView.setBackgroundColor(backgroundColor);

            // getDimension gives pixels as a float and the cast truncates, so 24.75 becomes 24.
            // The left padding indents district rows under their region.
            itemView.setPadding((int) paddingLeft,0,0,0);

            stickView = itemView.findViewById(R.id.view_stick);
            row = (TableRow) itemView.findViewById(R.id.tr_expand_item);
            row.setBackgroundColor(AppManager.highlightColor);
            stickView.setBackgroundColor(textColor);
            row.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            boolean open = false;

            if(expandedView != null){
                // Same rule as the region list: open is true only when the tapped row is still
                // recorded as expanded but its list is hidden, so the tap reopens it instead of
                // leaving it shut.
                open = expandedView == rootView && expandedView.findViewById(R.id.rv_expand).getVisibility() == View.GONE;
                // collapse also removes DISTRICT_KEY, so closing the open row by tapping it leaves
                // no stored district.
                collapse();
            }
            if (expandedView == null || expandedView != rootView || open) {
                showExpanded(this);
                AppManager.getInstance().setValue("DISTRICT_KEY", position + "");
            }
        }
    }

    private final String countryName;
    private final String regionName;
    /**
     * Positions of the parent region and country rows, passed on unchanged to each hospital list.
     */
    private int regionId;
    private int countryId;
    private int textColor;
    private int backgroundColor;
    /**
     * True only when this list's region and its country are the stored ones. Without it, a stored
     * district index would open a row in every region's list.
     */
    private final boolean selected;
    private float paddingLeft;
    private int selectedDistrict;

    /**
     * Reads colors and padding from the application's resources, not from the given context.
     */
    public DistrictListAdapter(Context context, String countryName, String regionName, ArrayList<District> districtList, RegisterView listener, int regionId, int countryId, boolean selected) {
        super(context, districtList, listener);
        this.countryName = countryName;
        this.regionName = regionName;
        textColor = WellBeApplication.getInstance().getResources().getColor(R.color.gray_text);
        backgroundColor = WellBeApplication.getInstance().getResources().getColor(R.color.gray_super_light);
        paddingLeft = WellBeApplication.getInstance().getResources().getDimension(R.dimen.padding_left);
        this.regionId = regionId;
        this.countryId = countryId;
        this.selected = selected;
        selectedDistrict = readSelectedDistrict();
    }

    private void bindHospitals(RecyclerView hospitalList, ArrayList<Hospital> hospitals, int position) {
        hospitalList.setLayoutManager(new LinearLayoutManager(context));
        // The district's position goes down as the hospital list's districtId, next to the region
        // and country positions.
        HospitalListAdapter adapter = new HospitalListAdapter(context, countryName, regionName, hospitals, listener, position, regionId, countryId);
        hospitalList.setAdapter(adapter);
    }

    private void showExpanded(DistrictViewHolder holder) {
        holder.hospitalList.setVisibility(View.VISIBLE);
        holder.stickView.setVisibility(View.VISIBLE);
        holder.arrowView.setImageLevel(1);

        expandedView = holder.rootView;
    }

    /**
     * A missing or unparsable DISTRICT_KEY gives -1, which matches no row; "1" gives 1.
     */
    private int readSelectedDistrict() {
        String district = AppManager.getInstance().getValue("DISTRICT_KEY");

        if (district == null) {
            return -1;
        }
        try {
            return Integer.parseInt(district);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return -1;

    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View view) {
        return createDistrictHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DistrictViewHolder districtHolder = (DistrictViewHolder) holder;
        District district = items.get(position);
        districtHolder.nameView.setText(district.getName());
        districtHolder.position = position;
        // A new hospital adapter per bind keeps a recycled holder from showing another district's
        // hospitals.
        bindHospitals(districtHolder.hospitalList, district.getHospitals(), position);
        selectedDistrict = readSelectedDistrict();
        if (selectedDistrict == position &&selected) {
            showExpanded(districtHolder);
        }
        else {
            // Collapses explicitly so a recycled holder does not stay open for a different district.
            districtHolder.hospitalList.setVisibility(View.GONE);
            districtHolder.stickView.setVisibility(View.GONE);
            districtHolder.arrowView.setImageLevel(0);
        }
    }

    protected DistrictViewHolder createDistrictHolder(View view) {
        return new DistrictViewHolder(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_expand;
    }

    public void collapse() {
        // The key is removed even when no row is open. expandedView keeps pointing at the closed
        // row, which the click handler's visibility test relies on.
        AppManager.getInstance().removeValue("DISTRICT_KEY");
        if (expandedView == null) {
            return;
        }
        View v = expandedView.findViewById(R.id.rv_expand);
        v.setVisibility(View.GONE);
        expandedView.findViewById(R.id.view_stick).setVisibility(View.GONE);
        ImageView arrowView = (ImageView) expandedView.findViewById(R.id.iv_expand);
        arrowView.setImageLevel(0);
    }
}
