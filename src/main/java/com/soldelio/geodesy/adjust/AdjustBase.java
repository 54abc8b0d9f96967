/*
 * Bundles the inputs and outputs of one least-squares adjustment pass: callers assign designMatrix
 * and misclosures directly and weights through setBaseWeights, solver results are read back from
 * corrections and sigma, and every matrix starts as an empty 0-by-0 Matrix2.
 */
package com.soldelio.geodesy.adjust;

/**
* AdjustBase
* Implements base class for the adjustment matrices and needed values.
*/
public abstract class AdjustBase
{

    public AdjustBase() {
        this.residuals = new Matrix2(0, 0);
        this.designMatrix = new Matrix2(0, 0);
        this.baseWeights = new Matrix2(0, 0);
        this.misclosures = new Matrix2(0, 0);
        this.corrections = new Matrix2(0, 0);
        this.sigma = 0.0;
        this.covariance = new Matrix2(0, 0);
        this.flag = false;
        this.count = 0;
        this.normalMatrix = new Matrix2(0, 0);
        this.gradient = new Matrix2(0, 0);
        this.cofactorMatrix = new Matrix2(0, 0);
    }

    Matrix2 residuals;

    Matrix2 designMatrix;

    Matrix2 baseWeights;
    /**
     * Stores the reference as given; AdjustDefault overrides this to also rebuild its own weights.
     */
    public void setBaseWeights(Matrix2 value){
        this.baseWeights = value;
    };

    Matrix2 misclosures;

    Matrix2 corrections;

    double sigma;

    Matrix2 covariance;

    Boolean flag;

    int count;

    Matrix2 normalMatrix;

    Matrix2 gradient;

    Matrix2 cofactorMatrix;
}
