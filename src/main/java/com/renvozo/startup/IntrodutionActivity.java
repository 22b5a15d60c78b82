/*
 * Activity that adds nothing to BaseActivity; all of its behavior is inherited.
 */
package com.renvozo.startup;

import com.renvozo.myxj.base.BaseActivity;

public class IntrodutionActivity extends BaseActivity {

}
