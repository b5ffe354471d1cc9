/*
 * Requests a confirmation code for a member number and turns the server reply into view callbacks
 * or error dialogs. sendConfirmCode posts the request with this presenter as the callback.
 * onSuccess parses the body into ApiResponse and branches on statusCode: 200 calls
 * onConfirmCodeSent, and the listed error codes only show a dialog. Everything else ends in
 * onFailed.
 */
package com.minevex.wellbe.presenter;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.wellbe_medic.WellBeMedicalCommunicationServices.R;
import com.minevex.wellbe.AppManager;
import com.minevex.wellbe.WellBeApplication;
import com.minevex.wellbe.model.ApiResponse;
import com.minevex.wellbe.service.ServiceRequest;
import com.minevex.wellbe.view.contract.HomeView;

import okhttp3.Response;

public class ConfirmCodePresenter extends BasePresenter<HomeView> {

	public ConfirmCodePresenter(HomeView view, Context context) {
		super(view, context);
	}

	/**
	 * Every failure, including null responses and unlisted statuses, is reported to the view.
	 */
	@Override
	public void onFailed(Exception e, String requestTag) {
		super.onFailed(e, requestTag);
		view.onConfirmCodeFailed();
	}

	/**
	 * With no network the error dialog is shown and no request is sent, so no callback follows.
	 */
	public void sendConfirmCode(String memberNo) {
		if (!AppManager.getInstance().isNetworkAvailable()) {
			AppManager.getInstance().showErrorDialog(getContext(false), R.string.txt_title_error2, R.string.text_network2);
			return;
		}
		ServiceRequest request = new ServiceRequest("POST", LoginPresenter.class.getSimpleName());
		request.setPath("/common/send-confirm-code?");
		request.addParam("member_no", memberNo).addParam("device_uuid", AppManager.getInstance().getDeviceUuid()).addParam("os_type", "Android");
		WellBeApplication.getInstance().sendRequest(request, this);
	}

	@Override
	public void onSuccess(String requestTag, Response response) {
		Log.d(LoginPresenter.class.getSimpleName(), "doSuccess .." + response);
		if (response == null) {
			onFailed(new NullPointerException(), requestTag);
			return;
		}

		try {
			// Reading the body consumes it. Read or parse errors go through onFailed.
			ApiResponse apiResponse = new Gson().fromJson(response.body().string(), ApiResponse.class);
			// Only statusCode is read; resultCode and data are ignored for this request.
			switch (apiResponse.getStatusCode()) {
			case 200:
				view.onConfirmCodeSent();
				break;
			// These four codes share one message. The failure count is passed as text, so a
			// numberFailRequest of 3 becomes the argument "3". None of the dialog branches calls
			// onConfirmCodeFailed.
			case 400:
			case 403:
			case 404:
			case 223:
				AppManager.getInstance().showErrorDialog(getContext(false), R.string.txt_title_error2, R.string.text_400403_forget_error, apiResponse.getNumberFailRequest() + "");
				break;
			// 406, 224 and 225 each have their own message but pass the failure count the same
			// way.
			case 406:
				AppManager.getInstance().showErrorDialog(getContext(false), R.string.txt_title_error2, R.string.text_406_error, apiResponse.getNumberFailRequest() + "");
				break;
			
			case 224:
				AppManager.getInstance().showErrorDialog(getContext(false), R.string.txt_title_error2, R.string.text_224_error, apiResponse.getNumberFailRequest() + "");
				break;
			case 225:
				AppManager.getInstance().showErrorDialog(getContext(false), R.string.txt_title_error2, R.string.text_225_error, apiResponse.getNumberFailRequest() + "");
				break;
			// Server-error codes 500 and 501 show a message with no failure count.
			case 500:
				AppManager.getInstance().showErrorDialog(getContext(false), R.string.txt_title_error2, R.string.text_500_error);
				break;
			case 501:
				AppManager.getInstance().showErrorDialog(getContext(false), R.string.txt_title_error2, R.string.text_501_error);
				break;
			// Unlisted statuses go through onFailed, which triggers onConfirmCodeFailed.
			default:
				onFailed(new NullPointerException(), requestTag);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			onFailed(e, requestTag);
		}
	}
}
