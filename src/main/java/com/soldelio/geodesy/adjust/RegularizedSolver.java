/*
 * Runs the weighted solve through a plain IterativeSolver that shares this solver's state. When
 * flag is set, the weights are first rebuilt from the last residuals, using scale as the offset.
 */
package com.soldelio.geodesy.adjust;

/**
 * 带权更新的求解器，权由上一次残差计算
 */
public final class RegularizedSolver extends IterativeSolver {

    /**
     * 使用求解器
     */
    public RegularizedSolver() {
    }

    /**
     * 使用求解器
     */
    public RegularizedSolver(AdjustBase adjust) {
        state = (AdjustDefault)adjust;
    }

    /**
     * 解算
     *
     * @return 解算结果
     */
    @Override
    public final AdjustBase solve() {
        if (state.flag) {
            updateWeights();
        }
        // The inner solver works on the same state object, so whatever it computes is visible here
        // and returned directly. When flag is set it runs its own updateWeights, with epsilon as
        // the offset, before solving.
        IterativeSolver solver = new IterativeSolver();
        solver.state = state;
        return solver.solve();
    }

    /**
     * 计算当前权
     *
     * @return 最新权阵
     */
    @Override
    public final Matrix2 computeWeights() {
        if (state.weights.rows == 0) {
            return state.baseWeights;
        }
        return state.baseWeights.multiply(state.weights);
    }

    /**
     * 更新权
     */
    @Override
    public final void updateWeights() {
        // update weights
        if (state.residuals!=null && state.residuals.rows > 0) {
            for (int i = 0; i < state.residuals.rows; i++) {
                // Same inverse-residual rule as the parent, but offset by state.scale instead of
                // state.epsilon.
                state.weights.set(i,i, 1 / (Math.abs(state.residuals.get(i, 0)) + state.scale));
            }
        }
    }
}
