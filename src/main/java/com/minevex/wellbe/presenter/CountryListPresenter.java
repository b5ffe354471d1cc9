/*
 * Loads the country list once from a bundled JSON asset, caches it in areas and tells the view
 * when it is ready. loadData reads the asset on a background thread only when the cache is null or
 * empty, then calls populateCountries on the main thread. getArea and getAreas read the cache, so
 * that load must have finished first.
 */
package com.minevex.wellbe.presenter;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.minevex.wellbe.WellBeApplication;
import com.minevex.wellbe.model.CountryArea;
import com.minevex.wellbe.view.contract.AlarmCenterView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class CountryListPresenter extends BasePresenter<AlarmCenterView> {
    
    private static final String TAG = "CountryListPresenter";

    /**
     * Cache shared by loadData, getArea and getAreas; it stays null until the first successful
     * load.
     */
    private CountryArea[] areas;

    public CountryListPresenter(AlarmCenterView view, Context context) {
        super(view, context);
    }

    /**
     * Returns null when opening, reading or parsing fails; on success it also stores the result in
     * areas itself.
     */
    private CountryArea[] loadCountries() {
        Log.d(TAG, "getCountryList...");
        try {
            InputStream is = WellBeApplication.getInstance().getAssets().open("data/country.json");
            int len;
            byte[] buffer = new byte[1024];
            // collect all bytes first so multi-byte characters are not split between chunks
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // read returns -1 at end of stream, which ends the loop.
            while ((len = is.read(buffer)) > 0) {
                bytes.write(buffer, 0, len);
            }
            is.close();
            String json = new String(bytes.toByteArray());
            Gson gson = new Gson();
            areas = gson.fromJson(json, CountryArea[].class);
            Log.d(TAG, "getCountryList...Done: areas: " + areas.length);
            return areas;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * position must lie between 0 and areas.length - 1, and loadData must have completed.
     */
    public CountryArea getArea(int position) {
    	return areas[position];
    }

    public void loadData() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                Log.d(TAG, "initData...");
                if (areas == null || areas.length == 0) {
                    areas = loadCountries();
                }
                if (areas == null) {
                    throw new NullPointerException("areas has null");
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                view.populateCountries();
            }
        }.execute();
    }

    public CountryArea[] getAreas() {
        return areas;
    }
}
