/*
 * Empty marker contract; CompleteFragment and ConfirmFragment both implement it.
 */
package com.minevex.wellbe.view.contract;

public interface ConfirmationView extends BaseView {
}
