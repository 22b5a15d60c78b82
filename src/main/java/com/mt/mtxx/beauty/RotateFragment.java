/*
 * Hosts the rotate and mirror screen. Its buttons call into a RotateView that animates quarter
 * turns and flips. The fragment tracks the accumulated angle so it can choose scale factors,
 * exchange mirror axes and animate a reset back to zero. commitRotation applies the view's changes
 * only when the view reports any, and resetPreview restores the view; both do nothing once the
 * view is destroyed. reset disables the reset button, and any edit or the view's completion
 * callback enables it again.
 */
package com.mt.mtxx.beauty;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.util.app.TransitionUtils;
import com.renvozo.widget.OnCompleteListener;
import com.renvozo.widget.RotateView;
import com.mt.stats.ClickStatistics;
import com.myetueutu.meiamera.R;

public class RotateFragment extends Fragment implements View.OnClickListener,
		OnCompleteListener {

	private RotateView rotateView;
	private Button resetButton;

	private ImageButton rotateLeftButton;
	private ImageButton rotateRightButton;
	private ImageButton mirrorVerticalButton;
	private ImageButton mirrorHorizontalButton;
	
	/**
	 * angle is the current rotation in degrees. The rotate methods and reset keep targetAngle,
	 * savedAngle and savedTarget at angle - 90, angle and angle + 90.
	 */
	private float angle = 0f; // already set angle
	private float targetAngle = -90f; // target set angle
        
	private float savedAngle = 0f;	// the angle will be set by call rotateRight()
	private float savedTarget = 90f; // the target set angle by call rotateRight()

	private boolean animating = false;

	@Override
	public void onAttach(Activity activity) {
        super.onAttach(activity);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_reset:
			ClickStatistics.recordEvent(getActivity(), "020122");
			reset();
			break;
		case R.id.btn_rotate_left:
			ClickStatistics.recordEvent(getActivity(), "020117");
			resetButton.setEnabled(true);
			rotateLeft();
			break;
		case R.id.btn_rotate_right:
			resetButton.setEnabled(true);
			ClickStatistics.recordEvent(getActivity(), "020118");
			rotateRight();
			break;
		case R.id.btn_mirror_horizontal:
			resetButton.setEnabled(true);
			ClickStatistics.recordEvent(getActivity(), "020119");
			mirrorHorizontal();
			break;
		case R.id.btn_mirror_vertical:
			resetButton.setEnabled(true);
			ClickStatistics.recordEvent(getActivity(), "020120");
			mirrorVertical();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.edit_rotate, container, false);

		resetButton = (Button) v.findViewById(R.id.btn_reset);
		rotateLeftButton = (ImageButton) v.findViewById(R.id.btn_rotate_left);
		rotateRightButton = (ImageButton) v.findViewById(R.id.btn_rotate_right);
		mirrorVerticalButton = (ImageButton) v
				.findViewById(R.id.btn_mirror_vertical);
		mirrorHorizontalButton = (ImageButton) v
				.findViewById(R.id.btn_mirror_horizontal);

		rotateView = (RotateView) v.findViewById(R.id.rotate_preview);
		rotateView.setHost(this);
		TransitionUtils.enableHardwareLayer(rotateView);

		resetButton.setOnClickListener(this);
		rotateLeftButton.setOnClickListener(this);
		rotateRightButton.setOnClickListener(this);
		mirrorHorizontalButton.setOnClickListener(this);
		mirrorVerticalButton.setOnClickListener(this);

		return v;
	}

	@Override
	public void onDestroyView() {
		String tag = "fragment";
		Debug.log(tag, new Exception().getStackTrace()[0].getMethodName());
		
        // After release the field is cleared, so hasRotation and resetPreview treat the view as
        // absent.
        rotateView.release();
		rotateView = null;
		System.gc();
		super.onDestroyView();
	}

	private void rotateLeft() {
		if (!animating) {
			animating = true;
			// Java's float % keeps the sign, so this tests the four quarter-turn remainders. At 0
			// or 180 the last two scale arguments run from 1 to getMultiple(); at a quarter turn
			// they run from getMultiple() back to 1.
			if ((!(angle % 360f == -90 || angle % 360f == -270f) && (angle % 360f != 90f)&& (angle % 360f != 270f))) {
				rotateView.rotate(angle, targetAngle,
						rotateView.getMidX(), rotateView.getMidY(), 1f,
						rotateView.getMultiple(), true);
			} else {
				rotateView.rotate(angle, targetAngle,
						rotateView.getMidX(), rotateView.getMidY(),
						rotateView.getMultiple(), 1f, true);
			}
			rotateView.setRealAngle(-90f);
			// Traced from the start: the view turns 0 → -90, leaving angle -90, targetAngle -180,
			// savedAngle -90 and savedTarget 0.
			savedAngle = angle - 90;
			savedTarget = targetAngle + 90;
			
			angle -= 90;
			targetAngle -= 90;
			
			animating = false;

		}
	}

	private void rotateRight() {
		if (!animating) {
			animating = true;
			if (!(angle % 360f == -90f || angle % 360f == -270f) && (angle % 360f != 90f)&& (angle % 360f != 270f)) {
				// Animates from savedAngle to savedTarget, which equal angle and angle + 90. From
				// 0 it turns 0 → 90, leaving angle 90, targetAngle 0, savedAngle 90 and
				// savedTarget 180.
				rotateView.rotate(savedAngle, savedTarget,
						rotateView.getMidX(), rotateView.getMidY(), 1f,
						rotateView.getMultiple(), true);
			} else {
				rotateView.rotate(savedAngle, savedTarget, 
						rotateView
								.getMidX(), rotateView.getMidY(), rotateView
								.getMultiple(), 1f, true);
			}
			rotateView.setRealAngle(90f);
			// save angles.
			angle = savedAngle + 90;
			targetAngle = savedTarget - 90;
			savedAngle += 90;
			savedTarget += 90;

			animating = false;
		}
	}

	private void mirrorVertical() {
		if (!animating) {
			animating = true;
			// Quarter-turn angles (±90 and ±270 after %) exchange the two flip factors; the same
			// test is used in mirrorHorizontal.
			if (angle % 360f == -90f || angle % 360f == -270f || angle % 360f == 90f || angle % 360f == 270f) {
				rotateView.flip(-1f, 1f);
			} else {
				rotateView.flip(1f, -1f);
			}
			rotateView.setMirror(2);
			animating = false;
		}
	}

	private void mirrorHorizontal() {
		if (!animating) {
			animating = true;
			if (angle % 360f == -90f || angle % 360f == -270f || angle % 360f == 90f || angle % 360f == 270f) {
				rotateView.flip(1f, -1f);
			} else {
				rotateView.flip(-1f, 1f);
			}
			rotateView.setMirror(1);
			animating = false;
		}
	}

	private void reset() {
		resetButton.setEnabled(false);
		// An odd number of quarter turns gives ±1 here. For example, -270 / 90 = -3 and -3 % 2 =
		// -1, so the view turns back from -90 with scale getMultiple() → 1. Half turns animate
		// from ±180 with scale 1, and multiples of 360 skip the animation.
		if (Math.abs(((angle / 90) % 2)) == 1) {
			int fromAngle = (int) ((angle / 90) % 2);
			fromAngle *= 90;
			rotateView.rotate(fromAngle, 0, rotateView.getMidX(),
					rotateView.getMidY(), rotateView.getMultiple(), 1.0f, true);
		} else if (Math.abs(angle % 360f) == 180) {
			int fromAngle = (int) (angle % 360f);
			rotateView.rotate(fromAngle, 0, rotateView.getMidX(),
					rotateView.getMidY(), 1.f, 1.f, true);
		}
		
        // Fields return to their initial values so the next rotation starts from 0.
        rotateView.resetTransform();
        this.angle = 0f;
        this.targetAngle = -90f;
        
        this.savedAngle = 0f;
        this.savedTarget = 90f;
	}

	public void commitRotation() {
		if (hasRotation()) {
			rotateView.applyChanges();
		}
	}

	public void resetPreview() {
        if (rotateView != null) {
            rotateView.restore();
        }
	}

	@Override
	public void onComplete() {
		// Re-enables reset whenever the view reports completion, including after a reset
		// animation.
		if (!resetButton.isEnabled()) {
			resetButton.setEnabled(true);
		}
	}

	public boolean hasRotation() {
		// False once onDestroyView has released and cleared the view.
		return rotateView != null ? rotateView.isChanged() : false;
	}
}
