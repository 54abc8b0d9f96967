package com.soldelio.grouping;

/**
 * Public mutable thresholds. ratioLimit defaults to 1.5, lengthLimitMm to 1 and angleLimitSeconds
 * to 8.
 */
public final class ReportSettings {
	public ReportSettings() {
	}

	public Double durationLimit = 120D;

	public Boolean durationEnabled = true;

	public Double scaleFactor = 1D;

	public Boolean scaleEnabled = true;

	public Double ratioLimit = 3D / 2;

	public Boolean ratioEnabled = true;

	public Double lengthLimitMm = 1D;

	public Boolean lengthEnabled = true;

	public Double offsetFactor = 1D;

	public Boolean offsetEnabled = true;

	public Double angleLimitSeconds = 8D;

	public Boolean angleEnabled = true;
}
