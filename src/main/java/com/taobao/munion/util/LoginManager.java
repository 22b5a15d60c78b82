/*
 * Carries a login from the WebView into the app. cacheLoginCookie and syncLoginCookies read the
 * WebView cookies and, once the nick cookie is present, copy each one into a PersistentCookieStore
 * and save the nick as the tracking session. refreshPoints fetches point data on its own thread
 * and hands it to saveUserInfo, which fills the "prefs" file and sets the flag in
 * "prefs_has_login" that isLoggedIn reads. All state lives in those two preference files and the
 * two cookie stores, and logout and clearLoginData wipe them.
 */
package com.taobao.munion.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.taobao.munion.tracking.TrackingHub;
import com.taobao.munion.tracking.model.ActionEvent;
import com.taobao.munion.common.MunionConfigManager;
import com.taobao.munion.common.MunionConfigManager.AppEnvironment;
import com.taobao.munion.net.NetResponse;
import com.taobao.munion.requests.LogoutRequest;
import com.taobao.munion.requests.PointsRequest;
import com.taobao.munion.task.PrioritizedTask;
import com.umeng.newxp.common.persistence.PersistentCookieStore;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONObject;

public class LoginManager {
	private static final String LOGIN_BASE_URL = "oauth.net";
	private static final String LOGIN_BETA_URL = "oauth.daily.net";// daily
																	// 环境的域名
	private static final String LOGIN_BETA_URL2 = "login.waptest.shop.example";
	private static final String MAIN_URL = "m.shop.example";

