/*
 * Lists the finger counts a touch can be in: one, two, or undefined.
 */
package com.mt.mtxx.beauty;

// 手指数量
enum FingerCount {
    FINGER_1, FINGER_2, UNDEFINED
};
