package com.soldelio.geodesy.adjust;

/**
 * 矩阵辅助方法
 */
public final class MatrixUtils {

    /**
     * 生成并返回等阶方阵
     *
     * @param level level of return matrix
     * @return I(n,n)
     */
    public static Matrix2 identity(Integer level) {
        // level is unboxed, so null throws; zero gives a 0x0 matrix.
        Matrix2 returnVal = new Matrix2(level, level);
        double[][] iData = returnVal.data;
        for (int i = 0; i < level; i++) {
            iData[i][i] = 1d;
        }
        return returnVal;
    }

    /**
     * Creates a new matrix by concatenating other matrices, horizontally.
     *
     * @param matrix1 First matrix to concatenate.
     * @param matrix2 Second matrix to concatenate.
     * @return A new matrix that is formed by horizontally concatenate matrices.
     */
    public static Matrix2 hconcat(Matrix2 matrix1, Matrix2 matrix2) {
        // The row count comes from matrix1. A taller matrix2 throws, and a shorter one leaves
        // zeros below it.
        Matrix2 retVal = new Matrix2(matrix1.rows, matrix1.cols + matrix2.cols);
        for (int i = 0; i < matrix1.rows; i++) {
            for (int j = 0; j < matrix1.cols; j++) {
                retVal.set(i, j, matrix1.get(i, j));
            }
        }
        for (int i = 0; i < matrix2.rows; i++) {
            for (int j = 0; j < matrix2.cols; j++) {
                retVal.set(i, j + matrix1.cols, matrix2.get(i, j));
            }
        }
        return retVal;
    }

    /**
     * Creates a new matrix by concatenating other matrices, vertically.
     *
     * @param matrix1 First matrix to concatenate.
     * @param matrix2 Second matrix to concatenate.
     * @return A new matrix that is formed by vertically concatenate matrices.
     */
    public static Matrix2 vconcat(Matrix2 matrix1, Matrix2 matrix2) {
        // The column count comes from matrix1. A wider matrix2 throws, and a narrower one leaves
        // zeros to its right.
        Matrix2 retVal = new Matrix2(matrix1.rows + matrix2.rows, matrix1.cols);
        for (int i = 0; i < matrix1.rows; i++) {
            for (int j = 0; j < matrix1.cols; j++) {
                retVal.set(i, j, matrix1.get(i, j));
            }
        }
        for (int i = 0; i < matrix2.rows; i++) {
            for (int j = 0; j < matrix2.cols; j++) {
                retVal.set(i + matrix1.rows, j, matrix2.get(i, j));
            }
        }
        return retVal;
    }

    /**
     * Gets an inverse matrix of the given matrix.
     *
     * @param sourMat the source matrix to process.
     * @return the inverse matrix of the given source matrix, null on error.
     */
    public static Matrix2 inverse(Matrix2 sourMat) {
        try {
            double[][] inverse;
            inverse = new double[sourMat.rows][sourMat.cols];

            boolean succeed;

            double[][] source;
            source = new double[sourMat.rows][sourMat.cols];


            // The elimination works on this copy, so the caller's matrix is never changed.
            for (int i = 0; i < sourMat.rows; i++) {
                for (int j = 0; j < sourMat.cols; j++) {
                    source[i][j] = sourMat.get(i, j);
                }
            }

            int n = source.length;
            if (n != source.length ||
                    n != inverse.length ||
                    n != inverse.length) {
                succeed = false;
            } else {
                // inverse starts as the identity and receives every row operation applied to
                // source. Once source becomes the identity, inverse holds the result.
                for (int i = 0; i < n; i++) {

                    for (int j = 0; j < n; j++) {
                        if (i == j) {
                            inverse[i][j] = 1.0;
                        } else {
                            inverse[i][j] = 0.0;
                        }
                    }
                }

                elimination:
                {
                    for (int i = 0; i < n; i++) {
                        // pivot is (nearly) zero: swap in a later row with a usable pivot
                        if (Math.abs(source[i][i]) <= 1e-323) {
                            // A pivot counts as zero only at or below 1e-323, close to
                            // Double.MIN_VALUE, so very small nonzero pivots are still used.
                            int j;
                            for (j = i + 1; j < n; j++) {
                                if (Math.abs(source[j][i]) > 1e-323) {
                                    swapRows(source, n, i, j);
                                    swapRows(inverse, n, i, j);
                                    break;
                                }
                            }

                            // No later row has a nonzero entry in this column, so the matrix is
                            // singular.
                            if (j >= n) {
                                succeed = false;
                                break elimination;
                            }
                        }

                        double pivotalValue = source[i][i];
                        double scaleValue = 1 / pivotalValue;
                        // Dividing the pivot row by its pivot makes the diagonal entry 1. For
                        // [[2,0],[0,4]], inverse ends as [[0.5,0],[0.0,0.25]].
                        MatrixUtils.scaleRow(source, n, scaleValue, i);
                        MatrixUtils.scaleRow(inverse, n, scaleValue, i);

                        // Subtracts multiples of the pivot row from every other row, clearing
                        // column i above and below the diagonal.
                        for (int j = 0; j < n; j++) {
                            if (j != i) {
                                double rowValue = -source[j][i];
                                MatrixUtils.addScaledRow(source, n, rowValue, i, j);
                                MatrixUtils.addScaledRow(inverse, n, rowValue, i, j);
                            }
                        }
                    }
                    succeed = true;
                }
            }
            return succeed ? new Matrix2(inverse) : null;
        } catch (Exception ex) {
            // Any exception returns null instead of propagating.
            return null;
        }
    }

    /**
     * while scale the matrix row at the given row index with the given factor.
     *
     * @param sourMat  the source matrix to process.
     * @param n        the dimension of the given matrix.
     * @param factor   the factor to scale the given row.
     * @param rowIndex the index of row to process.
     */
    private static void scaleRow(double[][] sourMat, int n, double factor, int rowIndex) {

        // The scaleRow, swapRows and addScaledRow helpers touch only the first n columns, so each
        // row must be at least n wide.
        for (int k = 0; k < n; k++) {
            sourMat[rowIndex][k] = factor * sourMat[rowIndex][k];
        }
    }

    /**
     * while swap two given rows of the given matrix.
     *
     * @param sourMat the source matrix to process.
     * @param n       the dimension of the given matrix.
     * @param i       the source row index to swap.
     * @param j       the target row index to swap.
     */
    private static void swapRows(double[][] sourMat, int n, int i, int j) {
        for (int k = 0; k < n; k++) {
            double tempo;
            tempo = sourMat[i][k];
            sourMat[i][k] = sourMat[j][k];
            sourMat[j][k] = tempo;
        }
    }

    /**
     * added the scaled row at source index to the destination
     * row after scaling the source row with the given factor.
     *
     * @param sourMat          the source matrix to process.
     * @param n                the dimension of the given matrix.
     * @param scaleFactor      the factor to scale the given row.
     * @param sourRowIndex     the source row index to add.
     * @param destinationIndex the destination index of row to add.
     */
    private static void addScaledRow(double[][] sourMat, int n, double scaleFactor, int sourRowIndex, int destinationIndex) {

        for (int k = 0; k < n; k++) {
            sourMat[destinationIndex][k] =
                    sourMat[destinationIndex][k] + scaleFactor * sourMat[sourRowIndex][k];
        }
    }
}
