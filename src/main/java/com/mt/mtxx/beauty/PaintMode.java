/*
 * Lists the two brush modes, painting and erasing.
 */
package com.mt.mtxx.beauty;

// 画笔模式
enum PaintMode {
    PAINT, ERASER
};
