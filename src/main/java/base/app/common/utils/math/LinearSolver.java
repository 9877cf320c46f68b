/*
 * Copies the system into a double-precision augmented matrix, reduces it to upper-triangular form
 * one column at a time, then back-substitutes from the last row up. An unknown whose pivot is zero
 * comes out as 0 rather than causing a division by zero.
 */
package base.app.common.utils.math;

/**
 * Solves a square linear system by Gaussian elimination with partial pivoting.
 */
public final class LinearSolver {

    private LinearSolver() {
    }

    /**
     * Writes into solution the x with matrix * x = rhs. The inputs are left unchanged.
     */
    public static void solve(float[][] matrix, float[] solution, float[] rhs) {
        int n = rhs.length;
        // Column n holds the right-hand side, so row swaps and eliminations carry it along. The
        // size comes from rhs, so matrix must be at least n by n and solution at least n long.
        double[][] a = new double[n][n + 1];
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                a[i][j] = matrix[i][j];
            }
            a[i][n] = rhs[i];
        }
        for (int col = 0; col < n; col++) {
            int pivot = col;
            for (int row = col + 1; row < n; row++) {
                // Choosing the row with the largest magnitude in this column keeps every
                // elimination factor at most 1 in size, which limits rounding growth.
                if (Math.abs(a[row][col]) > Math.abs(a[pivot][col])) {
                    pivot = row;
                }
            }
            double[] swap = a[col];
            a[col] = a[pivot];
            a[pivot] = swap;
            // The pivot is the largest value left in the column, so a zero here means every entry
            // below is zero too and there is nothing to eliminate.
            if (a[col][col] == 0) {
                continue;
            }
            for (int row = col + 1; row < n; row++) {
                double factor = a[row][col] / a[col][col];
                for (int k = col; k <= n; k++) {
                    a[row][k] -= factor * a[col][k];
                }
            }
        }
        // Runs bottom up because each row needs the values already solved below it; e.g. rows [2 1
        // | 5] and [0 3 | 6] give x1 = 2, then x0 = (5 - 1*2) / 2 = 1.5.
        for (int row = n - 1; row >= 0; row--) {
            double sum = a[row][n];
            for (int k = row + 1; k < n; k++) {
                sum -= a[row][k] * solution[k];
            }
            solution[row] = a[row][row] == 0 ? 0 : (float) (sum / a[row][row]);
        }
    }
}
