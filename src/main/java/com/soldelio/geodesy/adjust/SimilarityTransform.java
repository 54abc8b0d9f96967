/*
 * Fits a 2D four-parameter transform: east' = a·east − b·north + slot 0 and north' = b·east +
 * a·north + slot 1, with a in slot 2 and b in slot 3. It maps right points to left points in up to
 * five linearised passes through RegularizedSolver. Heights get one mean offset instead, and with
 * exactly two control pairs transform may turn the result half a turn about the origin.
 */
package com.soldelio.geodesy.adjust;

public final class SimilarityTransform {
	/**
	 * Slots 0 and 1 (getScale, getRotation) are the east and north offsets; slots 2 and 3
	 * (getShiftX, getShiftY) are a and b.
	 */
	private Matrix2 params = new Matrix2(4);

	private PairList pairs = new PairList();

	Point3D result = new Point3D();
	private double offset = 0.0;
	private double getScale() {
		return this.params.get(0, 0);
	}

	private void setScale(double value) {
		this.params.set(0, 0, value);
	}
	private double getRotation() {
		return this.params.get(1, 0);
	}

	private void setRotation(double value) {
		this.params.set(1, 0, value);
	}
	private double getShiftX() {
		return this.params.get(2, 0);
	}

	private void setShiftX(double value) {
		this.params.set(2, 0, value);
	}
	private double getShiftY() {
		return this.params.get(3, 0);
	}

	private void setShiftY(double value) {
		this.params.set(3, 0, value);
	}
	public SimilarityTransform(PairList pairs) {
		this.pairs.addAllPairs(pairs);
		this.solve();
	}
	private void solve() {
		// Any exception ends solving and is rethrown as an IllegalStateException.
		try {
			PointSet points1 = new PointSet();
			PointSet points2 = new PointSet();
			Double sumHeightDiff = 0.0;
			int count = 0;
			for (int i = 0; i < this.pairs.pairs.size(); i++) {
				points1.addPoint(this.pairs.getPair(i).left);
				points2.addPoint(this.pairs.getPair(i).right);



				// Pairs whose left point is at the origin are left out of the height mean, and if
				// all are left out, 0.0/0 makes offset NaN. Example: left heights 10 and 12
				// against right heights 8 and 9 give (2 + 3)/2 = 2.5.
				if(this.pairs.getPair(i).left.getLength()!=0) {
					sumHeightDiff = sumHeightDiff + this.pairs.getPair(i).left.height
							- this.pairs.getPair(i).right.height;
					count++;
				}
			}
			this.result =points2.average();
			// Slots 0-1 start at mean(right) − mean(left) and a, b start at zero, so the first
			// misclosures are left minus that constant.
			Point3D diff = this.result.minus(points1.average());

			this.offset = sumHeightDiff/count;

			this.setScale(diff.easting);
			this.setRotation(diff.northing);

			this.setShiftX(0d);
			this.setShiftY(0d);

			AdjustDefault adjust = new AdjustDefault();

			// Iterate the linearised least-squares solution, at most five steps.
			int ticks = 0;
			while (ticks < 100) {
				// The model is linear in the four slots, so this 2n-by-4 matrix depends only on
				// the right coordinates.
				Matrix2 jMatrix = new Matrix2(0, 4);
				for (int i = 0; i < this.pairs.pairs.size(); i += 1) {
					WeightedPair pair = this.pairs.getPair(i);

					Matrix2 jacobian = new Matrix2(2, 4);
					jacobian.set(0, 0, 1.0);
					jacobian.set(0, 1, 0.0);
					jacobian.set(0, 2, pair.right.easting);
					jacobian.set(0, 3, -pair.right.northing);
					jacobian.set(1, 0, 0.0);
					jacobian.set(1, 1, 1.0);
					jacobian.set(1, 2, pair.right.northing);
					jacobian.set(1, 3, pair.right.easting);
					jMatrix =
							MatrixUtils.vconcat(jMatrix, jacobian);
				}
                adjust.designMatrix=jMatrix;
				// Misclosures are left minus the current fit of the right point, in the same pair
				// order as the Jacobian rows.
				Matrix2 rMatrix = new Matrix2(0, 1);
				for (int i = 0; i < this.pairs.pairs.size(); i += 1) {
					WeightedPair pair = this.pairs.getPair(i);

					Point3D left = pair.left;
					Point3D right = pair.right;
					Point3D temp =
							this.transformInitial(right);
					Matrix2 t = new Matrix2(2, 1);
					t.set(0, 0, left.easting - temp.easting);
					t.set(1, 0, left.northing - temp.northing);

					rMatrix =
							MatrixUtils.vconcat(rMatrix, t);
				}
                adjust.misclosures=rMatrix;

                // n << 1 is 2n, one unit weight per easting and northing row.
                adjust.setBaseWeights(
                        MatrixUtils.identity(this.pairs.pairs.size() << 1));

                RegularizedSolver regularizedSolver = new RegularizedSolver(adjust);
                AdjustBase solved = regularizedSolver.solve();

				// solved.corrections is read as the four-element correction, in slot order.
				this.setScale(this.getScale()+solved.corrections.get(0, 0));
				this.setRotation(this.getRotation()+solved.corrections.get(1, 0));
				this.setShiftX(this.getShiftX()+solved.corrections.get(2, 0));
				this.setShiftY(this.getShiftY()+solved.corrections.get(3, 0));
				// Stops when sigma falls below 1e-4 or after the pass where ticks is 4, so the
				// bound of 100 is never reached.
				if (solved.sigma < 0.0001 || ticks > 3) {
					break;
				}
				ticks += 1;
			}

		} catch (Exception e) {
			throw new IllegalStateException("Similarity transform could not be solved", e);
		}
	}

