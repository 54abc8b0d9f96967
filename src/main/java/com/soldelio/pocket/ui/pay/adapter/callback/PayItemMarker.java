/*
 * Empty marker type; PaySuccessActivity passes itself through it to PaySuccessViewBinder.
 */
package com.soldelio.pocket.ui.pay.adapter.callback;

public interface PayItemMarker {

}
