/*
 * Computes a robust mean of a list of numbers by iterative reweighted least squares, and applies
 * it field by field to closure points. averageOf gathers each field, drops nulls and calls
 * solveMean. For three or more values, solveMean loads them into an Estimator: setMatrices seeds
 * sum with the arithmetic mean, then iterate repeatedly solves for a correction to sum with
 * RegularizedSolver. Between passes, the weights come from the previous residuals, so outlying
 * values count for less.
 */
package com.soldelio.geodesy.adjust;

import java.util.ArrayList;

/**
 * 中项解算器
 */
public final class Estimator {

    // 方程阶数
    private int order;
    // 等待估值的矩阵
    private ArrayList<Matrix2> matrices;
    // 估值结果
    private Matrix2 sum;

    /**
     * An Estimator built here has order 0 and an empty sum until setMatrices fills them.
     */
    public Estimator() {
        order = 0;
        matrices = new ArrayList<>();
        sum = new Matrix2(0, 0);
    }

    /**
     * 计算闭合类行的均值
     *
     * @param markedPointList 参与均值计算的点集
     * @param precision       迭代结束的精度
     */
    public static ClosurePoint averageOf(ArrayList<ClosurePoint> markedPointList, Double precision) {
        // Nulls are dropped separately for each field, so each field is averaged over only the
        // points that carry it. A field that no point has comes back null.
        ClosurePoint result = new ClosurePoint(null, null, null, null);
        ArrayList<Double> xVals = new ArrayList<>();
        ArrayList<Double> yVals = new ArrayList<>();
        ArrayList<Double> scaleVals = new ArrayList<>();
        ArrayList<Double> xyVals = new ArrayList<>();
        ArrayList<Double> adDegVals = new ArrayList<>();
        ArrayList<Double> azimuVals = new ArrayList<>();
        ArrayList<Double> normalLenVals = new ArrayList<>();
        for (int i = 0; i < markedPointList.size(); i++) {
            ClosurePoint iter = markedPointList.get(i);
            xVals.add(iter.x);
            yVals.add(iter.y);
            scaleVals.add(iter.scale);
            xyVals.add(iter.xy);
            adDegVals.add(iter.adDeg);
            azimuVals.add(iter.azimuth);
            normalLenVals.add(iter.normalLen);
        }
        // 去除空数据
        xVals = dropNulls(xVals);
        yVals = dropNulls(yVals);
        scaleVals = dropNulls(scaleVals);
        xyVals = dropNulls(xyVals);
        adDegVals = dropNulls(adDegVals);
        azimuVals = dropNulls(azimuVals);
        normalLenVals = dropNulls(normalLenVals);
        // 对点集均值计算
        result = new ClosurePoint(solveMean(xVals, precision), solveMean(yVals, precision), solveMean(scaleVals, precision), solveMean(xyVals, precision));
        result.adDeg = solveMean(adDegVals, precision);
        result.azimuth = solveMean(azimuVals, precision);
        result.normalLen = solveMean(normalLenVals, precision);

        return result;
    }


    /**
     * 去除空数据， 避免异常
     *
     * @param vals valid target
     */
    private static ArrayList<Double> dropNulls(ArrayList<Double> vals) {
        // Returns a new list and leaves the input untouched. An empty input gives an empty list.
        ArrayList<Double> rawList, resultSet;
        rawList = vals;
        resultSet = new ArrayList<>();
        if (rawList.size() <= 0) {
            return resultSet;
        }
        for (int i = 0; i < rawList.size(); i++) {
            if (rawList.get(i) != null) {
                resultSet.add(rawList.get(i));
            }
        }

        return resultSet;
    }

