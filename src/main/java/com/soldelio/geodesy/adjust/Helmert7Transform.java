/*
 * Fits a seven-parameter spatial transform that maps each pair's right point onto its left point
 * as rotationX(slot 3)·rotationY(slot 4)·rotationZ(slot 5)·right·(1 + slot 6) + (slot 0, slot 1,
 * slot 2). The constructor copies the pair references, seeds slots 0-2 from the centroid
 * difference and zeroes the angles, then iterate runs linearised least-squares passes. Each pass
 * stacks a Jacobian and a residual block per pair and hands them to IterativeSolver through an
 * AdjustDefault. It then adds the returned corrections to the shared state column, which transform
 * later applies to any point.
 */
package com.soldelio.geodesy.adjust;

public final class Helmert7Transform {
    /**
     * Seven-slot parameter column: the getScale/getShiftX/getShiftY slots 0-2 act as the
     * translation, the getShiftZ/getRotationX/getRotationY slots 3-5 as the three angles, and the
     * getRotationZ slot 6 as the scale increment.
     */
    private Matrix2 state;
    public PairList pairs;
    Point3D centroid;
    public Boolean converged;
    private double getScale(){
        return state.get(0,0);
    }
    private void setScale(double value) {
        state.set(0, 0,value);
    }
    private double getShiftX() {
        return state.get(1,0);
    }
    private void setShiftX(double value){
        state.set(1,0,value);
    }
    private double getShiftY() {
        return state.get(2,0);
    }
    private void setShiftY(double value){
        state.set(2,0,value);
    }

