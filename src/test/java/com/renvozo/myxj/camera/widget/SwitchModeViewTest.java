package com.renvozo.myxj.camera.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import com.myetueutu.meiamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The mode strip inflates its layout and reads its texts from the resources that aapt built. */
@RunWith(RobolectricTestRunner.class)
public class SwitchModeViewTest {

    @Test
    public void inflatesModeItemsWithTheirTexts() {
        Context context = RuntimeEnvironment.getApplication();
        SwitchModeView view = new SwitchModeView(context, null);

        TextView beauty = (TextView) view.findViewById(R.id.txt_beauty_mode);
        assertEquals("Beauty", beauty.getText().toString());
        assertEquals("Makeup", ((TextView) view.findViewById(R.id.txt_makeup_mode)).getText().toString());
        assertEquals(context.getResources().getDimensionPixelSize(R.dimen.selfie_switch_mode_view_item_width),
                beauty.getLayoutParams().width);
    }
}
