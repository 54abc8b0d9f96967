package com.soldelio.pocket.widget.progress;

import android.graphics.drawable.Animatable;

/**
 * Marker interface that lets loading-related classes differ from general
 * {@link Animatable Animatables}.
 */
public interface LoadingAnimatable extends Animatable {
}
