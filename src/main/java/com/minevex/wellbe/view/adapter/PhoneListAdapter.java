/*
 * Lists countries with their phone numbers for an AlarmCenterView. The base adapter's last-row
 * type picks a separate end layout and holder constructor for that row, which also carries an end
 * label. Each bind refills the row's container with one tappable view per number. Tapping a number
 * dials it; tapping the country text asks the listener to hide its spinner.
 */
package com.minevex.wellbe.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellbe_medic.WellBeMedicalCommunicationServices.R;
import com.minevex.wellbe.WellBeApplication;
import com.minevex.wellbe.model.Country;
import com.minevex.wellbe.view.contract.AlarmCenterView;

import java.util.List;

public class PhoneListAdapter extends BaseListAdapter<AlarmCenterView, Country, RecyclerView.ViewHolder> {

    class PhoneViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView flagView;
        private LinearLayout phoneContainer;
        private View divider;

        TextView endLabel;

        /**
         * Builds the last row's holder from the end layout, which also has the tv_end label;
         * divider stays null here.
         */
        PhoneViewHolder(int type, View itemView) {
            super(itemView);
            if(type == 1) {
                endLabel = (TextView) itemView.findViewById(R.id.tv_end);
                flagView = (TextView) itemView.findViewById(R.id.tv_flag);
                flagView.setOnClickListener(this);
                phoneContainer = (LinearLayout) itemView.findViewById(R.id.ln_phone);
            }
        }

        PhoneViewHolder(View itemView) {
            super(itemView);
            flagView = (TextView) itemView.findViewById(R.id.tv_flag);
            flagView.setOnClickListener(this);
            phoneContainer = (LinearLayout) itemView.findViewById(R.id.ln_phone);
            divider = itemView.findViewById(R.id.iv_line);
        }

        private void addPhone(final String phone) {
            // Inflated without a parent, so the layout params are given when adding it:
            // MATCH_PARENT in both directions.
            View v = View.inflate(PhoneListAdapter.this.context, R.layout.view_item_phone,null);
            TextView textView = (TextView) v.findViewById(R.id.tv_phone);
            textView.setText(phone);
            // The holder handles these clicks too, and tells them from flag clicks by view id.
            textView.setOnClickListener(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            phoneContainer.addView(v, params);
        }

        void bindPhones(final String[] phones) {
            // Cleared first because holders are reused; otherwise a recycled row would keep the
            // previous country's numbers.
            phoneContainer.removeAllViews();
            // Every number but the last gets " or", so {"112", "999"} shows as "112 or" and "999".
            // The array needs at least one number, since the last is read at phones.length - 1.
            for (int i = 0; i < phones.length - 1; i++) {
                addPhone(phones[i] + " or");
            }
            addPhone(phones[phones.length - 1]);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_phone:
                    String phone = ((TextView) v).getText().toString();
                    // Strips the " or" added in bindPhones, so "112 or" dials "112".
                    listener.dialNumber(phone.replace(" or", ""));
                    break;
                case R.id.tv_flag:
                    listener.hideSpinner();
                    break;
            }
        }
    }

    public PhoneListAdapter(Context context, List<Country> list, AlarmCenterView listener) {
        super(context, list, listener);
    }

    @Override
    public int getItemViewType(int position) {
        // Keeps the base rule: the last row is type 1 and the others are 0.
        return super.getItemViewType(position);
    }

    @Override
    protected RecyclerView.ViewHolder createHolderForType(int viewType, View view) {
        return createTypedHolder(viewType,view);
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View view) {
        return createPhoneHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PhoneViewHolder phoneHolder = (PhoneViewHolder) holder;
        phoneHolder.flagView.setText(items.get(position).getCountry());
        if (position == items.size() - 1) {
            // endLabel is set only by the end-row constructor, so it is null for the other rows.
            if (phoneHolder.endLabel != null) {
                phoneHolder.endLabel.setText(WellBeApplication.getInstance().getText(R.string.txt_end));
            }
        }
        phoneHolder.bindPhones(items.get(position).getPhone());
    }

    public void updateList(List<Country> countries) {
        // Refills the adapter's own copy in place. countries must not be null, as addAll would
        // throw after the list was already cleared.
        items.clear();
        items.addAll(countries);
    }

    protected PhoneViewHolder createTypedHolder(int viewType, View view) {
        if(viewType == 1) {
            return new PhoneViewHolder(viewType, view);
        } else {
            return createPhoneHolder(view);
        }
    }

    protected PhoneViewHolder createPhoneHolder(View view) {
        return new PhoneViewHolder(view);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        if(viewType == 1) {
            return R.layout.view_country_end_item;
        }
        return getLayoutId();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_country_item;
    }
}
