/*
 * Shows a help overlay chosen by an integer type read from the arguments. Code 1609 inflates its
 * own layout, and the other handled codes fill the image and tip text of a shared layout. Any
 * press on the overlay calls the listener's onComplete, which the activities' listeners use to
 * remove this fragment. The listener is a plain field, so it is not restored if the system
 * recreates the fragment.
 */
package com.mt.mtxx.beauty;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.widget.OnCompleteListener;
import com.myetueutu.meiamera.R;

import java.lang.reflect.Field;

public class HelpFragment extends Fragment {
    private int type;
    OnCompleteListener listener;

    /**
     * Putting the type in the arguments bundle lets it survive recreation, unlike the listener.
     */
    public static HelpFragment newInstance(int type) {
        HelpFragment fragment = new HelpFragment();
        Bundle args = new Bundle();
        args.putInt("TYPE", type);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null for a fragment built with the plain constructor, so this line
        // needs instances made by newInstance.
        this.type = getArguments().getInt("TYPE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The shared layout is inflated even for 1609, where it is then replaced. Codes not
        // handled below leave imgView_tip and tv_tip as the layout defines them.
        View view = inflater.inflate(R.layout.beauty_help, container, false);
        if (type == 1609) {
            view = inflater.inflate(R.layout.beauty_heighten_help, container, false);
        } else {
            ImageView imag = (ImageView) view.findViewById(R.id.imgView_tip);
            TextView tv = (TextView) view.findViewById(R.id.tv_tip);
            switch (type) {
            case 1601:
                imag.setImageResource(R.drawable.btn_tips_qudou);
                tv.setText(R.string.tip__qudou);
                break;
            case 1602:
                imag.setImageResource(R.drawable.btn_tips_shoulian);
                tv.setText(R.string.tip__shoulian);
                break;
            case 1603:
                imag.setImageResource(R.drawable.btn_tips_eye_bigger);
                tv.setText(R.string.tip__eye_bigger);
                break;
            case 1604:
                imag.setImageResource(R.drawable.btn_tips_black_eye);
                tv.setText(R.string.tip__black_eye);
                break;
            case 1605:
                imag.setImageResource(R.drawable.btn_tips_eye_bright);
                tv.setText(R.string.tip__eye_bright);
                break;
            case 1610:
                imag.setImageResource(R.drawable.btn_tips_beauty_skin);
                tv.setText(R.string.tip__beauty_skin);
                break;
            case 1612:
                imag.setImageResource(R.drawable.btn_tips_beauty_teeth);
                tv.setText(R.string.beautify__tip_beauty_teeth);
                break;
            }
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only ACTION_DOWN triggers completion, and every action returns true so touches
                // stop at the overlay. With no listener set, presses are swallowed and the overlay
                // stays.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (listener != null) {
                        listener.onComplete();
                    }
                }
                return true;
            }
        });
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Sets the support Fragment's private child fragment manager field to null by
            // reflection. If the field is missing or not writable, the error is rethrown as a
            // RuntimeException, so detach fails.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
