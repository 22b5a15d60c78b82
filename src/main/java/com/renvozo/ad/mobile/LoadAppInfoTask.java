/*
 * Runs buildAppInfo for the activity's ad off the main thread, with progress shown from
 * onPreExecute until a result or cancellation arrives. A non-null result is stored in
 * activity.appInfo before showContent; null shows the network error.
 */
package com.renvozo.ad.mobile;

import android.os.AsyncTask;

class LoadAppInfoTask extends AsyncTask<Void,Void,AppInfo> {
	
	final AppMobileActivity activity;

	public LoadAppInfoTask(AppMobileActivity a) {
		activity = a;
	}

	protected AppInfo loadInBackground(Void... params) {
		return AppImageHelper.buildAppInfo(activity.ad);
	}
	
	protected void handleResult(AppInfo result) {
		activity.hideProgress();
		if (isCancelled()) {
			return;
		}
		super.onPostExecute(result);
		if (result == null) {
			activity.showNetworkError();
		} else {
			activity.appInfo = result;
			activity.showContent();
			// loadTask is cleared on success and on cancellation, but stays set after a failure.
			activity.loadTask = null;
		}
	}

	@Override
	protected AppInfo doInBackground(Void... params) {
		return loadInBackground(params);
    }
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		activity.loadTask = null;
		activity.hideProgress();
    }
	
	@Override
	protected void onPostExecute(AppInfo app) {
		handleResult(app);
    }
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showProgress();
    }
}
