/*
 * Hosts the app's screens as fragments, swapping one at a time into the R.id.ln_content container.
 * It starts with the splash screen and shows the login screen on each resume while AppManager
 * reports no login. Each show method reuses a fragment the FragmentManager holds under a tag, or
 * builds a new one. It then gives the fragment its page name and this activity as its MainView,
 * and commits a replace. Fragments with their own back handling are kept in fields, and
 * onBackPressed dispatches to them by the inherited screenName.
 */
package com.minevex.wellbe.view.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.wellbe_medic.WellBeMedicalCommunicationServices.R;
import com.minevex.wellbe.AppManager;
import com.minevex.wellbe.model.Hospital;
import com.minevex.wellbe.presenter.InfoPresenter;
import com.minevex.wellbe.view.base.BaseActivity;
import com.minevex.wellbe.view.contract.MainView;
import com.minevex.wellbe.view.screen.AlarmCenterFragment;
import com.minevex.wellbe.view.screen.CardInfoFragment;
import com.minevex.wellbe.view.screen.CompleteFragment;
import com.minevex.wellbe.view.screen.ConfirmFragment;
import com.minevex.wellbe.view.screen.CouldNotGetEmailFragment;
import com.minevex.wellbe.view.screen.ForgetPassFragment;
import com.minevex.wellbe.view.screen.HospitalDetailFragment;
import com.minevex.wellbe.view.screen.HospitalListFragment;
import com.minevex.wellbe.view.screen.LoginFragment;
import com.minevex.wellbe.view.screen.MapViewerFragment;
import com.minevex.wellbe.view.screen.PdfViewerFragment;
import com.minevex.wellbe.view.screen.RegisterFragment;
import com.minevex.wellbe.view.screen.ServiceGuideFragment;
import com.minevex.wellbe.view.screen.SplashFragment;
import com.minevex.wellbe.view.screen.TopFragment;
import com.minevex.wellbe.view.screen.VideoListFragment;

public class HomeActivity extends BaseActivity<InfoPresenter> implements MainView {

    /**
     * Fragments kept for onBackPressed. Each field stays null until its show method has run once,
     * and the matching back case calls straight into it, so a page name can only be dispatched
     * after that show method has stored the fragment.
     */
    private ConfirmFragment confirmFragment;
    private RegisterFragment registerFragment;
    private CompleteFragment completeFragment;
    private AlarmCenterFragment alarmCenterFragment;
    private ForgetPassFragment forgetFragment;
    private CardInfoFragment cardInfoFragment;
    private HospitalListFragment hospitalFragment;
    private VideoListFragment videoListFragment;
    private CouldNotGetEmailFragment couldNotGetEmailFragment;
    private PdfViewerFragment pdfViewerFragment;
    private HospitalDetailFragment hospitalDetailFragment;
    private MapViewerFragment mapViewerFragment;

    private ServiceGuideFragment serviceGuideFragment;

    /**
     * Brings up the launcher without finishing this activity, so it stays in the background,
     * unlike super.onBackPressed.
     */
    private void goHome() {
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
    }

