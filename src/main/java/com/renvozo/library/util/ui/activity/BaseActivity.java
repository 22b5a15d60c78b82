package com.renvozo.library.util.ui.activity;

import android.app.Activity;

/**
 * 基类Activity，供不使用Fragment的Activity继承
 */
public abstract class BaseActivity extends Activity {
}
