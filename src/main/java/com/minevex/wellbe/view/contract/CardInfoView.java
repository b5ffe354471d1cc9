/*
 * Single callback that hands a loaded MemberCard to the screen for display.
 */
package com.minevex.wellbe.view.contract;

import com.minevex.wellbe.model.MemberCard;

public interface CardInfoView extends BaseView {
    void showCardInfo(MemberCard card);
}
