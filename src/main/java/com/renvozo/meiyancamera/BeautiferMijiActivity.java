package com.renvozo.meiyancamera;

import com.renvozo.ad.AdWebviewActivity;

/**
 * The beauty guide ("miji") page: an AdWebviewActivity for an Ad of space MIJI, opened with the
 * extras "mtAd" and "extral_push" (SecondPageFragment, PushSchemeActivity).
 */
public class BeautiferMijiActivity extends AdWebviewActivity {
}
