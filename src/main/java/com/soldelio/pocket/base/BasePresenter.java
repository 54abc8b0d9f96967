package com.soldelio.pocket.base;

/**
 * Presenter的基类
 *
 */
public interface BasePresenter extends Presenter {



}