	/**
	 * Acts only if the URL parses and its host contains a login host. The cookie lookup key then
	 * comes from the whole URL string. An oauth.net URL reads the test host in TEST and MAIN_URL
	 * otherwise. A URL containing MAIN_URL, such as one on login.m.shop.example, reads MAIN_URL,
	 * and oauth.daily.net reads the test host. Any other URL, such as one on
	 * login.waptest.shop.example, is looked up as given.
	 */
	public static void cacheLoginCookie(String url) {
		URL u = null;
		Logger.debug("cacheLoginCookie " + url);
		try {
			u = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		if (u != null
				&& (u.getHost().contains("login.m.shop.example")
						|| u.getHost().contains(LOGIN_BASE_URL)
						|| u.getHost().contains(LOGIN_BETA_URL) || u.getHost()
						.contains(LOGIN_BETA_URL2))) {

			AppEnvironment env = MunionConfigManager.getInstance().getEnvironment();

			if (url.contains(LOGIN_BASE_URL)) {
				if (AppEnvironment.TEST == env) {
					url = LOGIN_BETA_URL2;
				} else if (AppEnvironment.PRODUCT == env) {
					url = MAIN_URL;
				} else {
					url = MAIN_URL;
				}
			} else if (url.contains(MAIN_URL)) {
				url = MAIN_URL;
			} else if (url.contains(LOGIN_BETA_URL)) {
				url = LOGIN_BETA_URL2;
			}

			String cookies = CookieManager.getInstance().getCookie(url);

			// Without the nick cookie nothing is stored, no action event is sent and points are
			// not refreshed.
			if (cookies != null && cookies.contains("_w_tb_nick=")) {
				TrackingHub
						.getInstance()
						.dispatchAction(
								new ActionEvent(3, 4));
				PersistentCookieStore cookieStore = new PersistentCookieStore(
						MunionConfigManager.getInstance().getContext());
				// A header such as "a=1; _w_tb_nick=x" yields one stored cookie per piece. A piece
				// without "=" splits into one element and is skipped.
				String[] arr = cookies.split(";");
				for (int i = 0; i < arr.length; i++) {
					String c = arr[i];
					// Split at the first "=" only so values may hold "=", after trimming the
					// leading space left by the ";" split.
					String[] kv = c.trim().split("=", 2);
					if (kv.length > 1) {
						// This is a contains match, so any cookie name holding _w_tb_nick sets the
						// session nick. The value is stored raw, without the decoding that
						// saveUserInfo applies.
						if (kv[0] != null && kv[0].contains("_w_tb_nick")) {
							Bundle loginInfo = new Bundle();
							loginInfo.putString("nick", kv[1]);
							TrackingHub.getInstance().saveSession(loginInfo);
						}

						BasicClientCookie tokenCookie = new BasicClientCookie(
								kv[0], kv[1]);

						// TEST uses the fixed test address as the cookie domain, while PRODUCT and
						// any other environment use .shop.example. The path "/" covers every path.
						if (AppEnvironment.TEST == env) {
							tokenCookie.setDomain("10.232.135.91");
						} else if (AppEnvironment.PRODUCT == env) {
							tokenCookie.setDomain(".shop.example");
						} else {
							tokenCookie.setDomain(".shop.example");
						}
						tokenCookie.setPath("/");
						cookieStore.addCookie(tokenCookie);

						Logger.debug("add cookie " + kv[0]);
					}
				}

				// Only an oauth.net host starts a points refresh. The other login hosts store
				// cookies but leave saved user info as it is.
				if (u.getHost().contains(LOGIN_BASE_URL)) {
					refreshPoints(true);
				}
			}
		}
	}

	/**
	 * The nick is URL-decoded first, so "a%20b" or "a+b" is stored as "a b". Empty or null point
	 * values are skipped, so an earlier value stays until clearNewPoint or clearLoginData removes
	 * it.
	 */
	public static void saveUserInfo(String usernick, String avatar,
			String jifenbaoPoint, String jifenbaoNew) {
		try {
			usernick = URLDecoder.decode(usernick, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		SharedPreferences prefs = MunionConfigManager.getInstance().getContext()
				.getSharedPreferences("prefs", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("nick", usernick);
		editor.putString("avatar", avatar);
		if (!TextUtils.isEmpty(jifenbaoPoint)) {
			editor.putString("jifenbao_point", jifenbaoPoint);
		}
		if (!TextUtils.isEmpty(jifenbaoNew)) {
			editor.putString("jifenbao_new", jifenbaoNew);
		}
		editor.commit();

		// The login flag sits in a separate file, which clearLoginData clears as well.
		SharedPreferences prefs_islogined = MunionConfigManager.getInstance().getContext()
				.getSharedPreferences("prefs_has_login", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor_islogined = prefs_islogined.edit();
		editor_islogined.putBoolean("haslogin", true);
		editor_islogined.commit();
	}

	public static void setLockEnabled(boolean enabled) {
		SharedPreferences prefs = MunionConfigManager.getInstance().getContext()
				.getSharedPreferences("prefs", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("lockenabled", true);
		editor.commit();
	}

	/**
	 * Same cookie copy as cacheLoginCookie, but it always reads MAIN_URL and sets the domain to
	 * .shop.example in every environment; it sends no event and starts no points refresh. Returns
	 * true only when the nick cookie was present.
	 */
	public static boolean syncLoginCookies() {
		String url = MAIN_URL;
		String cookies = CookieManager.getInstance().getCookie(url);
		boolean cookieFound = false;
		if (cookies != null && cookies.contains("_w_tb_nick=")) {
			PersistentCookieStore cookieStore = new PersistentCookieStore(
					MunionConfigManager.getInstance().getContext());
			String[] arr = cookies.split(";");
			for (int i = 0; i < arr.length; i++) {
				String c = arr[i];
				String[] kv = c.trim().split("=", 2);
				if (kv.length > 1) {
					if (kv[0] != null && kv[0].contains("_w_tb_nick")) {
						Bundle loginInfo = new Bundle();
						loginInfo.putString("nick", kv[1]);
						TrackingHub.getInstance().saveSession(loginInfo);
					}

					BasicClientCookie tokenCookie = new BasicClientCookie(
							kv[0], kv[1]);

					tokenCookie.setDomain(".shop.example");
					tokenCookie.setPath("/");
					cookieStore.addCookie(tokenCookie);
				}
			}
			cookieFound = true;
		}
		return cookieFound;
	}

	/**
	 * The request goes to the scheduler at priority 1, and local data is wiped right after without
	 * waiting for it. So isLoggedIn turns false whatever the server answers.
	 */
	public static void logout() {
		PrioritizedTask logoutTask = new PrioritizedTask(new Runnable() {
			public void run() {
				new LogoutRequest().execute();
			}
		}, 1);
		logoutTask.start();
		setLockEnabled(false);
		clearLoginData();
	}

	/**
	 * Runs the request and the prefs write on a new thread, so callers return at once. The
	 * parameter b is passed to PointsRequest before the local JSONObject b shadows it. Nothing is
	 * stored unless the response succeeds and contains result.item.
	 */
	public static void refreshPoints(final boolean b) {
		new Thread(new Runnable() {
			public void run() {
				NetResponse response = new PointsRequest(MunionConfigManager.getInstance()
						.getContext(), b).execute();
				if (response != null && response.isSuccess()) {
					JSONObject b = response.getJsonObject("result");
					if (b != null) {
						JSONObject item = b.optJSONObject("item");
						if (item != null) {
							String jifenbaoPoint = item
									.optString("generalpoint");
							// optString yields "" for a missing key. So a missing userid gives an
							// avatar URL with an empty userId, and a missing usernick stores an
							// empty nick.
							String userId = item.optString("userid");
							String usernick = item.optString("usernick");
							String jifenbaoNew = item.optString("newpoint");
							Logger.debug("jifenbaoPoint = " + jifenbaoPoint
									+ "jifenbaoNew = " + jifenbaoNew);
							saveUserInfo(usernick, "http://wwc.shopcdn.example/avatar/getAvatar.do?userId=${userId}&width=160&height=160&type=sns"
									.replace("${userId}", userId), jifenbaoPoint,
									jifenbaoNew);
						}
					}
				}
			}
		}).start();
	}

	/**
	 * Clears every key in "prefs", then writes back an empty nick. It also clears the login flag,
	 * all WebView cookies and the persistent cookie store, which undoes cacheLoginCookie and
	 * saveUserInfo.
	 */
	public static void clearLoginData() {
		SharedPreferences prefs = MunionConfigManager.getInstance().getContext()
				.getSharedPreferences("prefs", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		editor.putString("nick", "");
		editor.commit();
		MunionConfigManager.getInstance().getContext()
				.getSharedPreferences("prefs_has_login", Activity.MODE_PRIVATE).edit().clear().commit();
		CookieManager.getInstance().removeAllCookie();
		PersistentCookieStore cookieStore = new PersistentCookieStore(
				MunionConfigManager.getInstance().getContext());
		cookieStore.clear();
	}

	/**
	 * A missing value reads as "" rather than null, as in getPoint and getAvatar.
	 */
	public static String getNick() {
		SharedPreferences prefs = MunionConfigManager.getInstance().getContext()
				.getSharedPreferences("prefs", Activity.MODE_PRIVATE);
		return StringUtils.toStringOrEmpty(prefs.getString("nick", null));
	}

	public static String getPoint() {
		SharedPreferences prefs = MunionConfigManager.getInstance().getContext()
				.getSharedPreferences("prefs", Activity.MODE_PRIVATE);
		return StringUtils.toStringOrEmpty(prefs.getString("jifenbao_point",
				null));
	}

	public static String getNewPoint() {
		SharedPreferences prefs = MunionConfigManager.getInstance().getContext()
				.getSharedPreferences("prefs", Activity.MODE_PRIVATE);
		// Unlike the other getters, a missing value reads as "0", as it does after clearNewPoint.
		return StringUtils.toStringOrEmpty(prefs.getString("jifenbao_new", "0"));
	}

	public static void clearNewPoint() {
		SharedPreferences prefs = MunionConfigManager.getInstance().getContext()
				.getSharedPreferences("prefs", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove("jifenbao_new");
		editor.commit();
	}

	/**
	 * Reads only the flag that saveUserInfo sets and clearLoginData clears; cookies are not
	 * checked.
	 */
	public static boolean isLoggedIn() {

		SharedPreferences pref_is_login = MunionConfigManager.getInstance().getContext()
				.getSharedPreferences("prefs_has_login", Activity.MODE_PRIVATE);

		boolean is_ = pref_is_login.getBoolean("haslogin", false);

		return is_;
	}

	public static String getAvatar() {
		SharedPreferences prefs = MunionConfigManager.getInstance().getContext()
				.getSharedPreferences("prefs", Activity.MODE_PRIVATE);
		return StringUtils.toStringOrEmpty(prefs.getString("avatar", null));
	}
}
