/*
 * Hands out random positions on a coarse grid, one per grid cell, so items do not share a cell.
 * The constructor splits the area into widthDivisor by heightDivisor cells and marks a sub-range
 * of rows and columns as usable. nextFreeIndex picks a random free cell, and nextPosition turns
 * that cell into pixel coordinates with random jitter inside the cell. Each instance keeps its own
 * occupancy and attempt count, so once every usable cell is taken it returns -1 or null.
 */
package com.renvozo.startup.view;

import java.util.Arrays;
import java.util.Random;

public class StarPlacer {
    private int widthDivisor = 5;
    private int heightDivisor = 4;
    private int rowStart = 0;
    private int rowEnd = 4;
    private int colStart = 1;
    private int colEnd = 4;
    private int width;
    private int height;
    private int attempts = 0;
    private int cellWidth = 0;
    private int cellHeight = 0;
    private int cellCount;
    private boolean[] occupied;

    private Random random;

    /**
     * With swapped true the grid is 4 columns by 5 rows, using columns 0 to 3 and rows 1 to 3,
     * which is 12 cells. The other branch uses 5 columns by 4 rows, with columns 1 to 3 and rows 0
     * to 3, which is also 12. Width and height must be at least the divisors, so the cell sizes
     * given to Random.nextInt stay positive.
     */
    public StarPlacer(int w, int h, boolean swapped) {
        if (swapped) {
            widthDivisor = 4;
            heightDivisor = 5;
            rowStart = 1;
            rowEnd = 4;
            colStart = 0;
            colEnd = 4;
        } else {
            widthDivisor = 5;
            heightDivisor = 4;
            rowStart = 0;
            rowEnd = 4;
            colStart = 1;
            colEnd = 4;
        }
        width = w;
        height = h;
        cellCount = (rowEnd - rowStart) * (colEnd - colStart);
        occupied = new boolean[cellCount];
        Arrays.fill(occupied, false);
        cellWidth = width / widthDivisor;
        cellHeight = height / heightDivisor;
        random = new Random();
    }

    public int nextFreeIndex() {
        int ind = -1;
        // Counts calls rather than successes. After cellCount plus one calls, every later call
        // returns -1 without touching the grid.
        if (attempts++ > cellCount)
            return ind;
        ind = random.nextInt(cellCount);
        if (occupied[ind]) {
            // 随机到的格子已占用时，顺序查找下一个空格子
            for (int count = 0; count < cellCount; count++) {
                ind++;
                ind %= cellCount;
                if (!occupied[ind]) {
                    occupied[ind] = true;
                    return ind;
                }
            }
            return -1;
        } else {
            occupied[ind] = true;
            return ind;
        }
    }

    public int[] nextPosition() {
        int ind = nextFreeIndex();
        int xy[] = null;
        if (ind != -1) {
            xy = new int[2];
            // Indexes run row by row over the usable columns. Example with swapped and 12 cells:
            // index 5 gives column 0 plus 5 mod 4, which is 1, and row 1 plus 5 / 4, which is 2.
            int x = colStart + ind % (colEnd - colStart);
            int y = rowStart + ind / (colEnd - colStart);

            // The offset is cellWidth times column plus a random amount below cellWidth. For a
            // width of 1080, column 1 gives an x from 270 to 539.
            xy[0] = x * cellWidth + random.nextInt(cellWidth);
            xy[1] = y * cellHeight + random.nextInt(cellHeight);
        }
        return xy;
    }
}