    private double getShiftZ() {
        return state.get(3,0);
    }
    private void setShiftZ(double value){
        state.set(3,0,value);
    }
    private double getRotationX(){
        return state.get(4,0);
    }
    private void setRotationX(double value){
        state.set(4,0,value);
    }
    private double getRotationY(){
        return state.get(5,0);
    }
    private double getRotationZ(){
        return state.get(6,0);
    }
    private void setRotationY(double value){
        state.set(5,0,value);
    }
    private void setRotationZ(double value){
        state.set(6,0,value);
    }

/**
 * More than two pairs run the full 3D solve; two or fewer go through solveWeighted, which zeroes
 * heights first.
 */
public Helmert7Transform(PairList pairs) {
    this.state = new Matrix2(7);
    this.pairs = new PairList();
    this.centroid = new Point3D();
    this.converged = false;
    // Only the WeightedPair references are copied, so solveWeighted zeroing heights also changes
    // the caller's points.
    this.pairs.addAllPairs(pairs);
    if (this.pairs.pairs.size() > 2) {
        this.solveUnweighted();
    } else {
        this.solveWeighted();
    }
}

/**
 * Any nonzero weighted byte selects solveWeighted whatever the pair count; 0 selects
 * solveUnweighted.
 */
public Helmert7Transform(PairList pairs, byte weighted) {
    this.state = new Matrix2(7);
    this.pairs = new PairList();
    this.centroid = new Point3D();
    this.converged = false;
    this.pairs.addAllPairs(pairs);
    if (weighted != 0) {
        this.solveWeighted();
    } else {
        this.solveUnweighted();
    }
}
/**
 * Builds a 3n-by-7 matrix. Each pair contributes an identity block for the translation slots, then
 * one column per angle using that angle's rotationX/Y/ZDerivative factor in place of its rotation,
 * times 1 + slot 6, then the plain rotated point as the slot 6 column. Column order must match the
 * slot order iterate uses.
 */
private Matrix2 buildJacobian() {
    Matrix2 jMatrix = new Matrix2(0, 7);
    for (int i = 0; i < this.pairs.pairs.size(); i += 1) {
        WeightedPair pair = this.pairs.getPair(i);
        Matrix2 dDs = MatrixUtils.identity(3);
        Matrix2 dDtx = GeoMath.rotationXDerivative(this.getShiftZ()).multiply(GeoMath.rotationY(this.getRotationX())).multiply(GeoMath.rotationZ(this.getRotationY())).multiply(pair.right.toVector3()).scale(1.0+this.getRotationZ());
        Matrix2 dDty = GeoMath.rotationX(this.getShiftZ()).multiply(GeoMath.rotationYDerivative(this.getRotationX())).multiply (GeoMath.rotationZ(this.getRotationY())).multiply(pair.right.toVector3()).scale(1.0+this.getRotationZ());
        Matrix2 dDtz = GeoMath.rotationX(this.getShiftZ()).multiply (GeoMath.rotationY(this.getRotationX())).multiply(GeoMath.rotationZDerivative(this.getRotationY())).multiply( pair.right.toVector3()).scale(1.0+this.getRotationZ());
        Matrix2 dDr = GeoMath.rotationX(this.getShiftZ()).multiply( GeoMath.rotationY(this.getRotationX())).multiply( GeoMath.rotationZ(this.getRotationY())).multiply( pair.right.toVector3());
        Matrix2 jacobian =MatrixUtils.hconcat(MatrixUtils.hconcat(MatrixUtils.hconcat( MatrixUtils.hconcat(dDs, dDtx),  dDty), dDtz), dDr);
        jMatrix = MatrixUtils.vconcat(jMatrix, jacobian);
    }
    return jMatrix;
}

/**
 * Stacks left − R·(right·(1 + slot 6)) − translation per pair into a 3n-by-1 column, in the same
 * pair order as buildJacobian so the rows line up.
 */
private Matrix2 buildResidual() {
    Matrix2 rMatrix = new Matrix2( 0, 1);
    for (int i = 0; i < this.pairs.pairs.size(); i += 1) {
        WeightedPair pair = this.pairs.getPair(i);
        Matrix2 t = new Matrix2( 3, 1);
        t.set( 0, 0, this.getScale());
        t.set( 1, 0, this.getShiftX());
        t.set( 2, 0, this.getShiftY());
        GeoMath.rotationX(this.getShiftZ()).multiply(GeoMath.rotationY(this.getRotationX())).multiply(GeoMath.rotationZ(this.getRotationY())).multiply(pair.right.toVector3());
        t = pair.left.toVector3().subtract(GeoMath.rotationX(this.getShiftZ()).multiply(GeoMath.rotationY(this.getRotationX())).multiply(GeoMath.rotationZ(this.getRotationY())).multiply(pair.right.toVector3().scale(1.0+this.getRotationZ()))).subtract(t);
        rMatrix = MatrixUtils.vconcat(rMatrix, t);
    }
    return rMatrix;
}
/**
 * Unit weight per coordinate; the 3n size must match the Jacobian and residual row counts.
 */
private Matrix2 buildWeights() {
    return MatrixUtils.identity(this.pairs.pairs.size() * 3);
}

public final void solveUnweighted() {
    try {
        this.converged = false;
        PointSet points1 = new PointSet();
        PointSet points2 = new PointSet();
        for (int i = 0; i < this.pairs.pairs.size(); i += 1) {
            points1.addPoint(this.pairs.getPair(i).left);
            points2.addPoint(this.pairs.getPair(i).right);
        }
        // Initial translation = mean(left) − mean(right), exact when the points differ only by a
        // shift; slot 6 is not reset here.
        this.centroid = points2.average();
        Point3D diff = points1.average().minus(this.centroid);
        this.setScale(diff.easting);
        this.setShiftX(diff.northing);
        this.setShiftY(diff.height);
        this.setShiftZ(0.0);
        this.setRotationX(0.0);
        this.setRotationY(0.0);
        this.iterate();
    } catch (Exception e) {
        throw new IllegalStateException("Transform could not be solved", e);
    }
}
/**
 * Zeroes the heights of both points in every pair, in place, so the centroid and the residuals lie
 * in the horizontal plane.
 */
public final void solveWeighted() {
    try {
        this.converged = true;
        PointSet points1 = new PointSet();
        PointSet points2 = new PointSet();
        int i = 0;
        Point3D pt;
        Point3D pt2;
        while (i < this.pairs.pairs.size()) {
            pt = this.pairs.getPair(i).left;
            pt.height = 0.0d;
            points1.addPoint(pt);
            pt2 = this.pairs.getPair(i).right;
            pt2.height = 0.0d;
            points2.addPoint(pt2);
            i += 1;
        }
        this.centroid = points2.average();
        Point3D diff = points1.average().minus(this.centroid);
        this.setScale(diff.easting);
        this.setShiftX(diff.northing);
        this.setShiftY(diff.height);
        this.setShiftZ(0.0);
        this.setRotationX(0.0);
        this.setRotationY(0.0);
        this.iterate();
    } catch (Exception e) {
        throw new IllegalStateException("Transform could not be solved", e);
    }
}
/**
 * Ends after 100 passes, throws on an exception, or stops once the absolute values of the slot 0-2
 * updates sum below 1e-7.
 */
private void iterate() {
    int ticks = 0;
    while (ticks < 100) {
        try {
            AdjustDefault adjust = new AdjustDefault();
            try{

                // If anything in this block throws, the solve stops with an exception.
                adjust.designMatrix=(this.buildJacobian());
                adjust.misclosures=(this.buildResidual());
                adjust.setBaseWeights(buildWeights());

                IterativeSolver iterativeSolver=new IterativeSolver(adjust);;

                AdjustBase iterative = iterativeSolver.solve();
                // Corrections are added slot by slot, so corrections row k must belong to Jacobian
                // column k.
                this.setScale(this.getScale()+iterative.corrections.get(0, 0));
                this.setShiftX(this.getShiftX()+iterative.corrections.get(1, 0));
                this.setShiftY(this.getShiftY()+iterative.corrections.get(2, 0));
                this.setShiftZ(this.getShiftZ()+iterative.corrections.get(3, 0));
                this.setRotationX(this.getRotationX()+iterative.corrections.get(4, 0));
                this.setRotationY(this.getRotationY()+iterative.corrections.get(5, 0));
                this.setRotationZ(this.getRotationZ()+iterative.corrections.get(6, 0));
                // Example: slot 0-2 corrections of 5e-8, −3e-8 and 1e-8 sum to 9e-8 and end the
                // loop even while the angle corrections are still large.
                if (Math.abs(iterative.corrections.get(0, 0))+Math.abs(iterative.corrections.get(1, 0))+Math.abs(iterative.corrections.get(2, 0)) < (1.E-7)) {
                    break;
                }
            }catch (Exception e){
                throw new IllegalStateException("Adjustment pass failed", e);
            }

        } catch (Exception e) {
            throw new IllegalStateException("Adjustment pass failed", e);
        }
        ticks += 1;
    }
}
/**
 * Keeps the input's name; any exception returns a default Point3D with zero coordinates and an
 * empty name instead of propagating.
 */
public final Point3D transform(Point3D value) {
    try {
        Matrix2 rotation  = GeoMath.rotationX(this.getShiftZ()).multiply(
                GeoMath.rotationY(this.getRotationX())).multiply(GeoMath.rotationZ(this.getRotationY())).multiply(value.toVector3()).scale(1.0+this.getRotationZ());
        Point3D t  = new Point3D();
        t.easting = this.getScale();
        t.northing = this.getShiftX();
        t.height = this.getShiftY();
        Matrix2 result  =
                rotation.add(t.toVector3());

        Point3D sol = new Point3D();
        sol.easting = result.get(0, 0);
        sol.northing = result.get(1, 0);
        sol.height = result.get(2, 0);
        sol.name = value.name;
        return sol;
    } catch (Exception e) {
        return new Point3D();
    }
}

}
