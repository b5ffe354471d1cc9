/*
 * Shows notices as numbered video rows and reports a tapped row's id and title to a LoginView
 * listener. Creation runs through the base adapter: type 1 picks view_video_last_item and a
 * VideoEndViewHolder, while other types get view_video_item and a plain VideoViewHolder. Binding
 * fills the same three text views for both kinds and sets the id and title that each kind's click
 * handler reads.
 */
package com.minevex.wellbe.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellbe_medic.WellBeMedicalCommunicationServices.R;
import com.minevex.wellbe.model.Notice;
import com.minevex.wellbe.view.contract.LoginView;

import java.util.Arrays;

/**
 * Lists notices as videos. The last notice uses its own layout and holder, which keep its id and
 * title in fields of their own.
 */
public class VideoListAdapter extends BaseListAdapter<LoginView, Notice, RecyclerView.ViewHolder> {

    class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Filled at bind from the notice's content and name, and read on click.
         */
        String videoTitle;
        TextView titleView;
        TextView numberView;
        TextView timeView;
        String videoId;

        VideoViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_video_name);
            numberView = (TextView) itemView.findViewById(R.id.tv_video_number);
            timeView = (TextView) itemView.findViewById(R.id.tv_video_time);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            listener.onVideoSelected(videoId, videoTitle);
        }
    }
    class VideoEndViewHolder extends VideoViewHolder {

        /**
         * Filled only for the last row; the inherited videoId and videoTitle stay unset in this
         * holder.
         */
        String endVideoTitle;
        String endVideoId;

        VideoEndViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            listener.onVideoSelected(endVideoId, endVideoTitle);
        }
    }

    public VideoListAdapter(Context context, Notice[] notices, LoginView listener) {
        // Arrays.asList wraps the array and the base constructor copies it, so later changes to
        // the array don't show.
        super(context, Arrays.asList(notices), listener);

    }

    @Override
    protected RecyclerView.ViewHolder createHolderForType(int viewType, View view) {
        return createTypedHolder(viewType, view);
    }


    @Override
    protected RecyclerView.ViewHolder createHolder(View view) {
        return createVideoHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Goes through the base creation path, which calls the getLayoutRes and
        // createHolderForType overrides below.
        return inflateVideoHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Notice notice = items.get(position);
        // This split matches getItemViewType, where only the last position is type 1, so the cast
        // below meets the VideoEndViewHolder made for that type.
        if (position < items.size() - 1) {
            VideoViewHolder videoHolder = (VideoViewHolder) holder;
            videoHolder.titleView.setText(notice.getContent());
            // position + 1 is summed before the string is appended, so position 4 shows "5".
            videoHolder.numberView.setText(position+1 +"");
            videoHolder.timeView.setText(notice.getLength());
            videoHolder.videoTitle = notice.getContent();
            videoHolder.videoId = notice.getName();
        }
        else {
            VideoEndViewHolder endHolder = (VideoEndViewHolder) holder;
            endHolder.titleView.setText(notice.getContent());
            endHolder.numberView.setText(position+1 +"");
            endHolder.timeView.setText(notice.getLength());
            endHolder.endVideoTitle= notice.getContent();
            endHolder.endVideoId = notice.getName();
        }
    }

    protected VideoViewHolder createTypedHolder(int viewType, View view) {
        // Other types go through the base hook to createHolder, which makes a VideoViewHolder, so
        // the cast holds.
        return viewType == 1? new VideoEndViewHolder(view) : (VideoViewHolder) super.createHolderForType(viewType, view);
    }

    protected VideoViewHolder createVideoHolder(View view) {
        return new VideoViewHolder(view);
    }

    public VideoViewHolder inflateVideoHolder(ViewGroup parent, int viewType) {
        return (VideoViewHolder) super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return viewType == 1? R.layout.view_video_last_item : super.getLayoutRes(viewType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_video_item;
    }
}
