/*
 * Holds one shared constant, a boxed Integer limit of 8.
 */
package com.soldelio.pocket;

/**
 * 常量配置中心
 */
public final class AppConstants {

    public static final Integer defaultLimit = 8;

}
