/*
 * Loads the video list from the bundled data/video.json asset, parses it with Gson into a Notice
 * array and caches it in the videos field. loadData does this on an AsyncTask background thread
 * and then calls the LoginView's onVideosLoaded on the main thread. getVideos returns the cached
 * array, which stays null until a load has succeeded.
 */
package com.minevex.wellbe.presenter;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.minevex.wellbe.WellBeApplication;
import com.minevex.wellbe.model.Notice;
import com.minevex.wellbe.view.contract.LoginView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class VideoPresenter extends BasePresenter<LoginView> {

    private static final String TAG = "VideoPresenter";
    private Notice[] videos;

    public VideoPresenter(LoginView loginView, Context context) {
        super(loginView, context);
    }

    /**
     * Reads the whole asset into memory before parsing. Any failure is logged and null is
     * returned, including an empty file, where Gson yields null and videos.length throws.
     */
    private Notice[] loadVideoList() {
        Log.d(TAG, "parseVideoList...");
        try {
            InputStream is = WellBeApplication.getInstance().getAssets().open("data/video.json");
            int readSize;
            byte[] buffer = new byte[1];
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            while ((readSize = is.read(buffer)) > 0) {
                output.write(buffer, 0, readSize);
            }
            is.close();
            // decode all bytes at once so multi-byte characters stay intact
            String data = new String(output.toByteArray());

            Gson gson = new Gson();
            videos = gson.fromJson(data, Notice[].class);
            Log.d(TAG, "parseVideoList...Done: videos: " + videos.length);
            return videos;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public void loadData() {

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                Log.d(TAG, "initData...");
                // A non-empty cached list is reused, so repeated loadData calls read the asset
                // only once.
                if (videos == null || videos.length == 0) {
                    videos = loadVideoList();
                }

                if (videos == null) {
                    // Throwing here stops the task before onPostExecute, so onVideosLoaded is
                    // called only once a list is present.
                    throw new NullPointerException("videos has null");
                }

                return null;
            }

            protected void onPostExecute(Void result) {
                view.onVideosLoaded();
            }
        }.execute();
    }

    public Notice[] getVideos()
    {
        return videos;
    }
}