    /**
     * The top fragment lives only in a local, so no back case calls into it; "TOPFrg" falls to the
     * system back instead.
     */
    @Override
    public void showTop(String pageName) {
        try {
            // Reuses whatever fragment the manager holds under this tag; if nothing is there, or
            // it is another fragment type, a new one is built.
            Fragment fragment = getFragmentManager().findFragmentByTag("TOPFrg");
            TopFragment topFragment;
            if (fragment != null && fragment instanceof TopFragment) {
                topFragment = (TopFragment) fragment;
            } else {
                topFragment = new TopFragment();
            }
            // Page name and view are set before the transaction, so a reused fragment also takes
            // the new caller's page name.
            topFragment.setPageName(pageName);
            topFragment.setView(this);

            // replace removes whatever fragment is in ln_content and adds this one; commit only
            // schedules the change, so the screen switches on a later pass of the main thread.
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.ln_content, topFragment);
            ft.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The fragment is kept in serviceGuideFragment so the "ServiceGuideFrg" back case can reach it.
     */
    @Override
    public void showServiceGuide(String pageName) {
        try {
            Fragment fragment = getFragmentManager().findFragmentByTag("ServiceGuideFrg");
            if (fragment != null && fragment instanceof ServiceGuideFragment) {
                serviceGuideFragment = (ServiceGuideFragment) fragment;
            } else {
                serviceGuideFragment = new ServiceGuideFragment();
            }
            serviceGuideFragment.setPageName(pageName);
            serviceGuideFragment.setView(this);

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.ln_content, serviceGuideFragment);
            ft.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * onResume calls this whenever no user is logged in, so the login fragment replaces whatever
     * page was showing; like the top fragment it is held only in a local.
     */
    @Override
    public void showLogin(String pageName) {
        try {
            Fragment fragment = getFragmentManager().findFragmentByTag("LoginFrg");
            LoginFragment loginFragment;
            if (fragment != null && fragment instanceof LoginFragment) {
                loginFragment = (LoginFragment) fragment;
            } else {
                loginFragment = new LoginFragment();
            }
            loginFragment.setPageName(pageName);
            loginFragment.setView(this);

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.ln_content, loginFragment);
            ft.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void showAlarmCenter(String pageName) {
        try {
            Fragment fragment = getFragmentManager().findFragmentByTag("AlarmCenterFrg");
            if (fragment != null && fragment instanceof AlarmCenterFragment) {
                alarmCenterFragment = (AlarmCenterFragment) fragment;
            } else {
                alarmCenterFragment = new AlarmCenterFragment();
            }
            alarmCenterFragment.setPageName(pageName);
            alarmCenterFragment.setView(this);

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.ln_content, alarmCenterFragment);
            ft.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void showMemberCard(String pageName) {
        try {
            Fragment fragment = getFragmentManager().findFragmentByTag("CardInfoFrg");
            if (fragment != null && fragment instanceof CardInfoFragment) {
                cardInfoFragment = (CardInfoFragment) fragment;
            } else {
                cardInfoFragment = new CardInfoFragment();
            }
            cardInfoFragment.setPageName(pageName);
            cardInfoFragment.setView(this);

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.ln_content, cardInfoFragment);
            ft.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void showForgetPass(String pageName) {
        try {
            Fragment fragment = getFragmentManager().findFragmentByTag("ForgetFrg");
            if (fragment != null && fragment instanceof ForgetPassFragment) {
                forgetFragment = (ForgetPassFragment) fragment;
            } else {
                forgetFragment = new ForgetPassFragment();
            }
            forgetFragment.setPageName(pageName);
            forgetFragment.setView(this);

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.ln_content, forgetFragment);
            ft.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void showVideoList(String pageName) {
        try {
            Fragment fragment = getFragmentManager().findFragmentByTag("VideoListFrg");
            if (fragment != null && fragment instanceof VideoListFragment) {
                videoListFragment = (VideoListFragment) fragment;
            } else {
                videoListFragment = new VideoListFragment();
            }
            videoListFragment.setPageName(pageName);
            videoListFragment.setView(this);

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.ln_content, videoListFragment);
            ft.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void showComplete(String pageName) {
        try {
            Fragment fragment = getFragmentManager().findFragmentByTag("CompleteFrg");
            if (fragment != null && fragment instanceof CompleteFragment) {
                completeFragment = (CompleteFragment) fragment;
            } else {
                completeFragment = new CompleteFragment();
            }
            completeFragment.setPageName(pageName);
            completeFragment.setView(this);

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.ln_content, completeFragment);
            ft.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs the system back directly and skips the screenName switch, because calling onBackPressed
     * from a dispatched fragment's back handler would route straight back to that same handler.
     */
    @Override
    public void defaultBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void showCouldNotGetEmail(String pageName) {
        try {
            Fragment fragment = getFragmentManager().findFragmentByTag("CouldNotGetEmailFrg");
            if (fragment != null && fragment instanceof CouldNotGetEmailFragment) {
                couldNotGetEmailFragment = (CouldNotGetEmailFragment) fragment;
            } else {
                couldNotGetEmailFragment = new CouldNotGetEmailFragment();
            }
            couldNotGetEmailFragment.setPageName(pageName);
            couldNotGetEmailFragment.setView(this);

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.ln_content, couldNotGetEmailFragment);
            ft.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void showHospitalList(String pageName) {
        try {
            Fragment fragment = getFragmentManager().findFragmentByTag("HospitalFrg");
            if (fragment != null && fragment instanceof HospitalListFragment) {
                hospitalFragment = (HospitalListFragment) fragment;
            } else {
                hospitalFragment = new HospitalListFragment();
            }
            hospitalFragment.setPageName(pageName);
            hospitalFragment.setView(this);

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.ln_content, hospitalFragment);
            ft.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void showConfirm(String pageName) {
        try {
            Fragment fragment = getFragmentManager().findFragmentByTag("ConfirmFrg");
            if (fragment != null && fragment instanceof ConfirmFragment) {
                confirmFragment = (ConfirmFragment) fragment;
            } else {
                confirmFragment = new ConfirmFragment();
            }
            confirmFragment.setPageName(pageName);
            confirmFragment.setView(this);

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.ln_content, confirmFragment);
            ft.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The path and title are set before the commit, so a reused viewer is pointed at the new file
     * rather than the one it showed before.
     */
    @Override
    public void showPdfViewer(String filePath, String title, String pageName) {
        try {
            Fragment fragment = getFragmentManager().findFragmentByTag("PDFViewerFrg");
            if (fragment != null && fragment instanceof PdfViewerFragment) {
                pdfViewerFragment = (PdfViewerFragment) fragment;
            } else {
                pdfViewerFragment = new PdfViewerFragment();
            }
            pdfViewerFragment.setPdfPath(filePath);
            pdfViewerFragment.setTitle(title);
            pdfViewerFragment.setPageName(pageName);
            pdfViewerFragment.setView(this);

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.ln_content, pdfViewerFragment);
            ft.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Starts VideoPlayActivity with the code and title under the two extra keys its initData
     * reads, so the key strings must match there. This activity stays underneath and resumes when
     * the player finishes, which runs the login check in onResume again.
     */
    @Override
    public void playVideo(String pageName, String videoCode, String title) {
        Intent videoPlayIntent = new Intent(this, VideoPlayActivity.class);
        videoPlayIntent.putExtra("KEY_VIDEO_NAME", videoCode);
        videoPlayIntent.putExtra("KEY_VIDEO_TITLE", title);
        startActivity(videoPlayIntent);
    }

    /**
     * The detail fragment's own page name is always "HospitalFrg", whichever screen asks.
     */
    @Override
    public void showHospitalDetail(String country, String region, Hospital hospital, String pageName) {
        try {
            Fragment fragment = getFragmentManager().findFragmentByTag("HospitalDetailFrg");
            if (fragment != null && fragment instanceof HospitalDetailFragment) {
                hospitalDetailFragment = (HospitalDetailFragment) fragment;
            } else {
                hospitalDetailFragment = new HospitalDetailFragment();
            }
            hospitalDetailFragment.setHospitalInfo(country, region, hospital);
            hospitalDetailFragment.setPageName("HospitalFrg");
            hospitalDetailFragment.setView(this);

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.ln_content, hospitalDetailFragment);
            ft.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Keeps the fragment in mapViewerFragment both for its back case and so
     * onRequestPermissionsResult can hand it the result of request 99.
     */
    @Override
    public void showMapViewer(String country, String region, Hospital hospital, String mapUrl, String pageName) {
        try {
            Fragment fragment = getFragmentManager().findFragmentByTag("MapViewerFrg");
            if (fragment != null && fragment instanceof MapViewerFragment) {
                mapViewerFragment = (MapViewerFragment) fragment;
            } else {
                mapViewerFragment = new MapViewerFragment();
            }
            mapViewerFragment.setMapUrl(mapUrl);
            mapViewerFragment.setHospitalInfo(country, region, hospital);
            mapViewerFragment.setPageName(pageName);
            mapViewerFragment.setView(this);

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.ln_content, mapViewerFragment);
            ft.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * verifyCodeShown is handed to the fragment along with the page name, before the transaction
     * is committed.
     */
    @Override
    public void showRegister(String pageName, boolean verifyCodeShown) {
        try {
            Fragment fragment = getFragmentManager().findFragmentByTag("RegisterFrg");
            if (fragment != null && fragment instanceof RegisterFragment) {
                registerFragment = (RegisterFragment) fragment;
            } else {
                registerFragment = new RegisterFragment();
            }
            registerFragment.setPageName(pageName);
            registerFragment.setVerifyCodeShown(verifyCodeShown);
            registerFragment.setView(this);

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.ln_content, registerFragment);
            ft.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Like the top and login screens, the splash fragment is held only in a local, so it has no
     * back case of its own.
     */
    private void showSplashFragment(String pageName) {
        try {
            Fragment fragment = getFragmentManager().findFragmentByTag("SplashFrg");
            SplashFragment splashFragment;
            if (fragment != null && fragment instanceof SplashFragment) {
                splashFragment = (SplashFragment) fragment;
            } else {
                splashFragment = new SplashFragment();
            }
            splashFragment.setPageName(pageName);
            splashFragment.setView(this);

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.ln_content, splashFragment);
            ft.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The act_home layout must contain R.id.ln_content, since every transaction in this activity
     * targets that container.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.act_home;
    }

    @Override
    protected void initViews() {
        Log.d("HomeActivity", "initViews...");
    }

    @Override
    protected void initData() {
        // The splash screen is the first fragment installed; onResume replaces it with the login
        // screen whenever AppManager reports no login.
        showSplashFragment("HomeActivity");
    }

    @Override
    protected InfoPresenter createPresenter() {
        return new InfoPresenter(this, this);
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();
    }

    /**
     * Compares the inherited screenName with the page tags. Null, "HomeActivity" and "TOPFrg" run
     * the system back. Each other listed tag calls back into the fragment stored by its show
     * method. Any other value, such as "LoginFrg" or "SplashFrg", sends the app to the launcher
     * through goHome.
     */
    @Override
    public void onBackPressed() {
        Log.d("HomeActivity", "Current fragment is : " + screenName);
        // A switch on a null String throws NullPointerException, so a null name is handled first
        // with the system back.
        if (screenName == null) {
            super.onBackPressed();
            return;
        }
        switch (screenName) {
            case "HomeActivity":
            case "TOPFrg":
                super.onBackPressed();
                break;
            case "RegisterFrg":
                registerFragment.goBack();
                break;
            case "ConfirmFrg":
                confirmFragment.navigateBack();
                break;
            case "CompleteFrg":
                completeFragment.navigateBack();
                break;
            case "ForgetFrg":
                forgetFragment.onBack();
                break;
            case "AlarmCenterFrg":
                alarmCenterFragment.navigateBack();
                break;
            case "CardInfoFrg":
                cardInfoFragment.navigateBack();
                break;
            case "ServiceGuideFrg":
                serviceGuideFragment.goBack();
                break;
            case "PDFViewerFrg":
                pdfViewerFragment.goBack();
                break;
            case "HospitalFrg":
                hospitalFragment.onBack();
                break;
            case "VideoListFrg":
                videoListFragment.goBack();
                break;
            case "CouldNotGetEmailFrg":
                couldNotGetEmailFragment.onBack();
                break;
            case "HospitalDetailFrg":
                hospitalDetailFragment.onBack();
                break;
            case "MapViewerFrg":
                mapViewerFragment.onBack();
                break;
            default:
                // Unknown page: send the app to the launcher
                goHome();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, including a return from VideoPlayActivity or from the launcher,
        // so the login screen replaces the current page whenever AppManager reports no login.
        if (!AppManager.getInstance().isLoggedIn()) {
            showLogin("HomeActivity");
        }
    }

    @Override
    protected void onDestroy() {
        // Only a request to the VM, which may ignore it; it runs before super.onDestroy tears the
        // activity down.
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward the result of request 99 to the map viewer
        if (requestCode == 99 && mapViewerFragment != null) {
            // Counts as granted if any single entry is PERMISSION_GRANTED: {DENIED, GRANTED} gives
            // true, while an empty array, as on a cancelled request, gives false. Nothing is
            // forwarded while mapViewerFragment is still null, i.e. before the map viewer has been
            // shown.
            boolean isPermissionGranted = false;
            for (int grantResult: grantResults) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    isPermissionGranted = true;
                    break;
                }
            }
            mapViewerFragment.onPermissionResult(isPermissionGranted);
        }
    }
}
