/*
 * Defines the key names of an 83-point face landmark set.
 */
package com.renvozo.makeup.core;

/**
 * 人脸83个关键点的名称。MtImageControl 按 FACEPP_LANDMARK83 的顺序与引擎交换 x,y 坐标，
 * 并以这些名称作为 getFaceLandmark83 返回值的键。
 */
public class FaceData {
	/**
	 * Kept as its own constant so callers can fetch the nose tip by key. It sits at index 64 of
	 * the array below.
	 */
	public static final String FACE_NOSE_TIP = "nose_tip";

	/**
	 * The order is fixed: the chin at 0, left contour 1 to 9 at 1 to 9, right contour 1 to 9 at 10
	 * to 18, then the remaining groups, ending with the right eyebrow at 75 to 82. Inserting,
	 * removing or reordering an entry shifts every index after it.
	 */
	public static final String[] FACEPP_LANDMARK83 = {
			"contour_chin",
			"contour_left1", "contour_left2", "contour_left3", "contour_left4", "contour_left5",
			"contour_left6", "contour_left7", "contour_left8", "contour_left9",
			"contour_right1", "contour_right2", "contour_right3", "contour_right4", "contour_right5",
			"contour_right6", "contour_right7", "contour_right8", "contour_right9",
			"left_eye_bottom", "left_eye_center", "left_eye_left_corner", "left_eye_lower_left_quarter",
			"left_eye_lower_right_quarter", "left_eye_pupil", "left_eye_right_corner", "left_eye_top",
			"left_eye_upper_left_quarter", "left_eye_upper_right_quarter",
			"left_eyebrow_left_corner", "left_eyebrow_lower_left_quarter", "left_eyebrow_lower_middle",
			"left_eyebrow_lower_right_quarter", "left_eyebrow_right_corner", "left_eyebrow_upper_left_quarter",
			"left_eyebrow_upper_middle", "left_eyebrow_upper_right_quarter",
			"mouth_left_corner", "mouth_lower_lip_bottom", "mouth_lower_lip_left_contour1",
			"mouth_lower_lip_left_contour2", "mouth_lower_lip_left_contour3", "mouth_lower_lip_right_contour1",
			"mouth_lower_lip_right_contour2", "mouth_lower_lip_right_contour3", "mouth_lower_lip_top",
			"mouth_right_corner", "mouth_upper_lip_bottom", "mouth_upper_lip_left_contour1",
			"mouth_upper_lip_left_contour2", "mouth_upper_lip_left_contour3", "mouth_upper_lip_right_contour1",
			"mouth_upper_lip_right_contour2", "mouth_upper_lip_right_contour3", "mouth_upper_lip_top",
			"nose_contour_left1", "nose_contour_left2", "nose_contour_left3", "nose_contour_lower_middle",
			"nose_contour_right1", "nose_contour_right2", "nose_contour_right3", "nose_left", "nose_right",
			FACE_NOSE_TIP,
			"right_eye_bottom", "right_eye_center", "right_eye_left_corner", "right_eye_lower_left_quarter",
			"right_eye_lower_right_quarter", "right_eye_pupil", "right_eye_right_corner", "right_eye_top",
			"right_eye_upper_left_quarter", "right_eye_upper_right_quarter",
			"right_eyebrow_left_corner", "right_eyebrow_lower_left_quarter", "right_eyebrow_lower_middle",
			"right_eyebrow_lower_right_quarter", "right_eyebrow_right_corner", "right_eyebrow_upper_left_quarter",
			"right_eyebrow_upper_middle", "right_eyebrow_upper_right_quarter" };
}
