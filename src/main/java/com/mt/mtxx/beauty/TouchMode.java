/*
 * Lists the touch modes: drag-and-scale, drawing, or undefined.
 */
package com.mt.mtxx.beauty;

// 触摸动作模式
enum TouchMode {
    DRAG_SCALE, DRAW, UNDEFINED
};
