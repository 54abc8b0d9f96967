/*
 * Solves a weighted least-squares adjustment held in an AdjustDefault state and writes every
 * result back into that same state. solve forms the normal matrix A'PA from the design matrix A,
 * the weights P and the misclosures B, inverts it, and gets corrections x and residuals V = Ax -
 * B. It then works out the variance factor. On a later call with flag set, the weights are first
 * rebuilt from the stored residuals, so calling solve again on the same state gives iterative
 * reweighting.
 */
package com.soldelio.geodesy.adjust;

import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 数据拟合算法
 */
public class IterativeSolver{

    /**
     * 平差状态
     */
   AdjustDefault state = null;

    public IterativeSolver(){}

    /**
     * 使用求解器
     */
    public IterativeSolver(AdjustBase adjust){
        state = (AdjustDefault)adjust;
    }

    /**
     * 计算当前权
     *
     * @return 最新权阵
     */
    public Matrix2 computeWeights() {
        // When no reweighting matrix has been sized yet (zero rows), the base weights are used
        // alone. Otherwise they are multiplied by the diagonal weights.
        if (state.weights.rows == 0) {
            return state.baseWeights;
        }
        return state.baseWeights.multiply(state.weights);
    }

    /**
     * 更新权
     */
    public void updateWeights() {
        // update weights
        if (state.residuals!=null && state.residuals.rows>0){
            for (int i = 0; i < state.residuals.rows; i++) {
                // Each weight is the inverse of the absolute residual plus epsilon. For example, a
                // residual of 0.5 with an epsilon of 0.5 gives a weight of 1, and epsilon keeps a
                // zero residual from dividing by zero.
                state.weights.set(i,i,  1 / (Math.abs(state.residuals.get(i, 0)) + state.epsilon));
            }
        }
    }

    /**
     * 解算
     *
     * @return 解算结果
     */
    public  AdjustBase solve() {
        try {
            // weights
            if (state.flag) {
                updateWeights();
            }
            // solve the adjust
            Matrix2 A = state.designMatrix;
            Matrix2 P = computeWeights();
            Matrix2 B = state.misclosures;
            //// normal matrix A'PA
            Matrix2 Ninverse = A.transpose().multiply(P).multiply(A);
            //// calc covariance matrix -> inverse
            Matrix2 Qx = MatrixUtils.inverse(Ninverse);
            //// A'PB
            Matrix2 AtPB = A.transpose().multiply(P).multiply(B);
            Matrix2 x = Qx.multiply(AtPB);
            Matrix2 V = A.multiply(x).subtract(B);
            //// calc error result
            Matrix2 VtPV = V.transpose().multiply(P).multiply(V);
            //// calc variance factor
            Matrix2 sigma = VtPV.scale((1 / (double) (A.rows - x.rows)));


            // print variance factor
            PrintWriter printWriter = new PrintWriter(System.out, true);
            // The variance factor is printed to standard output with ten decimals, US number
            // symbols and no grouping.
            DecimalFormat formatter = new DecimalFormat();
            formatter.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
            formatter.setMinimumIntegerDigits(1);
            formatter.setMaximumFractionDigits(10);
            formatter.setMinimumFractionDigits(10);
            formatter.setGroupingUsed(false);
            sigma.print(printWriter, formatter);

            // V'PV, result unused
            V.transpose().multiply(P).multiply(V);
            double sigmaRev = Math.sqrt(sigma.get(0, 0));
            // The square root is squared back, so the covariance is Qx scaled by the variance
            // factor.
            Matrix2 xResult = Qx.scale(sigmaRev * sigmaRev);
            // update state
            state.designMatrix = A;
            state.setBaseWeights(P);
            state.misclosures = B;
            // A'PA
            state.normalMatrix = Ninverse;
            // A'PB
            state.gradient = AtPB;
            // err offset - x
            state.corrections = x;
            // err sigma - sigma
            state.sigma = sigmaRev;
            // Qx
            state.cofactorMatrix = Qx;
            // V
            state.residuals = V;
            // Qx * sigma^2
            state.covariance = xResult;
            // update flag - bool
            state.flag = true;
            // count plus
            state.count = state.count + 1;
            return (AdjustBase) state;

        } catch (Exception ex) {
            ex.getMessage();
            // Any failure, including a singular normal matrix for which inverse returns null, ends
            // here and returns null rather than throwing.
            return null;
        }
    }
}