	/**
	 * Adds offset to the height and refreshes the polar fields; any exception returns a default
	 * zero Point3D.
	 */
	public final Point3D transform(Point3D value) {
		try {
			Matrix2 v2 = value.toVector2();
			Matrix2 result =
					this.buildRotationMatrix().multiply(v2).add(
							this.buildOffsetVector());
			double x = result.get(0, 0);
			double y = result.get(1, 0);
			double z = value.height;
			z+=this.offset;
			Point3D sol = new Point3D(x,y,z);

			sol.name = value.name;
			sol.computePolar();

			// With exactly two control pairs, flip the azimuth by 180 degrees
			// when the bearing seen from the first control point differs by
			// more than 90 degrees between the two systems.
			if (this.pairs.pairs.size() == 2) {
				Double ab0 =
                        GeoMath.bearingBetween(this.pairs.getPair(0).left, this.pairs
								.getPair(1).left);
				Double cd0 =
                        GeoMath.bearingBetween(this.pairs.getPair(0).right, this.pairs
								.getPair(1).right);
				// ab and cd are the target's bearings measured from the control baseline in each
				// system, each raised by 2π when negative.
				Double ab =
                        GeoMath.bearingBetween(this.pairs.getPair(0).left, sol);
				Double cd0d =
                        GeoMath.bearingBetween(this.pairs.getPair(0).right, value);
				Double cd = cd0d - cd0;
				if (cd < 0) {
					cd += GeoMath.PI * 2.0;
				}
				ab -= ab0;
				if (ab < 0) {
					ab += GeoMath.PI * 2.0;
				}
				if (Math.abs(ab - cd) > (GeoMath.PI / 2.0)) {
					// setAzimuth subtracts 2π once if the sum exceeds it, so 5.0 becomes 8.14 and
					// then about 1.86. recomputeFromPolar then rebuilds easting and northing about
					// the origin.
					sol.setAzimuth(Double.valueOf(sol.azimuth + GeoMath.PI));
					if (sol.azimuth < 0) {
						sol.setAzimuth(Double.valueOf(sol.azimuth
								+ GeoMath.PI * 2.0));
					}
					sol.recomputeFromPolar();
				}
			}
			return sol;
		} catch (Exception e) {
			return new Point3D();
		}
	}

	/**
	 * Same mapping as transform without the two-pair check; solve uses it for the misclosures.
	 */
	private Point3D transformInitial(
			Point3D value) {
		try {
			Matrix2 v2 = value.toVector2();
			Matrix2 result =
					this.buildRotationMatrix().multiply(v2).add(
							this.buildOffsetVector());
			double x = result.get(0, 0);
			double y = result.get(1, 0);
			double z = value.height;
			z+=this.offset;
			Point3D sol = new Point3D(x,y,z);

			sol.name = value.name;
			sol.computePolar();

			return sol;
		} catch (Exception e) {
			return new Point3D();
		}
	}

	private Matrix2 buildOffsetVector() {
		Matrix2 result = new Matrix2(2, 1);
		result.set(0, 0, this.getScale());
		result.set(1, 0, this.getRotation());
		return result;
	}

	private Matrix2 buildRotationMatrix() {
		Matrix2 result = new Matrix2(2, 2);
		result.set(0, 0, this.getShiftX());
		result.set(0, 1, -this.getShiftY());
		result.set(1, 0, this.getShiftY());
		result.set(1, 1, this.getShiftX());
		return result;
	}
}
