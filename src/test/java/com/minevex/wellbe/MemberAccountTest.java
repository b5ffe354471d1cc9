/*
 * Drives the member account flows from HomeActivity against the member API server. The flows are
 * login, forgotten password, two-step registration, password setting and logout. Local input
 * checks must stop a request before any service starts, and runServices is used to count how many
 * requests went out. Other tests point the app at a server with a fixed answer, to check API error
 * handling and the HTTP method the service sends.
 */
package com.minevex.wellbe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.minevex.wellbe.service.ServiceRequest;
import com.minevex.wellbe.view.screen.CompleteFragment;
import com.minevex.wellbe.view.screen.ConfirmFragment;
import com.minevex.wellbe.view.screen.CouldNotGetEmailFragment;
import com.minevex.wellbe.view.screen.LoginFragment;
import com.minevex.wellbe.view.screen.RegisterFragment;
import com.minevex.wellbe.view.screen.TopFragment;
import com.wellbe_medic.WellBeMedicalCommunicationServices.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Log in, forgotten password, registration, password setting and logout. */
public class MemberAccountTest extends AppTest {

    private void logInAs(String memberNo, String password) {
        type(R.id.edt_member_ship, memberNo);
        // The login screen's password field has the id edt_first_name.
        type(R.id.edt_first_name, password);
        click(R.id.bt_login);
    }

    /** Registration's first block, up to the confirmation screen. */
    private void registerStepOne(String memberNo, String lastName, String firstName, String email) {
        launch();
        click(R.id.tv_register);
        type(R.id.edt_member_ship, memberNo);
        type(R.id.edt_last_name, lastName);
        type(R.id.edt_first_name, firstName);
        type(R.id.edt_email, email);
        click(R.id.bt_register);
        // Step one sends one request, and the confirmation screen appears only after its answer is
        // handled.
        runServices();
        waitForScreen(ConfirmFragment.class);
    }

    /** Registration's second block, filled and sent. */
    private void setPassword(String memberNo, String code, String password, String confirmation) {
        // Step two repeats the member number alongside the emailed code.
        type(R.id.edt_second_member_ship, memberNo);
        type(R.id.edt_confirm_code, code);
        type(R.id.edt_pass, password);
        type(R.id.edt_confirm_pass, confirmation);
        click(R.id.bt_second_register);
    }

    @Test
    public void logInOpensTopMenuAndStoresSessionAndCard() {
        launch();
        // Typed in small letters, yet the stored card begins with "A1234567".
        logInAs("a1234567", "Secret12");
        // Exactly one request goes out for one login.
        assertEquals(1, runServices());
        waitForScreen(TopFragment.class);
        assertTrue(AppManager.getInstance().isLoggedIn());
        assertTrue(AppManager.getInstance().getValue("MEMBER_CARD").startsWith("A1234567\nTARO\nYAMADA"));
    }

    @Test
    public void forgottenPasswordReachesConfirmationAndItsScreens() {
        launch();
        click(R.id.tv_forget_pass);
        type(R.id.edt_member_ship, "A1234567");
        click(R.id.fr_confirm);
        runServices();
        waitForScreen(ConfirmFragment.class);
        // The server issued a four-digit code for this member.
        assertTrue(server.lastCode("A1234567").matches("\\d{4}"));

        click(R.id.tv_confirm4);
        assertTrue(screen() instanceof CouldNotGetEmailFragment);
        activity.onBackPressed();
        idle();
        assertTrue(screen() instanceof ConfirmFragment);
        click(R.id.tv_confirm4);
        // Home from the no-email screen goes to login, not back to the confirmation screen.
        click(R.id.iv_home);
        assertTrue(screen() instanceof LoginFragment);

        click(R.id.tv_forget_pass);
        click(R.id.tv_confirm_back_to_top);
        // The link is started from the application context, as openUrl does, so it is read from
        // the application's shadow.
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        activity.onBackPressed();
        idle();
        assertTrue(screen() instanceof LoginFragment);
    }

    @Test
    public void registrationSetsPasswordThatLogsIn() {
        registerStepOne("B7654321", "Suzuki", "Hanako", "Hanako@Example.com");

        click(R.id.fr_confirm);
        assertTrue(screen() instanceof RegisterFragment);
        // Coming from confirmation opens the code block and hides the block without a code.
        assertEquals(View.VISIBLE, view(R.id.ln_verify_code).getVisibility());
        assertEquals(View.GONE, view(R.id.ln_not_verify_code).getVisibility());
        // Uses the code the server issued in step one.
        setPassword("B7654321", server.lastCode("B7654321"), "NewPass9", "NewPass9");
        runServices();
        waitForScreen(CompleteFragment.class);
        // Completing registration stores the new member's card.
        assertTrue(AppManager.getInstance().getValue("MEMBER_CARD").startsWith("B7654321"));
        click(R.id.fr_confirm);
        assertTrue(screen() instanceof TopFragment);

        click(R.id.bt_logout);
        // Logging out and in again with the new password proves the server kept it.
        logInAs("B7654321", "NewPass9");
        runServices();
        waitForScreen(TopFragment.class);
    }

