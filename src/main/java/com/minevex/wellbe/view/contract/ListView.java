/*
 * Empty marker contract extending BaseView; it declares no methods.
 */
package com.minevex.wellbe.view.contract;

public interface ListView extends BaseView {
}
