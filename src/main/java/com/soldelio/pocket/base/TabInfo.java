/*
 * One pager tab: its title, the fragment class to create and its arguments.
 */
package com.soldelio.pocket.base;

import android.os.Bundle;

public final class TabInfo {

    String title;
    Class<?> fragmentClass;
    Bundle args;

}
