/*
 * Navigation contract the screen fragments hold as their view and call to move between screens.
 * The fragments shown use showTop, showRegister, showForgetPass and showCouldNotGetEmail, with
 * defaultBackPressed as the fallback when no recorded previous page matches.
 */
package com.minevex.wellbe.view.contract;

import com.minevex.wellbe.model.Hospital;

/**
 * Host-side contract. Screens pass their own screen name, such as "ConfirmFrg", so the host knows
 * which screen is asking.
 */
public interface MainView extends BaseView {
    void showHospitalList(String screen);
    void showServiceGuide(String screen);
    /**
     * ConfirmFragment passes true for verifyCodeShown both from its back arrow and from its
     * confirm frame.
     */
    void showRegister(String screen, boolean verifyCodeShown);
    void showPdfViewer(String filePath, String title, String screen);
    void showForgetPass(String screen);
    void showAlarmCenter(String screen);
    void showMemberCard(String screen);
    void showComplete(String screen);
    void showTop(String screen);
    void showLogin(String screen);
    void showVideoList(String screen);
    void showConfirm(String screen);
    void showCouldNotGetEmail(String screen);
    void defaultBackPressed();
    void showMapViewer(String country, String region, Hospital hospital, String mapUrl, String screen);
    void playVideo(String screen, String videoName, String title);
    void showHospitalDetail(String country, String region, Hospital hospital, String screen);
}
