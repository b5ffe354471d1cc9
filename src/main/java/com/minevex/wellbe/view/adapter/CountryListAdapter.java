/*
 * Shows states as expandable rows, each holding a nested list of regions. The open row's position
 * is kept as a string under COUNTRY_KEY in AppManager and reread on every bind, so it decides
 * which row is open once rows are rebound. A click first closes the row recorded as expanded,
 * along with the region selection under it. It then opens the tapped row, unless that row was the
 * one visibly open.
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
import com.minevex.wellbe.model.Region;
import com.minevex.wellbe.model.State;
import com.minevex.wellbe.view.contract.RegisterView;

import java.util.ArrayList;
import java.util.List;

public class CountryListAdapter extends BaseListAdapter<RegisterView, State, RecyclerView.ViewHolder> {

    class CountryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Set at each bind, and stored under COUNTRY_KEY when this row opens.
         */
        int position;
        TextView nameView;
        ImageView arrowView;
        View rootView;
        RecyclerView regionList;
        TableRow  row;

        CountryViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            nameView = (TextView) itemView.findViewById(R.id.tv_expand);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_expand);
            regionList = (RecyclerView) itemView.findViewById(R.id.rv_expand);
            row = (TableRow) itemView.findViewById(R.id.tr_expand_item);
            row.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            boolean open = false;

            if(expandedView != null){
                // True only when this row is still recorded as expanded but its list is hidden, as
                // after a rebind collapsed it; the tap then reopens it.
                open = expandedView == rootView && expandedView.findViewById(R.id.rv_expand).getVisibility() == View.GONE;
                expandedView.findViewById(R.id.rv_expand).setVisibility(View.GONE);
                ImageView arrow = (ImageView) expandedView.findViewById(R.id.iv_expand);
                arrow.setImageLevel(0);
                RecyclerView regionList = (RecyclerView) expandedView.findViewById(R.id.rv_expand);
                RegionListAdapter adapter = (RegionListAdapter) regionList.getAdapter();
                // This is the RegionListAdapter set by bindRegions; its collapse clears REGION_KEY
                // and closes any open district.
                adapter.collapse();
                AppManager.getInstance().removeValue("COUNTRY_KEY");
            }
            // Example: row 2 is open and row 2 is tapped, so open is false and the row stays
            // closed with COUNTRY_KEY gone. Tapping it again finds its list hidden and reopens it.
            if (expandedView == null || expandedView != rootView || open) {
                expandHolder(this);
                AppManager.getInstance().setValue("COUNTRY_KEY", position + "");
            }
        }
    }

    /**
     * Stored open position, or -1 for none; it also decides the selected flag each region list
     * gets.
     */
    private int selectedCountry;

    public CountryListAdapter(Context context, List<State> list, RegisterView listener) {
        super(context, list, listener);

        selectedCountry = readSelectedCountry();
    }

    private void bindRegions(RecyclerView recyclerView, String countryName, ArrayList<Region> regions, int position) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The state's position goes down as the region list's countryId.
        RegionListAdapter adapter = new RegionListAdapter(context, countryName ,regions,listener, position, selectedCountry == position);
        recyclerView.setAdapter(adapter);
    }

    private void collapseHolder(CountryViewHolder holder) {
        holder.regionList.setVisibility(View.GONE);
        holder.arrowView.setImageLevel(0);
    }

    private void expandHolder(CountryViewHolder holder) {
        holder.regionList.setVisibility(View.VISIBLE);
        holder.arrowView.setImageLevel(1);
        expandedView = holder.rootView;
    }

    /**
     * A stored "3" gives 3. A missing key, or text that doesn't parse, gives -1, which matches no
     * row.
     */
    private int readSelectedCountry() {
        String country = AppManager.getInstance().getValue("COUNTRY_KEY");

        if (country == null) {
            return -1;
        }
        try {
            return  Integer.parseInt(country);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return -1;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View view) {
        return createCountryHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CountryViewHolder countryHolder = (CountryViewHolder) holder;
        State state = items.get(position);
        countryHolder.nameView.setText(state.getName());
        countryHolder.position = position;
        // Reread on every bind, so a choice that a click stored after construction is used.
        selectedCountry = readSelectedCountry();
        // A new region adapter per bind keeps a recycled holder from showing another state's
        // regions.
        bindRegions(countryHolder.regionList, state.getName(), state.getRegions(), position);
        if (selectedCountry == position) {
            expandHolder(countryHolder);
        }
        else {
            collapseHolder(countryHolder);
        }


    }

    protected CountryViewHolder createCountryHolder(View view) {
        return new CountryViewHolder(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_expand;
    }
}
