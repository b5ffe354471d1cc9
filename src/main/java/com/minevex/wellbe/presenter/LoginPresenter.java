/*
 * Logs a member in against the server and, on success, keeps the member card and an access expiry
 * time in AppManager storage. login records requestCode and posts the credentials with this
 * presenter as the callback, and onSuccess parses the body into ApiResponse and branches on
 * statusCode. Status 200 stores the expiry and then either saves the card or opens the top menu
 * directly. The listed error codes show a dialog with the failure count. Any other status, a null
 * response or a parse error goes to onFailed, which shows a generic API error dialog.
 */
package com.minevex.wellbe.presenter;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.wellbe_medic.WellBeMedicalCommunicationServices.R;
import com.minevex.wellbe.AppManager;
import com.minevex.wellbe.WellBeApplication;
import com.minevex.wellbe.model.ApiResponse;
import com.minevex.wellbe.model.MemberCard;
import com.minevex.wellbe.service.ServiceRequest;
import com.minevex.wellbe.view.contract.ForgetView;

import okhttp3.Response;

public class LoginPresenter extends BasePresenter<ForgetView> {
	/**
	 * Set by login before the request goes out, and read by onSuccess to decide whether the
	 * reply's card is saved.
	 */
	private String requestCode;

	public LoginPresenter(ForgetView view, Context context) {
		super(view, context);
	}

	/**
	 * The card text is read back by MemberCardPresenter, and the member number is stored
	 * separately. The top menu opens after both are saved.
	 */
	private void saveMemberCard(MemberCard card) {
		Log.d(LoginPresenter.class.getSimpleName(), "saveMemberCardInfo .." + card.toString());
		AppManager.getInstance().setValue("MEMBER_CARD", card.toString());
		AppManager.getInstance().setValue("MEMBER_NO", card.getMemberNo());
		view.onLoginSuccess();
	}

	@Override
	public void onFailed(Exception e, String requestTag) {
		super.onFailed(e, requestTag);
		// Passes an empty string where the status branches pass the failure count.
		AppManager.getInstance().showErrorDialog(getContext(false), R.string.txt_title_error3, R.string.text_api_error, "");
	}

	/**
	 * Without a network the dialog is shown and requestCode keeps its previous value.
	 */
	public void login(String memberNo, String password, String deviceUuid, String osType, String requestCode) {
		if (!AppManager.getInstance().isNetworkAvailable()) {
			AppManager.getInstance().showErrorDialog(getContext(false), R.string.txt_title_error3, R.string.text_network2);
			return;
		}

		this.requestCode = requestCode;
		ServiceRequest request = new ServiceRequest("POST", LoginPresenter.class.getSimpleName() + "_Login");
		request.setPath("/common/login?");
		request.addParam("member_no", memberNo).addParam("password", password);
		request.addParam("device_uuid", deviceUuid).addParam("os_type", osType);
		request.addParam("request_code", requestCode);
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
			MemberCard card;
			ApiResponse apiResponse = new Gson().fromJson(response.body().string(), ApiResponse.class);

			switch (apiResponse.getStatusCode()) {
			case 200:
				// access stays valid for 48 hours
				AppManager.getInstance().setValue("ACCESS_TIME_KEY", (System.currentTimeMillis()  + 172800000L) + "" );
				// The expiry is already stored at this point, even when the card turns out to be
				// missing or requestCode is "1" with another resultCode. The offset 172800000 is
				// 48 × 60 × 60 × 1000 ms.
				if(!requestCode.equals("1")) card = apiResponse.getData();
				else{
					// With requestCode "1" a card is saved only when resultCode is 1. Otherwise
					// the top menu opens without saving.
					if(apiResponse.getResultCode() == 1) card = apiResponse.getData();
					else{
						view.onLoginSuccess();
						return;
					}
				}
				// card must be non-null. A 200 without data throws here and ends in onFailed.
				saveMemberCard(card);
				break;
			// Same grouping as the confirm-code flow, but with the login title and message; the
			// count goes in as text.
			case 400:
			case 403:
			case 404:
			case 223:
				AppManager.getInstance().showErrorDialog(getContext(false), R.string.txt_title_error3, R.string.text_400403_error, apiResponse.getNumberFailRequest() + "");
				break;
			case 406:
				AppManager.getInstance().showErrorDialog(getContext(false), R.string.txt_title_error3, R.string.text_406_error, apiResponse.getNumberFailRequest() + "");
				break;
				
			case 224:
				AppManager.getInstance().showErrorDialog(getContext(false), R.string.txt_title_error3, R.string.text_224_error, apiResponse.getNumberFailRequest() + "");
				break;
			case 225:
				AppManager.getInstance().showErrorDialog(getContext(false), R.string.txt_title_error3, R.string.text_225_error, apiResponse.getNumberFailRequest() + "");
				break;
			// 500 and 501 show fixed messages without the count.
			case 500:
				AppManager.getInstance().showErrorDialog(getContext(false), R.string.txt_title_error3, R.string.text_500_error);
				break;
			case 501:
				AppManager.getInstance().showErrorDialog(getContext(false), R.string.txt_title_error3, R.string.text_501_error);
				break;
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
