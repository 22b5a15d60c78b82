/*
 * Carries an integer open type through a chain of activities and lets activities of other types be
 * closed together by broadcast. On first creation the type comes from the launching intent; on
 * re-creation it comes from saved state. Every startActivity call stamps the type onto the next
 * intent. Subclasses that return true from isAutoCloseActivity listen for the auto-close action
 * and finish when a broadcast from the same package names a different type.
 */
package com.renvozo.library.util.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

public abstract class TypeOpenActivity extends BaseActivity {

    /**
     * -1 means no type was supplied. The receiver also ignores broadcasts whose except type is -1.
     */
    private int openType = -1;

    boolean isAutoCloseByType = false;

    public int getOpenType() {
        return openType;
    }

    public abstract boolean isAutoCloseActivity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            openType = getIntent().getIntExtra("default_open_type", -1);
        } else {
            openType = savedInstanceState.getInt("saved_open_type");
        }
        // isAutoCloseActivity must give the same answer here and in onDestroy, because
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        if (isAutoCloseActivity()) {
            IntentFilter filter = new IntentFilter("auto_close_action");
            registerReceiver(broadcastReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isAutoCloseActivity()) {
            unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("saved_open_type", openType);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int exceptCloseType = intent.getIntExtra("except_close_type", -1);
            //需要关闭的activity跟本activity类型不一致。并且 packagename 一致
            if (exceptCloseType != -1 && getOpenType() != exceptCloseType && getPackageName().equals(intent.getStringExtra("extra_package_name"))) {
                // Reached only when the broadcast carries a type, that type differs from this
                // activity's, and the package matches. For example, an activity of type 2 finishes
                // on except type 1, but stays open on except type 2 or when the extra is missing.
                isAutoCloseByType = true;
                finish();
            }
        }
    };

    @Override
    public void startActivity(Intent intent) {
        // Overwrites any default_open_type the caller already put on the intent, so launched
        // activities inherit this activity's type.
        intent.putExtra("default_open_type", openType);
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        intent.putExtra("default_open_type", openType);
        super.startActivityForResult(intent, requestCode);
    }
}
