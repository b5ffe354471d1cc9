/*
 * Keeps one shared helper bound to the running WellBeApplication, holding its private "WellBe"
 * preferences and an in-memory map of which screen led to which. Stored values are plain strings,
 * written asynchronously with apply() and read back with null meaning absent. Login state, the
 * device UUID, the member card and the hospital path are all read from and written to those same
 * preferences keys. The rest are stateless helpers that screens call for error dialogs,
 * case-forcing text watchers, character checks, connectivity and opening links.
 */
package com.minevex.wellbe;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.widget.EditText;

import com.minevex.wellbe.view.contract.ErrorDialogListener;
import com.minevex.wellbe.view.dialog.ErrorDialog;
import com.wellbe_medic.WellBeMedicalCommunicationServices.R;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * App-wide helpers over the application: stored values, the screen trail, error dialogs, input
 * checks and the device's state.
 */
public class AppManager {

    /**
     * Rebuilt by getInstance whenever the application object changes, so it never holds a stale
     * application or its preferences.
     */
    private static AppManager instance;

    /**
     * Row colour of the region and district lists.
     */
    public static int highlightColor;

    private final WellBeApplication app;
    private final SharedPreferences preferences;
    /**
     * Keyed by the screen shown and valued by the screen that led to it, so each screen keeps one
     * predecessor and a later save replaces it. Lost when the process ends.
     */
    private final Map<String, String> previousScreens = new HashMap<>();

    private AppManager(WellBeApplication app) {
        this.app = app;
        preferences = app.getSharedPreferences("WellBe", Context.MODE_PRIVATE);
        highlightColor = app.getResources().getColor(R.color.row_highlight);
    }

    public static synchronized AppManager getInstance() {
        // Comparing with the current application, not only checking for null, gives a fresh
        // manager when a new application object replaces the old one.
        if (instance == null || instance.app != WellBeApplication.getInstance()) {
            instance = new AppManager(WellBeApplication.getInstance());
        }
        return instance;
    }

    public void setValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getValue(String key) {
        // Returns null for a key that was never set or was removed. Callers such as isLoggedIn and
        // getDeviceUuid rely on that null.
        return preferences.getString(key, null);
    }

    public void removeValue(String key) {
        preferences.edit().remove(key).apply();
    }

    /**
     * Records that previous led to screen, for as long as the app runs.
     */
    public void savePreviousScreen(String previous, String screen) {
        previousScreens.put(screen, previous);
    }

    public String getPreviousScreen(String screen) {
        String previous = previousScreens.get(screen);
        // An unknown screen gives an empty string rather than null.
        return previous == null ? "" : previous;
    }

    public void clearHospitalSelection() {
        // Clears the four keys of the country, region, district and hospital path in one edit, so
        // no partial selection is left behind.
        preferences.edit().remove("COUNTRY_KEY").remove("REGION_KEY").remove("DISTRICT_KEY")
                .remove("HOSPITAL_KEY").apply();
    }

    public void showErrorDialog(Context context, int titleId, int messageId) {
        showErrorDialog(context, titleId, messageId, (ErrorDialogListener) null);
    }

    public void showErrorDialog(Context context, int titleId, int messageId, String failCount) {
        // failCount fills the message's format argument. The message string must contain a
        // placeholder for it to show.
        new ErrorDialog(context).showError(context.getString(titleId), context.getString(messageId, failCount));
    }

    public void showErrorDialog(Context context, int titleId, int messageId, ErrorDialogListener listener) {
        ErrorDialog dialog = new ErrorDialog(context);
        // A null listener is passed through as it is, which is what the two-argument overload
        // relies on.
        dialog.setView(listener);
        dialog.showError(context.getString(titleId), context.getString(messageId));
    }

    /**
     * Keeps the field's text in capitals, or in small letters when upperCase is false.
     */
    public TextWatcher createTextWatcher(final EditText field, final boolean upperCase) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // The default locale's case rules apply.
                String changed = upperCase ? text.toUpperCase() : text.toLowerCase();
                // setText fires afterTextChanged again. The second pass finds the text already
                // changed and stops, so typing "ab" gives one rewrite to "AB" and no endless loop.
                if (!changed.equals(text)) {
                    field.setText(changed);
                    // Moves the cursor back to the end after the whole text has been replaced.
                    field.setSelection(changed.length());
                }
            }
        };
    }

    public TextWatcher createTextWatcher(EditText field) {
        return createTextWatcher(field, false);
    }

    /**
     * alphanumericOnly: anything but ASCII letters and digits is invalid; email: the text must be
     * an email address; otherwise anything outside printable ASCII is invalid.
     */
    public boolean hasInvalidCharacters(String text, boolean alphanumericOnly, boolean email) {
        // The flags are checked in order, so alphanumericOnly wins when both are true. An empty
        // string passes the two regex checks but fails the email check.
        if (alphanumericOnly) {
            return !text.matches("[A-Za-z0-9]*");
        }
        if (email) {
            return !Patterns.EMAIL_ADDRESS.matcher(text).matches();
        }
        // Covers space through tilde, so "pässword" is invalid because ä is outside that range.
        return !text.matches("[\\x20-\\x7E]*");
    }

    public boolean isInvalidName(boolean trim, String name, boolean alphanumericOnly, boolean email) {
        // Only leading and trailing whitespace is trimmed, and only when trim is true. Inner
        // spaces still reach the checks.
        return hasInvalidCharacters(trim ? name.trim() : name, alphanumericOnly, email);
    }

    public String getDeviceUuid() {
        String uuid = getValue("DEVICE_UUID");
        // Made once and then kept in preferences, so later calls return the same value until the
        // key is removed.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            setValue("DEVICE_UUID", uuid);
        }
        return uuid;
    }

    /**
     * 1 when the card saved on this device is this member's, else 0.
     */
    public int getMemberValue(String memberNo) {
        // Both keys must agree. With no saved card the result is 0 for any member number. The
        // comparison is exact and case-sensitive, and memberNo must not be null.
        return getValue("MEMBER_CARD") != null && memberNo.equals(getValue("MEMBER_NO")) ? 1 : 0;
    }

    public boolean isLoggedIn() {
        String accessTime = getValue("ACCESS_TIME_KEY");
        // ACCESS_TIME_KEY holds an expiry time in epoch milliseconds. A value in the past means
        // logged out, and a non-numeric value makes parseLong throw NumberFormatException.
        return accessTime != null && Long.parseLong(accessTime) > System.currentTimeMillis();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo gives null, so the result is false.
        return info != null && info.isConnected();
    }

    public void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed because the activity is started from the application context rather than from an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }

    public boolean usesAmap(String country) {
        // Matches only the exact string "China". "china" or a trailing space gives false.
        return "China".equals(country);
    }

    public boolean usesGoogleMaps(String region) {
        // Checked by region rather than country, so it can pick out these two regions within a
        // country that usesAmap accepts.
        return "Hong Kong".equals(region) || "Macau".equals(region);
    }
}
