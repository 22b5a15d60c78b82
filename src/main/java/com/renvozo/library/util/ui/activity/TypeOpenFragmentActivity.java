/*
 * Uses the same open-type mechanism as the plain activity variant, with identical extra keys and
 * action string, so a broadcast sent from here also reaches receivers registered by that class.
 * The type is taken from the intent or saved state in onCreate, stamped on every outgoing intent,
 * and can be changed later with setOpenType. autoCloseActivityExceptOpenType sends the close
 * broadcast, and isAutoCloseByType tells whether this activity finished because of one.
 */
package com.renvozo.library.util.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

public abstract class TypeOpenFragmentActivity extends BaseFragmentActivity {

    private static final String SAVED_OPEN_TYPE = "saved_open_type";
    private static final String DEFAULT_OPEN_TYPE = "default_open_type";
    private static final String EXTRA_EXCEPT_CLOSE_TYPE = "except_close_type";
    private static final String EXTRA_PACKAGE_NAME = "extra_package_name";
    private static final String AUTO_CLOSE_ACTION = "auto_close_action";
    /**
     * -1 until a type arrives through the intent or saved state. setOpenType can replace it, and
     * the new value is the one that gets saved and propagated.
     */
    private int mOpenType = -1;

    boolean isAutoCloseByType = false;

    public abstract boolean isAutoCloseActivity();

    public int getOpenType() {
        return mOpenType;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            mOpenType = getIntent().getIntExtra(DEFAULT_OPEN_TYPE, -1);
        } else {
            mOpenType = savedInstanceState.getInt(SAVED_OPEN_TYPE);
        }
        // Registration must match the unregister in onDestroy, so isAutoCloseActivity has to
        // return the same value in both places.
        if (isAutoCloseActivity()) {
            IntentFilter filter = new IntentFilter(AUTO_CLOSE_ACTION);
            registerReceiver(mBroadcastReceiver, filter);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isAutoCloseActivity()) {
            unregisterReceiver(mBroadcastReceiver);
        }
    }

    @Override
    public void startActivity(final Intent intent) {
        // Replaces any open type already on the intent with this activity's current value.
        intent.putExtra(DEFAULT_OPEN_TYPE, mOpenType);
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(final Intent intent, final int requestCode) {
        intent.putExtra(DEFAULT_OPEN_TYPE, mOpenType);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(SAVED_OPEN_TYPE, mOpenType);
    }

    public void setOpenType(final int openType) {
        mOpenType = openType;
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int exceptCloseType = intent.getIntExtra(EXTRA_EXCEPT_CLOSE_TYPE, -1);
            //需要关闭的activity跟本activity类型不一致。并且 packagename 一致
            if (exceptCloseType != -1 && getOpenType() != exceptCloseType &&
                    getPackageName().equals(intent.getStringExtra(EXTRA_PACKAGE_NAME))) {
                // Set before finish so that isAutoCloseByType can tell a broadcast-driven close
                // from a normal one.
                isAutoCloseByType = true;
                finish();
            }
        }
    };

    public void autoCloseActivityExceptOpenType(int exceptOpenType) {
        // Every registered receiver in this package whose type differs from exceptOpenType
        // finishes, including this sender if it is registered. Passing -1 closes nothing, because
        // receivers ignore that value.
        Intent intent = new Intent(AUTO_CLOSE_ACTION);
        intent.putExtra(EXTRA_EXCEPT_CLOSE_TYPE, exceptOpenType);
        intent.putExtra(EXTRA_PACKAGE_NAME, getPackageName());
        sendBroadcast(intent);
    }

    public boolean isAutoCloseByType() {
        return isAutoCloseByType;
    }
}
