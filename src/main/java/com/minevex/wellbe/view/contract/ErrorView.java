/*
 * Empty marker contract with no methods, implemented by ErrorDialog.
 */
package com.minevex.wellbe.view.contract;

public interface ErrorView extends BaseView {
}
