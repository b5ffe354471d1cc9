/*
 * Tests the screens that show bundled content, starting from the top menu reached by a stored
 * session or a real login. They cover the regional phone list and dialling, the member card and
 * its title, the hospital path through detail and map, the PDF viewer's loading dialog, and the
 * video list with its offline dialog. Each test drives clicks through AppTest helpers and checks
 * the fragment in R.id.ln_content, the started intents, and the texts.
 */
package com.minevex.wellbe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.minevex.wellbe.model.District;
import com.minevex.wellbe.view.activity.VideoPlayActivity;
import com.minevex.wellbe.view.adapter.DistrictListAdapter;
import com.minevex.wellbe.view.loading.LoadingDialog;
import com.minevex.wellbe.view.screen.CardInfoFragment;
import com.minevex.wellbe.view.screen.HospitalDetailFragment;
import com.minevex.wellbe.view.screen.HospitalListFragment;
import com.minevex.wellbe.view.screen.MapViewerFragment;
import com.minevex.wellbe.view.screen.PdfViewerFragment;
import com.minevex.wellbe.view.screen.ServiceGuideFragment;
import com.minevex.wellbe.view.screen.TopFragment;
import com.minevex.wellbe.view.screen.VideoListFragment;
import com.wellbe_medic.WellBeMedicalCommunicationServices.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/** The screens that show the bundled files. */
public class ContentTest extends AppTest {

