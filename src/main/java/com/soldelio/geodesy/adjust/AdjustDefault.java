package com.soldelio.geodesy.adjust;

public final class AdjustDefault extends AdjustBase {
    public AdjustDefault() {
        super();
        this.weights = new Matrix2(0, 0);
        this.scale = 1.5;
        this.epsilon = 1.0 * Math.pow(10.0,-10.0);

    }
    Matrix2 weights;
    double scale;
    double epsilon;
    @Override
    public void setBaseWeights(Matrix2 value){
        this.baseWeights = value;
        // A null baseWeights keeps the old weights.
        if(this.baseWeights == null)
            return;;
        // Weights are never null after construction, so every call resets them to
        // identity(baseWeights.rows).
        if (this.weights != null || this.weights.rows == 0) {
            this.weights = MatrixUtils.identity(this.baseWeights.rows);
        }
    }
}
