package com.soldelio.model;

/**
 * 限差
 */
public final class Tolerance
{
    // 是否启用
    public Boolean enabled =false;
    // 名称
    public String name = "";
    // 误差值
    public Double value = null;
}