    private void openTop() {
        // Setting the session before launch makes HomeActivity open past the login screen.
        logIn();
        launch();
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void phoneListSwapsAreasAndDials() {
        openTop();
        click(R.id.tr_phone);
        waitFor(() -> texts(R.id.rv_country).contains("Thailand"));
        // The phone list opens on Asia. A number that spans two lines appears as two texts, "...
        // or" and the next number.
        assertEquals("Asia", text(R.id.tv_select));
        assertTrue(texts(R.id.rv_country).containsAll(Arrays.asList("Japan", "+81-3-0000-1100 or", "+81-3-0000-1101", "China")));

        click(R.id.iv_select);
        // The spinner lists only the areas other than the one selected.
        assertEquals(Arrays.asList("Europe", "North America"), texts(R.id.ln_spinner));
        clickText("Europe");
        assertEquals("Europe", text(R.id.tv_select));
        waitFor(() -> texts(R.id.rv_country).contains("France"));
        assertFalse(texts(R.id.rv_country).contains("Japan"));

        clickText("+44-20-0000-4400");
        // A number row starts ACTION_DIAL with a tel: URI built from the number shown, rather than
        // calling directly.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+44-20-0000-4400", dial.getDataString());
        activity.onBackPressed();
        idle();
        assertTrue(screen() instanceof TopFragment);
    }

    @Test
    public void cardShowsSavedCardWithTitleByServiceArea() {
        launch();
        type(R.id.edt_member_ship, "A1234567");
        // The password goes in edt_first_name, which the login screen uses for its password field.
        type(R.id.edt_first_name, "Secret12");
        click(R.id.bt_login);
        runServices();
        waitForScreen(TopFragment.class);
        click(R.id.tr_contact);
        assertTrue(screen() instanceof CardInfoFragment);
        assertEquals("A1234567", text(R.id.tv_member_no));
        assertEquals("TARO", text(R.id.tv_first_name));
        assertEquals("YAMADA", text(R.id.tv_last_name));
        // The card shows names in capitals and dates as YYYY/MM/DD with the format label appended.
        assertEquals("1980/04/01(YYYY/MM/DD)", text(R.id.tv_dob));
        assertEquals("2027/12/31(YYYY/MM/DD)", text(R.id.tv_effective_date));
        assertEquals("Example Trading", text(R.id.tv_compay_name));
        assertEquals(string(R.string.txt_card_a), text(R.id.tv_card_title));
        assertEquals(1, view(R.id.view_line).getBackground().getLevel());
        activity.onBackPressed();
        idle();

        // A card is seven lines: member number, first name, last name, effective date, date of
        // birth, company and a letter. The letter G gives txt_card_g and line level 0.
        AppManager.getInstance().setValue("MEMBER_CARD", "B7654321\nHANAKO\nSUZUKI\n2027-06-30\n1990/01/15\nSample Works\nG");
        // The card screen reads the stored card again each time it opens, so the edited value
        // shows without logging in again.
        click(R.id.tr_contact);
        assertEquals(string(R.string.txt_card_g), text(R.id.tv_card_title));
        assertEquals(0, view(R.id.view_line).getBackground().getLevel());
    }

    /** Top menu > hospitals > China > Hong Kong > Central > Harbour Clinic. */
    private void openHarbourClinic() {
        openTop();
        click(R.id.tr_hospital);
        clickText("China");
        clickText("Hong Kong");
        clickText("Central");
        clickText("Harbour Clinic");
    }

    @Test
    public void hospitalRowsOpenToDetailAndBackKeepsThePath() {
        openHarbourClinic();
        assertTrue(screen() instanceof HospitalDetailFragment);
        // The branch name is shown in brackets on the detail screen.
        assertEquals("(Central Branch)", text(R.id.tv_hospital_name));
        assertEquals("Mon-Fri 9:00-18:00", text(R.id.tv_correspond_time));

        activity.onBackPressed();
        idle();
        assertTrue(screen() instanceof HospitalListFragment);
        // After going back, the list is laid out again, so the row is waited for before clicking.
        waitFor(() -> !textViews(view(R.id.rv_hospital), "Harbour Clinic").isEmpty());

        clickText("Harbour Clinic");
        // Home clears the hospital path through clearHospitalSelection, so COUNTRY_KEY is gone.
        click(R.id.iv_home);
        assertTrue(screen() instanceof TopFragment);
        assertNull(AppManager.getInstance().getValue("COUNTRY_KEY"));
    }

    @Test
    public void recycledDistrictRowClosesForAnotherDistrict() {
        openTop();
        // DISTRICT_KEY "0" marks the first district as the one to show opened.
        AppManager.getInstance().setValue("DISTRICT_KEY", "0");
        District[] districts = new Gson().fromJson("[{\"name\":\"Central\"},{\"name\":\"Wan Chai\"}]", District[].class);
        DistrictListAdapter adapter = new DistrictListAdapter(activity, "China", "Hong Kong",
                new ArrayList<>(Arrays.asList(districts)), null, 0, 0, true);
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.rv_expand).getVisibility());
        // Rebinding the same holder to position 1 must hide the expanded part, or a recycled row
        // would show the first district's state.
        adapter.onBindViewHolder(row, 1);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.rv_expand).getVisibility());
    }

    @Test
    public void mapRowOpensGoogleOrAmapAndLocationWaitsForPermission() {
        openHarbourClinic();
        click(R.id.tv_map);
        assertTrue(screen() instanceof MapViewerFragment);
        WebView map = (WebView) view(R.id.wv_map);
        // For Hong Kong the map query gives latitude first: 22.2819 and then 114.1582.
        assertEquals("https://www.google.com/maps/search/?api=1&query=22.2819,114.1582", shadowOf(map).getLastLoadedUrl());

        final boolean[] allowed = new boolean[1];
        shadowOf(map).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://www.google.com",
                new GeolocationPermissions.Callback() {
                    @Override
                    public void invoke(String origin, boolean allow, boolean retain) {
                        allowed[0] = allow;
                    }
                });
        // The prompt asks for the permission with request code 99 and holds the callback, so
        // nothing is allowed yet.
        assertEquals(99, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(allowed[0]);
        // Only a granted result for code 99 answers the held callback with allow true.
        activity.onRequestPermissionsResult(99, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(allowed[0]);

        activity.onBackPressed();
        idle();
        assertTrue(screen() instanceof HospitalDetailFragment);
        activity.onBackPressed();
        idle();
        clickText("Shanghai");
        clickText("Pudong");
        clickText("Pudong Medical Center");
        // A hospital with no branch, hours or extra details hides those rows, and shows "-" for a
        // missing phone.
        assertEquals(View.GONE, view(R.id.tv_hospital_name).getVisibility());
        assertEquals(View.GONE, view(R.id.tv_correspond_time_title).getVisibility());
        assertEquals(View.GONE, view(R.id.tv_medical_consultation_title).getVisibility());
        assertEquals(View.GONE, view(R.id.layout_extra_info).getVisibility());
        assertEquals("-", text(R.id.tv_phone));
        click(R.id.tv_map);
        // For Shanghai the marker gives longitude first, 121.4737 and then 31.2304, the reverse of
        // the Google query.
        assertEquals("http://uri.amap.com/marker?position=121.4737,31.2304",
                shadowOf((WebView) view(R.id.wv_map)).getLastLoadedUrl());
    }

    @Test
    public void guideRowOpensPdfAndLoadingDialogCloses() {
        openTop();
        click(R.id.bt_service_guide);
        click(R.id.tr_member_handbook);
        assertTrue(screen() instanceof PdfViewerFragment);
        waitFor(() -> !LoadingDialog.isShowing());
        // Only the loading dialog has been shown so far. The file opened without another dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        activity.onBackPressed();
        idle();
        assertTrue(screen() instanceof ServiceGuideFragment);

        // The third argument names the screen to go back to.
        activity.showPdfViewer("missing.pdf", "Missing", "ServiceGuideFrg");
        idle();
        waitFor(() -> !LoadingDialog.isShowing());
        // A file that does not exist leads to one more dialog after loading ends.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    private void openVideoList() {
        openTop();
        click(R.id.bt_service_guide);
        click(R.id.tr_guide_service_video);
    }

    @Test
    public void videoListRowsOpenThePlayer() {
        openVideoList();
        assertTrue(screen() instanceof VideoListFragment);
        waitFor(() -> texts(R.id.rv_video).contains("In an emergency"));
        // Each row gives three texts in layout order: its number, its title and its length.
        assertEquals(Arrays.asList("1", "Your membership", "03:15", "2", "Seeing a doctor abroad", "04:40",
                "3", "In an emergency", "02:05"), texts(R.id.rv_video));

        clickText("In an emergency");
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // KEY_VIDEO_NAME carries the video's full URL, not just a file name.
        assertEquals("https://video.example/guide/03-emergency.mp4", play.getStringExtra("KEY_VIDEO_NAME"));
        assertEquals("In an emergency", play.getStringExtra("KEY_VIDEO_TITLE"));
        activity.onBackPressed();
        idle();
        assertTrue(screen() instanceof ServiceGuideFragment);
    }

    @Test
    public void offlineVideoRowShowsNetworkDialog() {
        openVideoList();
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, isNetworkAvailable is false before the row's click goes further.
        shadowOf(manager).setActiveNetworkInfo(null);
        clickText("Your membership");
        assertEquals(string(R.string.text_network3), dialogText(R.id.tv_err2));
        // No player is started when the network dialog is shown.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
