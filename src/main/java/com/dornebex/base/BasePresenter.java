/*
 * Holds the view a presenter reports to; attachView replaces any earlier one.
 */
package com.dornebex.base;

public class BasePresenter<V> {
	protected V mView;

	public void attachView(V view) {
		mView = view;
	}
}
