package com.soldelio.pocket.ui.business.station.fragment;

/**
 * 通用基础图根点列表
 *
 */
public abstract class StationFragmentBase extends StationListFragment  {
}
