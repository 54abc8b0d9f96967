/*
 * View contract that receives its P presenter through PresenterAware.setPresenter.
 */
package com.soldelio.pocket.base;

public interface BaseView<P extends Presenter, M> extends PresenterAware<P> {

}
