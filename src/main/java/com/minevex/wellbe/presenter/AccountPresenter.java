/*
 * Sends the signup confirm-code and change-password POST requests and turns their JSON replies
 * into calls on a SplashView or error dialogs. Each request carries a tag (SIGNUP_TAG or
 * PASSWORD_TAG) that comes back with the response, and onSuccess branches on that tag and on the
 * status code to pick a dialog title and message or to notify the view. changePassword stores
 * requestCode in a field that onSuccess reads later, so a password response is handled correctly
 * only after changePassword has run on this instance. When there is no network, a dialog is shown
 * and nothing is sent.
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
import com.minevex.wellbe.view.contract.SplashView;

import okhttp3.Response;

public class AccountPresenter extends BasePresenter<SplashView> {

    private static final String TAG = "AccountPresenter";
    /**
     * Joining a String and an int gives the tags "AccountPresenter1" and "AccountPresenter2";
     * onSuccess compares tags with equals, so the two must stay distinct.
     */
    private static final String SIGNUP_TAG = TAG + 1;
    private static final String PASSWORD_TAG = TAG + 2;
    /**
     * Set by changePassword and read by onSuccess for PASSWORD_TAG responses; if it is still null
     * at that point, requestCode.equals throws inside the try and the response goes to onFailed.
     */
    private String requestCode;

    public AccountPresenter(SplashView splashView, Context context) {
        super(splashView, context);
    }

    /**
     * Stores the card as its toString form under the "MEMBER_CARD" key; a null card throws here,
     * and the caller's catch turns that into onFailed.
     */
    private void saveMemberCard(MemberCard memberCardInfo)
    {
        Log.d(TAG, "saveMemberCardInfo .." + memberCardInfo.toString());
        AppManager.getInstance().setValue("MEMBER_CARD", memberCardInfo.toString());
    }
    @Override
    public void onFailed(Exception error, String tag) {
        super.onFailed(error, tag);
        // Every failure ends in the same generic API error dialog after the base handling, whether
        // it comes from the network layer or, in onSuccess, from a null response, an unknown
        // status or a parse error.
        AppManager.getInstance().showErrorDialog(getContext(false), R.string.txt_title_error1, R.string.text_api_error, "");
    }

    public void changePassword(String memberNumber, String confirmCode, String password) {

        if (!AppManager.getInstance().isNetworkAvailable()) {
            AppManager.getInstance().showErrorDialog(getContext(false), R.string.txt_title_error1, R.string.text_network2);
        } else {
            // Concatenating with "" gives the string form of the returned value, so a value of 1
            // becomes "1", which onSuccess later tests for.
            requestCode =  "" + AppManager.getInstance().getMemberValue(memberNumber);

            ServiceRequest request = new ServiceRequest("POST", PASSWORD_TAG);
            request.setPath("/common/change-password?");
            // Values passed with true are URL-encoded because buildUrl puts every parameter in the
            // query string; the device, OS and request-code values go in as they are.
            request.addParam("member_no", memberNumber, true)
                    .addParam("confirm_cd", confirmCode, true)
                    .addParam("password", password, true)
                    .addParam("device_uuid", AppManager.getInstance().getDeviceUuid())
                    .addParam("os_type", "Android")
                    .addParam("request_code", requestCode)
            ;
            WellBeApplication.getInstance().sendRequest(request, this);
        }
    }

    /**
     * lastName and firstName must be non-null because they are trimmed before encoding;
     * surrounding spaces are dropped, so " Ann " is sent as "Ann".
     */
    public void sendSignupConfirmCode(String memberNumber, String lastName, String firstName, String emailAddress) {
        if (!AppManager.getInstance().isNetworkAvailable()) {
            AppManager.getInstance().showErrorDialog(getContext(false), R.string.txt_title_error2, R.string.text_network2);
        } else {
            ServiceRequest request = new ServiceRequest("POST", SIGNUP_TAG);

            request.setPath("/common/send-signup-confirm-code?");

            request.addParam("member_no", memberNumber, true)
                    .addParam("last_name", lastName.trim(), true)
                    .addParam("first_name", firstName.trim(), true)
                    .addParam("email_address", emailAddress, true)
                    .addParam("device_uuid", AppManager.getInstance().getDeviceUuid())
                    .addParam("os_type", "Android")
            ;

            WellBeApplication.getInstance().sendRequest(request, this);
        }
    }

    @Override
    public void onSuccess(String responseTag, Response response) {
        Log.d(TAG, "doSuccess .."+response);
        if(response == null)
        {
            onFailed(new NullPointerException(), responseTag);
            return;
        }
        try {
            Gson gson = new Gson();
            // The body can be read only once, so it is consumed here and parsed straight into an
            // ApiResponse; malformed JSON or a null apiResponse ends up in the catch below.
            ApiResponse apiResponse = gson.fromJson(response.body().string(),
                    ApiResponse.class);
            // Signup replies use the txt_title_error2 title and all others use txt_title_error1,
            // for the branches below that take titleId.
            int titleId;
            if(responseTag.equals(SIGNUP_TAG))
                titleId = R.string.txt_title_error2;
            else
                titleId = R.string.txt_title_error1;
            switch (apiResponse.getStatusCode()) {
                // Java matches the named cases whatever their order, so default only catches
                // status codes not listed below, and those are reported through onFailed.
                default:
                    onFailed(new NullPointerException(), responseTag);
                    break;
                case 200:
                    MemberCard memberCard;
                    // A 200 with the "KEY15" tag is treated the same as a signup reply.
                    if (responseTag.equals(SIGNUP_TAG)||responseTag.equals("KEY15")) {

                        view.onSignupCodeSent();
                    }
                    else if(responseTag.equals(PASSWORD_TAG))
                    {
                        // When requestCode is anything but "1", the returned card is always saved;
                        // when it is "1", the card is saved only if the result code is 1, so a
                        // result code of 0 skips the save. onPasswordChanged runs in both cases.
                        if (!requestCode.equals("1")) {
                            memberCard = apiResponse.getData();
                            saveMemberCard(memberCard);
                        } else if (apiResponse.getResultCode() == 1) {
                            memberCard = apiResponse.getData();
                            saveMemberCard(memberCard);
                        }
                        view.onPasswordChanged();

                    }
                    break;
                case 500:
                    AppManager.getInstance().showErrorDialog(getContext(false), titleId, R.string.text_500_error);
                    break;
                case 501:
                    AppManager.getInstance().showErrorDialog(getContext(false), titleId, R.string.text_501_error);
                    break;
                case 400:
                // 400, 403 and 404 share one branch whose message depends on the tag; a tag that
                // matches none of the three shows nothing.
                case 403:
                case 404:
                    if(responseTag.equals(SIGNUP_TAG)) {
                        AppManager.getInstance().showErrorDialog(getContext(false), R.string.txt_title_error2, R.string.text_400403_confirm_error, "" + apiResponse.getNumberFailRequest());
                    }
                    else if(responseTag.equals(PASSWORD_TAG) )
                    {
                        AppManager.getInstance().showErrorDialog(getContext(false), titleId, R.string.text_400403_register_error, "" + apiResponse.getNumberFailRequest());
                    }
                    else if(responseTag.equals("KEY15"))
                        AppManager.getInstance().showErrorDialog(getContext(false), R.string.txt_title_error1, R.string.text_400403_error, "" + apiResponse.getNumberFailRequest());
                    break;
                case 406:
                    AppManager.getInstance().showErrorDialog(getContext(false), titleId, R.string.text_406_error, "" + apiResponse.getNumberFailRequest());
                    break;
                case 224:
                    // 224 always uses the signup title, whatever the tag.
                    AppManager.getInstance().showErrorDialog(getContext(false), R.string.txt_title_error2, R.string.text_224_error, "" + apiResponse.getNumberFailRequest());
                    break;
                case 223:
                    // For 223, signup gets its own request-confirm title and message, while
                    // password and "KEY15" replies reuse the register error message.
                    if(responseTag.equals(SIGNUP_TAG)) {
                        AppManager.getInstance().showErrorDialog(getContext(false), R.string.txt_title_request_confirm_error, R.string.text_request_confirm_error, "" + apiResponse.getNumberFailRequest());
                    }
                   else if(responseTag.equals(PASSWORD_TAG)||responseTag.equals("KEY15"))
                        AppManager.getInstance().showErrorDialog(getContext(false), R.string.txt_title_error1, R.string.text_400403_register_error, "" + apiResponse.getNumberFailRequest());
                    break;
                case 225:
                    AppManager.getInstance().showErrorDialog(getContext(false), titleId, R.string.text_225_error, "" + apiResponse.getNumberFailRequest());
                    break;
            }
        } catch (Exception e) {
            // Any exception while parsing or dispatching, including one thrown by the view
            // callbacks, is reported through onFailed.
            e.printStackTrace();
            onFailed(e, responseTag);
        }
    }
}
