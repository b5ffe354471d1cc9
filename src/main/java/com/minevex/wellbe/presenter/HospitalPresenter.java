/*
 * Loads the state, region, district and hospital tree once from a bundled JSON asset and keeps it
 * in hospitals. loadData fills the cache off the main thread when it is null or empty, then
 * notifies the view. getHospitals hands out a list built from that cache.
 */
package com.minevex.wellbe.presenter;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.minevex.wellbe.WellBeApplication;
import com.minevex.wellbe.model.State;
import com.minevex.wellbe.view.contract.RegisterView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class HospitalPresenter extends BasePresenter<RegisterView> {

	/**
	 * Null until a load succeeds; loadHospitals assigns it directly as well as returning it.
	 */
	private State[] hospitals;

	public HospitalPresenter(RegisterView view, Context context) {
		super(view, context);
	}

	private State[] loadHospitals() {
		Log.d("HospitalPresenter", "getHospitalList...");
		try {
			InputStream is = WellBeApplication.getInstance().getAssets().open("data/hospital.json");
			int len;
			byte[] buffer = new byte[1024];
			// collect all bytes first so multi-byte characters are not split between chunks
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			while ((len = is.read(buffer)) > 0) {
				bytes.write(buffer, 0, len);
			}
			is.close();
			// The bytes are decoded with the platform default charset.
			String json = new String(bytes.toByteArray());
			Gson gson = new Gson();
			hospitals = gson.fromJson(json, State[].class);
			Log.d("HospitalPresenter", "getHospitalList...Done: hospitals: " + hospitals.length);
			return hospitals;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Loads in the background, then calls onHospitalsLoaded on the main thread. A failed load throws
	 * before that callback.
	 */
	public void loadData() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				Log.d("HospitalPresenter", "initData...");
				if (hospitals == null || hospitals.length == 0) {
					hospitals = loadHospitals();
				}
				if (hospitals == null) {
					throw new NullPointerException("hospitals has null");
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				view.onHospitalsLoaded();
			}
		}.execute();
	}

	/**
	 * Call only after onHospitalsLoaded, because a null cache makes Arrays.asList throw. The
	 * returned list is new, so adding or removing entries leaves the cached array unchanged.
	 */
	public ArrayList<State> getHospitals() {
		return new ArrayList<>(Arrays.asList(hospitals));
	}
}
