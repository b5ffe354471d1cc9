/*
 * Empty marker contract extending BaseView; it adds no methods.
 */
package com.minevex.wellbe.view.contract;

public interface TimerView extends BaseView {
}
