/*
 * Declares nothing beyond BaseFragment, giving subclasses a base with no added behaviour.
 */
package com.soldelio.pocket.base.fragment;

public abstract class PlainFragment extends BaseFragment {
}
