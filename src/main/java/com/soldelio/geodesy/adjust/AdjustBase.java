package com.soldelio.geodesy.adjust;

/**
* AdjustBase
* Implements base class for the adjustment matrices and needed values.
*/
public abstract class AdjustBase
{

    /**
     * Every matrix starts as an empty 0x0 Matrix2 rather than null, so a solver can read its size
     * before anything is assigned.
     */
    public AdjustBase() {
        this.first = new Matrix2(0, 0);
        this.second = new Matrix2(0, 0);
        this.origin = new Matrix2(0, 0);
        this.delta = new Matrix2(0, 0);
        this.error = new Matrix2(0, 0);
        this.sigma = 0.0;
        this.gain = new Matrix2(0, 0);
        this.flag = false;
        this.count = 0;
        this.jacobianTerm = new Matrix2(0, 0);
        this.gradient = new Matrix2(0, 0);
        this.residual = new Matrix2(0, 0);
    }

    Matrix2 first;

    Matrix2 second;

    Matrix2 origin;
    /**
     * Overridden in AdjustDefault to also rebuild the weights.
     */
    public void setOrigin(Matrix2 value){
        this.origin = value;
    };

    Matrix2 delta;

    Matrix2 error;

    double sigma;

    Matrix2 gain;

    Boolean flag;

    int count;

    Matrix2 jacobianTerm;

    Matrix2 gradient;

    Matrix2 residual;
}