    /**
     * 使用中项估计计算均值
     * <br/>
     * 若只有1个数据，直接返回数据值, 2个数据的情况也直接算术平均
     *
     * @param valList   wait for mean
     * @param precision 精度
     */
    private static Double solveMean(ArrayList<Double> valList, Double precision) {
        try {
            // An empty list gives null, one value is returned as is, and two are averaged by
            // halving each before adding. Only three or more go through the iteration.
            if (valList == null || valList.size() <= 0) {
                return null;
            }
            if (valList.size() == 1) {
                return valList.get(0);
            }
            if (valList.size() == 2) {
                return valList.get(0) / 2 + valList.get(1) / 2;
            }
            Estimator err = new Estimator();
            ArrayList<Matrix2> matrices = new ArrayList<>();
            for (int i = 0; i < valList.size(); i++) {
                Matrix2 localMat = new Matrix2(1, 1);
                localMat.set(0, 0, valList.get(i));
                matrices.add(localMat);
            }
            err.setMatrices(matrices);
            err.iterate(precision);

            // Any exception here, or a failed iteration, yields null or the last estimate rather
            // than throwing to averageOf.
            return err.sum.get(0, 0);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * 开始迭代计算，并在精度小于指定阈值时结束计算
     */
    private void iterate(Double precision) {
        try {
            AdjustDefault adjustObj = new AdjustDefault();
            // The first pass runs with flag false, so the solver keeps unit weights. Later passes
            // set it true, and the solver reweights from the residuals the previous pass left on
            // adjustObj.
            Boolean flag = false;
            // iterate for target's error
            for (int k = 0; k < 10; k++) {
                adjustObj.flag = flag;
                // construct state.designMatrix = [ I ; I ; I ; ...; I ]
                Matrix2 secondVal = new Matrix2(matrices.size() * order, order);
                for (int i = 0; i < matrices.size(); i++) {
                    Matrix2 localMat;
                    localMat = MatrixUtils.identity(order);
                    int rowIndex = localMat.rows * i;
                    for (int j = rowIndex; j < rowIndex + order; j++) {
                        for (int q = 0; q < order; q++) {
                            secondVal.set(j, q, localMat.get((j - rowIndex), q));
                        }
                    }
                }
                adjustObj.designMatrix = secondVal;

                // construct state.misclosures = [ m_0 - sum ; m_1 - sum ; ...; m_n - sum ]
                Matrix2 deltaVal = new Matrix2(matrices.size() * order, 1);
                for (int i = 0; i < matrices.size(); i++) {
                    Matrix2 iterMat = matrices.get(i).copy();
                    Matrix2 sumFigure = sum;
                    // Throws if an entry's shape differs from sum, which ends the iteration
                    // through the catch below.
                    iterMat.checkSameShape(sumFigure);
                    for (int rowIndex = 0; rowIndex < iterMat.rows; rowIndex++) {
                        for (int nbCol = 0; nbCol < iterMat.cols; nbCol++) {
                            iterMat.data[rowIndex][nbCol] = iterMat.data[rowIndex][nbCol] - sumFigure.data[rowIndex][nbCol];
                        }
                    }
                    int rowIndex = iterMat.rows * i;
                    for (int j = rowIndex; j < rowIndex + order; j++) {
                        deltaVal.set(j, 0, iterMat.get((j - rowIndex), 0));
                    }
                }
                adjustObj.misclosures = deltaVal;

                // 原始权阵取单位阵
                adjustObj.setBaseWeights(MatrixUtils.identity(matrices.size() * order));

                // solve error
                AdjustBase result = (new RegularizedSolver(adjustObj)).solve();
                if (!flag) {
                    flag = true;
                }
                // The solver's correction is added to the running estimate. The result is the same
                // object as adjustObj, because the solver returns the state it was given.
                for (int i = 0; i < sum.rows; i++) {
                    sum.set(i, 0, sum.get(i, 0) + result.corrections.get(i, 0));
                }
                // verify current sum
                if (k > 0) {
                    Matrix2 matrix2 = result.corrections;
                    Double val = Double.NaN;
                    for (int i = 0; i < matrix2.rows; i++) {
                        for (int j = 0; j < matrix2.cols; j++) {
                            // val starts as NaN, and Double.equals treats NaN as equal to NaN, so
                            // the first element seeds the maximum.
                            if (val.equals(Double.NaN)) {
                                val = Math.abs(matrix2.get(i, j));
                            }
                            if (val < Math.abs(matrix2.get(i, j))) {
                                val = Math.abs(matrix2.get(i, j));
                            }
                        }
                    }
                    // largest correction is smaller than the precision
                    if (val < precision) {
                        return;
                    }
                }
                // These fields are cleared on the shared state between passes, but residuals and
                // weights are kept because the next pass reweights from them.
                result.designMatrix = null;
                result.misclosures = null;
                result.corrections = null;
                result.covariance = null;
                result.normalMatrix = null;
                result.gradient = null;
                result.cofactorMatrix = null;
            }
        } catch (Exception ex) {
            // 解算失败时保留当前估值
        }
    }

    /**
     * 根据矩阵，生成备估的方程
     *
     * @param elementMatrices is matrices to be mean computed.
     */
    private void setMatrices(ArrayList<Matrix2> elementMatrices) {
        try {
            matrices = elementMatrices;
            // Fixed to 1, since solveMean only passes 1-by-1 matrices.
            order = 1;
            sum = new Matrix2(order, order);
            Matrix2 reuslt = null;
            // solveMean calls this with three or more entries, so by the time it is scaled reuslt
            // is a fresh matrix from add and the input entries are not changed. For 1, 2 and 3 the
            // sum 6 times 1/3 seeds sum with 2.
            for (int i = 0; i < elementMatrices.size(); i++) {
                if (i == 0) {
                    reuslt = elementMatrices.get(i);
                } else {
                    reuslt = reuslt.add(elementMatrices.get(i));
                }
            }
            if (reuslt != null) {
                double scale = 1d / elementMatrices.size();
                for (int i = 0; i < reuslt.rows; i++) {
                    for (int j = 0; j < reuslt.cols; j++) {
                        Matrix2 this_matrix2 = reuslt;
                        this_matrix2.data[i][j] = this_matrix2.data[i][j] * scale;
                    }
                }
                sum = reuslt;
            }
        } catch (Exception ex) {
            // 初始化失败时保持当前状态
        }
    }

}
