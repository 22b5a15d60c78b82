/*
 * The single entry screen of the e-wall. It starts the SDK with the application, attaches the
 * router to the content container, then pushes the wall as the bottom page. Key presses go first
 * to the page on top, and Back asks the router to pop, finishing the activity only when the wall
 * alone is left.
 */
package com.taobao.munion.ewall2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.taobao.munion.common.MunionInitializer;
import com.taobao.munion.common.fragment.FragmentHost;
import com.taobao.munion.common.fragment.FragmentRouter;
import com.umeng.newxp.controller.ExchangeDataService;

/**
 * Shows the e-wall: starts the SDK and opens Ewall2Fragment for the exchange slot given in the
 * extra "slot_id". The pages the e-wall opens stack over it in the content view; Back pops them,
 * then closes the activity.
 */
public class Ewall2Activity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Saved pages are not restored, so the router's stack and the shown pages stay in step.
		super.onCreate(null);
		MunionInitializer.initialize(getApplication());
		// attach must come before the push, since push ignores calls made before attach.
		FragmentRouter.getInstance().attach(this, android.R.id.content);
		Ewall2Fragment wall = new Ewall2Fragment();
		// A missing extra gives a null slot id.
		wall.setExchangeData(new ExchangeDataService(getIntent().getStringExtra("slot_id")));
		FragmentRouter.getInstance().pushFragment(wall);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every page is added to this same container, and findFragmentById returns the last one
		// added there, which is the top page.
		Fragment top = getSupportFragmentManager().findFragmentById(android.R.id.content);
		if (top instanceof FragmentHost && ((FragmentHost) top).onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// popFragment returns false only when the wall alone is left; then the default Back
		// finishes the activity.
		if (!FragmentRouter.getInstance().popFragment()) {
			super.onBackPressed();
		}
	}
}
