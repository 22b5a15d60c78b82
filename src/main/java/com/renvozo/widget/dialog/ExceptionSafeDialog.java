/*
 * A Dialog whose dismiss logs any exception thrown by the framework's dismiss instead of
 * propagating it. This way, closing a dialog whose window is no longer attached does not crash the
 * caller.
 */
package com.renvozo.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import com.renvozo.library.util.Debug.Debug;

/**
 *
 * 不会因为没有Attact到window而发生异常的对话框
 *
 */
public class ExceptionSafeDialog extends Dialog
{

	public ExceptionSafeDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
	public void dismiss()
	{
		try
		{
			super.dismiss();
		} catch (Exception e)
		{
			Debug.logException(e);
		}
	}

}
