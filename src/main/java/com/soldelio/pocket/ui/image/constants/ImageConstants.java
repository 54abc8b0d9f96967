/*
 * Two shared, mutable static ints; both start at zero until assigned.
 */
package com.soldelio.pocket.ui.image.constants;

public final class ImageConstants {

    public static int primary;

    public static int secondary;

}
