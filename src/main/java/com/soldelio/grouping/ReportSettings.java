/*
 * Holds the limits and switches the report checks read, as public mutable fields with defaults:
 * ratio 1.5, length difference 1 mm, angle 8″.
 */
package com.soldelio.grouping;

public final class ReportSettings {
	public ReportSettings() {
	}

	public Double minOrientationLength = 120D;

	public Boolean orientationLengthEnabled = true;

	public Double triangleAngleLimitDegrees = 1D;

	public Boolean triangleAngleEnabled = true;

	public Double ratioLimit = 3D / 2;

	public Boolean ratioEnabled = true;

	public Double lengthLimitMm = 1D;

	public Boolean lengthEnabled = true;

	public Double spacingDiffLimitMm = 1D;

	public Boolean spacingDiffEnabled = true;

	public Double angleLimitSeconds = 8D;

	public Boolean angleEnabled = true;
}
