/*
 * Holds the set of URLs and counters for one wall page, parsed from a JSON response or a raw
 * response body, and carried between components as a Parcelable. Every URL is passed through
 * addPageModeParam, which appends query parameters according to the running API level.
 * writeToParcel and the private Parcel constructor must handle the fields in exactly the same
 * order. The copy constructor duplicates every field.
 */
package com.taobao.munion.ewall2;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.munion.net.NetResponse;
import com.umeng.newxp.net.ResponseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import com.taobao.munion.util.StringUtils;

public class Ewall2Data implements Parcelable {
	/**
	 * True when any of the four page URLs is null or empty; a failed parse leaves empty strings
	 * here.
	 */
	public boolean hasMissingUrl() {
		return StringUtils.isEmpty(mainUrl)
				|| StringUtils.isEmpty(homeUrl)
				|| StringUtils.isEmpty(recommendUrl)
				|| StringUtils.isEmpty(historyUrl);
	}

	public String mainUrl;
	public String historyUrl;
	public String recommendUrl;
	public String homeUrl;
	public String tag;
	public int pageType;
	public int pageState;
	public int credit;
	public int wallCount;

	/**
	 * Null or empty gives "". On API 11 or later, "a.html" becomes "a.html?pagemode=1&mmusdk=1"
	 * and "a?x=1" becomes "a?x=1&pagemode=1&mmusdk=1". Below API 11, only pagemode=1 is added.
	 */
	private String addPageModeParam(String url) {
		if (url == null || url.length() == 0)
			return "";
		// API 11 以上的使用新的协议
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (!url.contains("?"))// not have "?"
				return url + "?pagemode=1&mmusdk=1";
			else
				// have "?"
				return url + "&pagemode=1&mmusdk=1";
		} else {
			if (!url.contains("?"))// not have "?"
				return url + "?pagemode=1";
			else
				// have "?"
				return url + "&pagemode=1";
		}
	}

	public Ewall2Data() {

	}
	
	/**
	 * Fills only mainUrl, taken from the raw response body. All other fields keep their current
	 * values.
	 */
	public static void loadFromResponse(Ewall2Data model, NetResponse res) {
		model.mainUrl = model.addPageModeParam(res.getBody());
	}

	public Ewall2Data(ResponseEntity entity) {
		parseEcom(entity.json);
	}
	
	public Ewall2Data(Ewall2Data rhs) {
		// A null or self argument leaves every field at its default: null strings and zero ints.
		if (this != rhs && rhs != null) {
			mainUrl = rhs.mainUrl;
			homeUrl = rhs.homeUrl;
			recommendUrl = rhs.recommendUrl;
			historyUrl = rhs.historyUrl;
			pageType = rhs.pageType;
			pageState = rhs.pageState;
			tag = rhs.tag;
			credit = rhs.credit;
			wallCount = rhs.wallCount;
		}
	}

	/**
	 * When the "ecom" object is missing, the URLs and credit stay unset. The wall count is still
	 * read from the top-level "walls" array, and 0 is used when that array is absent.
	 */
	void parseEcom(JSONObject json) {
		if (json != null) {
			JSONObject item = json.optJSONObject("ecom");
			if (item != null) {
				mainUrl = addPageModeParam(item.optString("mainframe"));
				homeUrl = addPageModeParam(item.optString("homepage"));
				recommendUrl = addPageModeParam(item.optString("recommend"));
				historyUrl = addPageModeParam(item
						.optString("history"));
				String creditobj = item.optString("credit");
				if (creditobj != null) {
					try {
						// A credit string that does not parse, such as "" or "abc", falls back to
						// 0.
						credit = Integer.valueOf((creditobj.toString()));
					} catch (Exception e) {
						credit = 0;
					}
				}
			}

			JSONArray walls = json.optJSONArray("walls");
			wallCount = walls != null ? walls.length() : 0;
		}
	}

	/*
	 * save data
	 */

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The read order in the Parcel constructor must mirror this sequence exactly, or fields
		// will be swapped.
		dest.writeString(mainUrl);
		dest.writeString(homeUrl);
		dest.writeString(recommendUrl);
		dest.writeString(historyUrl);
		dest.writeString(tag);
		dest.writeInt(pageType);
		dest.writeInt(pageState);
		dest.writeInt(credit);
		dest.writeInt(wallCount);
	}

	public static final Parcelable.Creator<Ewall2Data> CREATOR = new Creator<Ewall2Data>() {
		@Override
		public Ewall2Data createFromParcel(Parcel source) {
			return new Ewall2Data(source);
		}

		@Override
		public Ewall2Data[] newArray(int size) {
			return new Ewall2Data[size];
		}

	};

	/**
	 * Reads the fields back in the same order writeToParcel wrote them.
	 */
	private Ewall2Data(Parcel source) {
		this.mainUrl = source.readString();
		this.homeUrl = source.readString();
		this.recommendUrl = source.readString();
		this.historyUrl = source.readString();
		this.tag = source.readString();
		this.pageType = source.readInt();
		this.pageState = source.readInt();
		this.credit = source.readInt();
		this.wallCount = source.readInt();
		
	}

}
