/*
 * Base for the app's RecyclerView adapters. For each new row it inflates the layout from
 * getLayoutRes and builds the holder from createHolderForType, which fall back to getLayoutId and
 * createHolder. Subclasses supply those two and the binding, and may override the type hooks to
 * give the last row its own layout and holder.
 */
package com.minevex.wellbe.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minevex.wellbe.view.contract.BaseView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T extends BaseView, E, G extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected T listener;
    protected Context context;

    List<E> items;

    protected  View expandedView;

    /**
     * Copies the items into a new list. A null list gives an empty adapter, and later changes to
     * the caller's list don't show here.
     */
    public BaseListAdapter(Context context, List<E> items, T listener) {
        this.listener = listener;
        this.items = new ArrayList<>();
        if (items != null) {
            this.items.addAll(items);
        }
        this.context = context;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    protected abstract int getLayoutId();

    protected abstract  G createHolder(View view);

    // The last row gets its own view type (1).
    @Override
    public int getItemViewType(int position) {
        // Every other row keeps RecyclerView.Adapter's default type 0.
        return position == items.size() - 1 ? 1 : super.getItemViewType(position);
    }

    protected G createHolderForType(int viewType, View view) {
        return createHolder(view);
    }

    @Override
    public G onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = getLayoutRes(viewType);
        View v = LayoutInflater.from(context).inflate(layout, parent, false);
        return createHolderForType(viewType, v);
    }

    protected int getLayoutRes(int viewType) {
        return getLayoutId();
    }
}
