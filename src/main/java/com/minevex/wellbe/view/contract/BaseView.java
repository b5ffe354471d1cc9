package com.minevex.wellbe.view.contract;

/**
 * Common parent of all view contracts
 */
public interface BaseView {

}
