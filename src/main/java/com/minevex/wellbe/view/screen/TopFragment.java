/*
 * Serves as the main menu. Each row or button either asks the view to open another screen, passing
 * TOPFrg as the source, or acts through AppManager. The hospital and logout actions change
 * AppManager state first and then navigate, and the website button opens a fixed URL without
 * calling the view. onPageNameChanged is empty, so nothing is recorded as this screen's previous
 * screen.
 */
package com.minevex.wellbe.view.screen;

import android.view.View;

import com.wellbe_medic.WellBeMedicalCommunicationServices.R;
import com.minevex.wellbe.AppManager;
import com.minevex.wellbe.presenter.DialogPresenter;
import com.minevex.wellbe.view.base.BaseFragment;
import com.minevex.wellbe.view.contract.ListView;
import com.minevex.wellbe.view.contract.MainView;

public class TopFragment extends BaseFragment<DialogPresenter, MainView> implements View.OnClickListener, ListView {
    protected DialogPresenter newPresenter() {
        return new DialogPresenter(this, context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_top;
    }

    @Override
    protected String getScreenName() {
        // ServiceGuideFragment compares its recorded previous screen against this same string, so
        // the two must stay equal.
        return "TOPFrg";
    }

    @Override
    protected void initViews() {
        // Each of the six listeners leads to onClick, which branches on the view id.
        rootView.findViewById(R.id.tr_phone).setOnClickListener(this);
        rootView.findViewById(R.id.tr_contact).setOnClickListener(this);
        rootView.findViewById(R.id.tr_hospital).setOnClickListener(this);
        rootView.findViewById(R.id.bt_service_guide).setOnClickListener(this);
        rootView.findViewById(R.id.bt_website).setOnClickListener(this);
        rootView.findViewById(R.id.bt_logout).setOnClickListener(this);
    }

    @Override
    protected Object createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onPageNameChanged() {

    }

    @Override
    public void onClick(View v) {
        // Ids not listed below pass through the switch with no effect.
        switch (v.getId()) {
            case R.id.tr_phone:
                this.view.showAlarmCenter(getScreenName());
                break;
            case R.id.tr_contact:
                this.view.showMemberCard(getScreenName());
                break;
            case R.id.tr_hospital:
                // The selection is cleared before showHospitalList runs, so the next screen does not
                // see an earlier choice.
                AppManager.getInstance().clearHospitalSelection();
                this.view.showHospitalList(getScreenName());
                break;
            case R.id.bt_service_guide:
                this.view.showServiceGuide(getScreenName());
                break;
            case R.id.bt_website:
                // Only this case calls openUrl, and it makes no call on view.
                AppManager.getInstance().openUrl("http://www.health-service.example");
                break;
            case R.id.bt_logout:
                // The stored access time is cleared before showLogin runs, so whatever that call
                // leads to already sees the cleared value.
                AppManager.getInstance().removeValue("ACCESS_TIME_KEY");
                this.view.showLogin(getScreenName());
                break;
        }
    }
}
