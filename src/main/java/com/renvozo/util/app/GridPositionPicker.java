/*
 * Hands out random, non-repeating points on an image, one per grid cell. The image is split into
 * columns and rows, and only a sub-range of those cells is used. nextFreeIndex picks an unused
 * cell index, and nextRandomCell turns it into a pixel position inside that cell. The array
 * mOccupied is the shared state that records used cells across calls.
 */
package com.renvozo.util.app;

import java.util.Arrays;
import java.util.Random;

public class GridPositionPicker {
    private int mSplitHorizontal = 5;
    private int mSplitVertical = 4;
    private int mHorizontalBegin = 0;
    private int mHorizontalEnd = mSplitVertical;
    private int mVerticalBegin = mHorizontalBegin + 1;
    private int mVerticalEnd = mSplitVertical;

    private int mPickCount = 0;
    private int mImageScreenWidth = 0;
    private int mImageScreenHeight = 0;

    private int mWidth, mHeight;
    private boolean[] mOccupied;
    private Random mRandom;
    private int mBlocks;

    public GridPositionPicker(int imageScreenWidth, int imageScreenHeight, boolean reversal) {
        if (reversal) {
            mSplitHorizontal = 4;
            mSplitVertical = 5;
            mHorizontalBegin = 1;
            mHorizontalEnd = 4;
            mVerticalBegin = 0;
            mVerticalEnd = 4;
        } else {
            mHorizontalBegin = 0;
            mHorizontalEnd = mSplitVertical;
            mVerticalBegin = mHorizontalBegin + 1;
            mVerticalEnd = mSplitVertical;
        }
        this.mWidth = imageScreenWidth;
        this.mHeight = imageScreenHeight;
        // Default layout: ranges 0..4 and 1..4 give 4*3 = 12 cells, and the reversed layout gives
        // 3*4 = 12 as well.
        mBlocks = ((mHorizontalEnd - mHorizontalBegin) * (mVerticalEnd - mVerticalBegin));
        mOccupied = new boolean[mBlocks];
        Arrays.fill(mOccupied, false);

        // The width must be at least mSplitHorizontal and the height at least mSplitVertical, or
        // the cell size is 0 and Random.nextInt throws.
        mImageScreenWidth = mWidth / mSplitHorizontal;
        mImageScreenHeight = mHeight / mSplitVertical;

        mRandom = new Random();
    }

    public int nextFreeIndex() {
        int index = 0;
        // With 12 cells the first 13 calls get past this check, and from the 14th on it returns -1
        // at once.
        if (mPickCount++ > mBlocks) {
            return -1;
        }

        index = mRandom.nextInt(mBlocks);
        if (mOccupied[index]) {
            // Probe the following cells for a free one.
            for (int i = 0; i < mBlocks; ++i) {
                // Wraps modulo mBlocks; on a full grid the loop comes back to the start cell and
                // falls through to -1.
                index = (index + 1) % mBlocks;
                if (!mOccupied[index]) {
                    mOccupied[index] = true;
                    return index;
                }
            }

            return -1;
        }
        mOccupied[index] = true;
        return index;
    }

    public int[] nextRandomCell() {
        int index = nextFreeIndex();
        if (index == -1)
            return null;
        // Example, default layout with a 1000x800 image: index 7 gives iY 1 and iX 2, shifted to 2
        // and 2, so with 200-pixel cells the point lies in [400,600) on both axes.
        int iY = index % (mVerticalEnd - mVerticalBegin);
        int iX = index / (mVerticalEnd - mVerticalBegin);

        int[] result = new int[2];
        iY += mVerticalBegin;
        iX += mHorizontalBegin;

        int randomX = mRandom.nextInt(mImageScreenWidth);
        result[0] = iY * mImageScreenWidth + randomX;
        int randomY = mRandom.nextInt(mImageScreenHeight);
        result[1] = iX * mImageScreenHeight + randomY;
        return result;
    }
}
