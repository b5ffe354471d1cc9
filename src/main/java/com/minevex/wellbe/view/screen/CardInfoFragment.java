/*
 * Shows a member card. initViews caches the text fields, wires the back arrow and asks
 * MemberCardPresenter to load the card; showCardInfo then picks the card title and line colour
 * from the service-area code and fills in the member fields. The title uses a font loaded from the
 * app assets. Back goes to the top screen only when onPageNameChanged recorded "TOPFrg" in
 * AppManager as the previous page.
 */
package com.minevex.wellbe.view.screen;

import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.wellbe_medic.WellBeMedicalCommunicationServices.R;
import com.minevex.wellbe.AppManager;
import com.minevex.wellbe.WellBeApplication;
import com.minevex.wellbe.model.MemberCard;
import com.minevex.wellbe.presenter.MemberCardPresenter;
import com.minevex.wellbe.view.base.BaseFragment;
import com.minevex.wellbe.view.contract.CardInfoView;
import com.minevex.wellbe.view.contract.MainView;

/**
 * Screen to view Member Card Information
 */
public class CardInfoFragment extends BaseFragment<MemberCardPresenter, MainView> implements View.OnClickListener, CardInfoView {

    private TextView memberNumberText;
    private TextView cardTitleText;
    private TextView companyNameText;
    private TextView firstNameText;
    private TextView lastNameText;
    private TextView dobText;
    private TextView effectiveDateText;

    @Override
    protected void initViews() {
        cardTitleText = (TextView) rootView.findViewById(R.id.tv_card_title);
        memberNumberText = (TextView) rootView.findViewById(R.id.tv_member_no);
        companyNameText = (TextView) rootView.findViewById(R.id.tv_compay_name);
        firstNameText = (TextView) rootView.findViewById(R.id.tv_first_name);
        lastNameText = (TextView) rootView.findViewById(R.id.tv_last_name);
        dobText = (TextView) rootView.findViewById(R.id.tv_dob);
        effectiveDateText = (TextView) rootView.findViewById(R.id.tv_effective_date);

        rootView.findViewById(R.id.iv_back).setOnClickListener(this);

        presenter.loadMemberCard();

        // Setting the typeface changes only the font, not the text, so it holds whether it runs
        // before or after showCardInfo sets the title.
        Typeface bold = Typeface.createFromAsset(WellBeApplication.getInstance().getAssets(), "data/ERASBD.TTF");
        cardTitleText.setTypeface(bold);
    }

    @Override
    public void showCardInfo(MemberCard memberCard) {
        // this is to change line color if card is not of type G
        rootView.findViewById(R.id.view_line).getBackground().setLevel(1);

        // Level 1 is set first as the default, and only the "G" case resets it to 0. Example: code
        // "A" sets txt_card_a and keeps level 1, while an unlisted code leaves the earlier title
        // in place with level 1. A null code throws in the switch.
        switch (memberCard.getServiceAreaCode()) {
            case "GP":
                String gp = getString(R.string.txt_card_gp);
                // Only the GP title goes through Html.fromHtml; the other codes set their resource
                // text through getText.
                cardTitleText.setText(Html.fromHtml(gp), TextView.BufferType.SPANNABLE);
                break;
            case "G":
                cardTitleText.setText(getText(R.string.txt_card_g));
                rootView.findViewById(R.id.view_line).getBackground().setLevel(0);
                break;
            case "A":
                cardTitleText.setText(getText(R.string.txt_card_a));
                break;
            case "B":
                cardTitleText.setText(getText(R.string.txt_card_b));
                break;
            case "C":
                cardTitleText.setText(getText(R.string.txt_card_c));
                break;
            case "V":
                cardTitleText.setText(getText(R.string.txt_card_v));
                break;
        }

        memberNumberText.setText(memberCard.getMemberNo());
        companyNameText.setText(memberCard.getCompanyName());
        firstNameText.setText(memberCard.getFirstName());
        lastNameText.setText(memberCard.getLastName());
        dobText.setText(memberCard.getDateOfBirth());
        // The effective-date field is filled from the card's expiry date value.
        effectiveDateText.setText(memberCard.getExpiryDate());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_card_info;
    }

    @Override
    protected MemberCardPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected String getScreenName() {
        return "CardInfoFrg";
    }

    @Override
    protected void onPageNameChanged() {
        // Saves the previous page only when the name is exactly "TOPFrg"; other names leave the
        // stored value as it was.
        switch (getPageName()) {
            case "TOPFrg":
                AppManager.getInstance().savePreviousScreen(getPageName(), "CardInfoFrg");
                break;
        }
    }

    protected MemberCardPresenter newPresenter() {
        return new MemberCardPresenter(this, context);
    }

    /**
     * Goes back through the host only when the recorded previous page is "TOPFrg". Otherwise it
     * runs the default back handling.
     */
    public void navigateBack() {
        // Example: arriving from "TOPFrg" stores that name, so back calls showTop; any other
        // arrival falls through to defaultBackPressed.
        if (AppManager.getInstance().getPreviousScreen("CardInfoFrg").equals("TOPFrg")) {
            view.showTop("CardInfoFrg");
        } else {
            view.defaultBackPressed();
        }
    }

    /* View Listeners */
    @Override
    public void onClick(View v) {
        // Only the back arrow is wired to this listener in initViews.
        switch (v.getId()) {
            case R.id.iv_back:
                navigateBack();
                break;
        }
    }
}
