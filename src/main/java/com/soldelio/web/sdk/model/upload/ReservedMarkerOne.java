/*
 * Declares an empty final class with no fields, methods or annotations, so an instance carries no
 * data.
 */
package com.soldelio.web.sdk.model.upload;

public final class ReservedMarkerOne {}
