package com.soldelio.pocket.base;

/**
 * 所有模块中Presenter的基类
 *
 */
public interface Presenter {



}