    @Test
    public void websiteOpensBrowserAndLogoutClearsSession() {
        logIn();
        launch();
        click(R.id.bt_website);
        assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        click(R.id.bt_logout);
        assertTrue(screen() instanceof LoginFragment);
        // Logout removes the session expiry key.
        assertNull(AppManager.getInstance().getValue("ACCESS_TIME_KEY"));
    }

    @Test
    public void localChecksStopTheRequest() {
        launch();
        logInAs("", "x");
        // Each check shows its own message. The member number is checked before the password.
        assertEquals(string(R.string.txt_member_empty_error2), dialogText(R.id.tv_err2));
        logInAs("A-1", "x");
        assertEquals(string(R.string.txt_member_asc_error4), dialogText(R.id.tv_err2));
        // ä is outside printable ASCII, so the password check fails.
        logInAs("A1234567", "pässword");
        assertEquals(string(R.string.txt_pass_asc_error2), dialogText(R.id.tv_err2));

        click(R.id.tv_register);
        type(R.id.edt_member_ship, "B7654321");
        type(R.id.edt_first_name, "Hanako");
        click(R.id.bt_register);
        // The last name is checked before the first name.
        assertEquals(string(R.string.txt_last_name_empty_text2), dialogText(R.id.tv_err2));
        type(R.id.edt_last_name, "Suzuki");
        type(R.id.edt_first_name, "");
        click(R.id.bt_register);
        assertEquals(string(R.string.txt_first_name_empty_text2), dialogText(R.id.tv_err2));
        type(R.id.edt_first_name, "Hanako");
        type(R.id.edt_email, "not-an-email");
        click(R.id.bt_register);
        assertEquals(string(R.string.txt_email_not_correct_text2), dialogText(R.id.tv_err2));

        // tv_verify_code opens the code block directly, without step one.
        click(R.id.tv_verify_code);
        setPassword("B7654321", "1234", "NewPass9", "NewPass8");
        assertEquals(string(R.string.txt_pass_not_match_text2), dialogText(R.id.tv_err2));
        // None of the failed checks above started a service.
        assertEquals(0, runServices());
    }

    @Test
    public void passwordAnswerWithoutCardShowsApiError() throws Exception {
        // A 200 answer that has no card data.
        answerEveryCallWith("{\"statusCode\":200}");
        launch();
        click(R.id.tv_register);
        click(R.id.tv_verify_code);
        setPassword("B7654321", "1234", "NewPass9", "NewPass9");
        runServices();
        waitFor(() -> dialogText(R.id.tv_err2) != null);
        assertEquals(string(R.string.text_api_error), dialogText(R.id.tv_err2));
        // The error leaves the user on the registration screen.
        assertTrue(screen() instanceof RegisterFragment);
    }

    @Test
    public void serviceSendsTheRequestsMethod() throws Exception {
        List<String> methods = answerEveryCallWith("{\"statusCode\":200}");
        launch();
        ServiceRequest request = new ServiceRequest("DELETE", "delete");
        request.setPath("/common/login?");
        // A null callback means no event reaches the main thread, so the method is read from the
        // server's side instead.
        WellBeApplication.getInstance().sendRequest(request, null);
        runServices();
        waitFor(() -> !methods.isEmpty());
        assertEquals("DELETE", methods.get(0));
    }

    @Test
    public void wrongPasswordShowsFailCount() {
        launch();
        logInAs("C2468100", "Wrong999");
        runServices();
        waitFor(() -> dialogText(R.id.tv_err2) != null);
        // The fail count "1" fills the message's placeholder through showErrorDialog's failCount
        // overload.
        assertEquals(string(R.string.text_400403_error, "1"), dialogText(R.id.tv_err2));
        assertTrue(screen() instanceof LoginFragment);
    }

    @Test
    public void offlineShowsNetworkDialogAndSendsNothing() {
        launch();
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        logInAs("A1234567", "Secret12");
        assertEquals(string(R.string.text_network2), dialogText(R.id.tv_err2));
        // The network check runs before anything is sent.
        assertEquals(0, runServices());
    }

    @Test
    public void backFromConfirmationAfterStepOneReturnsToRegistration() {
        registerStepOne("A1234567", "Yamada", "Taro", "taro@example.com");
        activity.onBackPressed();
        idle();
        // Back from confirmation returns to registration, the screen that led to it.
        assertTrue(screen() instanceof RegisterFragment);
    }
}
