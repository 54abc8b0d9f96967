package com.soldelio.geodesy.adjust;

import java.io.PrintWriter;
import java.io.Serializable;
import java.text.NumberFormat;

/**
 * 矩阵
 */
public final class Matrix2 implements Serializable, Cloneable {

    /**
     * The row dimension.
     *
     * @serial row dimension.
     */
    int rows;

    /**
     * The column dimension.
     *
     * @serial column dimension.
     */
    int cols;

    /**
     * Array for internal storage of elements.
     *
     * @serial internal array storage.
     */
    double[][] data;

    /**
     * Construct an m-by-n matrix of zeros.
     *
     * @param m Number of rows.
     * @param n Number of colums.
     */
    public Matrix2(int m, int n) {
        rows = m;
        cols = n;
        // A new double array is zero-filled, so new matrices start as zeros.
        data = new double[m][n];
    }


    /**
     * Construct an m-by-1 matrix of zeros.
     *
     * @param m Number of rows.
     */
    public Matrix2(int m) {
        rows = m;
        cols = 1;
        data = new double[m][1];

        for (int i = 0; i < m; i++) {
            for (int j = 0; j <= 0; j++) {
                data[i][j] = 0d;
            }
        }
    }

    /**
     * Construct a matrix from a 2-D array.
     *
     * @param input Two-dimensional array of doubles.
     * @throws IllegalArgumentException All rows must have the same length
     */
    public Matrix2(double[][] input) {
        rows = input.length;
        // An empty array throws here because row 0 is read.
        cols = input[0].length;
        for (int i = 0; i < rows; i++) {
            if (input[i].length != cols) {
                throw new IllegalArgumentException("All rows must have the same length.");
            }
        }
        // The array is kept, not copied, so later changes by the caller show in this matrix.
        data = input;
    }

    /**
     * Make a deep copy of matrix.
     */
    public final Matrix2 copy() {
        // Every element goes into new storage, so the copy and the original can be changed
        // independently.
        Matrix2 x = new Matrix2(rows, cols);
        double[][] C = x.data;
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                C[i][j] = data[i][j];
            }
        }
        return x;
    }


    /**
     * Make a deep copy (clone) of matrix.
     */
    @Override
    public final Object clone() {
        return copy();
    }

    /**
     * Get a single element.
     *
     * @param m row index of requested element.
     * @param n column index of requested element.
     * @return s(m,n) requested element.
     */
    public final double get(int m, int n) {
        return data[m][n];
    }

    /**
     * Set a single element.
     *
     * @param m row position index of setting element.
     * @param n column position index of setting element.
     * @param d setting element value.
     */
    public final void set(int m, int n, double d) {
        data[m][n] = d;
    }

    /**
     * Matrix transpose.
     *
     * @return A'
     */
    public final Matrix2 transpose() {
        Matrix2 x = new Matrix2(cols, rows);
        double[][] C = x.data;
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                C[j][i] = data[i][j];
            }
        }
        return x;
    }

    /**
     * A + B
     *
     * @param b other matrix to merge
     * @return A + B result
     */
    public final Matrix2 add(Matrix2 b) {
        checkSameShape(b);
        Matrix2 x = new Matrix2(rows, cols);
        double[][] C = x.data;
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                C[i][j] = data[i][j] + b.data[i][j];
            }
        }
        return x;
    }


    /**
     * A - B
     *
     * @param b other matrix to subtract
     * @return A - B result
     */
    public final Matrix2 subtract(Matrix2 b) {
        checkSameShape(b);
        Matrix2 x = new Matrix2(rows, cols);
        double[][] C = x.data;
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                C[i][j] = data[i][j] - b.data[i][j];
            }
        }
        return x;
    }

    /**
     * number mutliply - A * v
     *
     * @param val apply values
     * @return A * v
     */
    public final Matrix2 scale(double val) {
        // Returns a new matrix and leaves this one unchanged.
        Matrix2 x = new Matrix2(rows, cols);
        double[][] s = x.data;
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                s[i][j] = data[i][j] * val;
            }
        }
        return x;
    }


    /**
     * Matrix multiplication, A * B
     *
     * @param b another matrix
     * @return Mat(A) * B
     */
    public final Matrix2 multiply(Matrix2 b) {
        // This matrix is rows x cols and b must be cols x k; the result is rows x k.
        if (b.rows != cols) {
            throw new IllegalArgumentException("Matrix inner dimensions must agree.");
        }
        Matrix2 x = new Matrix2(rows, b.cols);
        double[][] B = x.data;
        // current column of b
        double[] column = new double[cols];
        // One column of b is first copied into a contiguous array so the inner loop reads it
        // sequentially.
        for (int j = 0; j < b.cols; j++) {
            for (int k = 0; k < cols; k++) {
                column[k] = b.data[k][j];
            }
            for (int i = 0; i < rows; i++) {
                double[] A = data[i];
                double s = 0;
                for (int k = 0; k < cols; k++) {
                    s += A[k] * column[k];
                }
                B[i][j] = s;
            }
        }
        return x;
    }


    /**
     * Print the matrix to the output stream.  Line the elements up in columns.
     * Use the format object, and right justify within columns of width
     * characters.
     * Note that is the matrix is to be read back in, you probably will want
     * to use a NumberFormat that is set to US Locale.
     */
    public final void print(PrintWriter output, NumberFormat format) {
        output.println();  // start on new line.
        for (int m = 0; m < rows; m++) {
            for (int n = 0; n < cols; n++) {
                String s = format.format(data[m][n]);
                // Right-justifies each value in 17 characters with at least one leading space;
                // "1.5" gets 14 spaces.
                int padding = Math.max(1, 17 - s.length());
                for (int i = 0; i < padding; i++) {
                    output.print(' ');
                }
                output.print(s);
            }
            output.println();
        }
        output.println();   // end with blank line.
    }

    /**
     * Make sure both matrices have the same dimensions
     *
     * @param b other matrix to be valid
     */
    final void checkSameShape(Matrix2 b) {
        // Used by add and subtract; mismatched shapes throw IllegalArgumentException.
        if (b.rows != rows || b.cols != cols) {
            throw new IllegalArgumentException("Matrix dimensions must agree.");
        }
    }
}
