/*
 * Rebuilds the saved member card from the newline-joined text stored under MEMBER_CARD and hands
 * it to the view; when nothing is stored, the view is not called.
 */
package com.minevex.wellbe.presenter;

import android.content.Context;

import com.minevex.wellbe.AppManager;
import com.minevex.wellbe.model.MemberCard;
import com.minevex.wellbe.view.contract.CardInfoView;

public class MemberCardPresenter extends BasePresenter<CardInfoView> {

    public MemberCardPresenter(CardInfoView view, Context context) {
        super(view, context);
    }

    public void loadMemberCard() {
        String memberCardInfo = AppManager.getInstance().getValue("MEMBER_CARD");
        if (memberCardInfo != null) {
            String[] params = memberCardInfo.split("\n");
            MemberCard card = new MemberCard(params);
            view.showCardInfo(card);
        }
    }
}
