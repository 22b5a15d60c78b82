/*
 * Class loading of this holder creates the one FaceDetector that getInstance returns.
 */
package com.renvozo.facedetect;

class FaceDetectorHolder {
    static final FaceDetector instance = new FaceDetector();
}
