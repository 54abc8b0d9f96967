/*
 * Receives the presenter that a view or screen will call.
 */
package com.soldelio.pocket.base;

public interface PresenterAware<P extends Presenter> {

    void setPresenter(P presenter);

}
