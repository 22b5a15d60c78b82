/*
 * Holds ad data as plain public or package fields: a top-level AdData with startup, recommend and
 * Loreal-related members, plus nested types that each keep a final reference to the AdData that
 * owns them. Most of these classes build their toString by walking their own declared fields
 * through reflection. Index and Startup have no toString of their own, so inside a dump they print
 * in the default Object form.
 */
package com.renvozo.ad;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * meitu ad Json数据标准格式
 */
public class AdData implements UnProguard {
	public String responseText;
	public Startup startup;
	/** 用于推荐页面正中间那个广告位置 **/
	public Recommend recommend; 
	/** 用于推荐页面右侧边那个广告位置 **/
	public Recommend recommend_right;
	public JSONObject lorealJson;
	public int area;

	@Override
	public String toString() {
		// Appends each declared field as name=value followed by two spaces. If reading any field
		// throws, it prints the stack trace and returns null rather than a partial string.
		StringBuilder stringBuilder = new StringBuilder();
		try {
			for (Field f : this.getClass().getDeclaredFields()) {
				stringBuilder.append(f.getName() + "=" + f.get(this) + "  ");
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return stringBuilder.toString();
	}

	public static class StartupInfo implements UnProguard {
		/**
		 * Back-reference to the owning AdData. The only constructor sets it, and it cannot change
		 * afterwards.
		 */
		final AdData adData;
		public StartupInfo(AdData adData) {
			this.adData = adData;
		}
		
		public int id, click_action, timeout, weight, osversion;
		public long start_time, end_time;
		public String click_url, block_click, block_show,showPic;
		String channelopen, maxversion, minversion;
		String channelforbidden,pic, pic_330b, pic_330;
		int channeltype;
		String areacode;

		@Override
        public String toString() {
        	StringBuilder stringBuilder = new StringBuilder();
        	try {
        		// The adData field is included here, so the dump embeds the owning AdData's own
        		// toString output for that field.
        		for (Field f : this.getClass().getDeclaredFields()) {
        			stringBuilder.append(f.getName() + "=" + f.get(this) + "  ");
        		}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
        	return stringBuilder.toString();
        }
	}

	public static class Loreal implements UnProguard {
		/**
		 * Same back-reference pattern as the other nested types; the fields below are read only by
		 * the reflective toString shown here.
		 */
		final AdData adData;
		public Loreal(AdData adData) {
			this.adData = adData;
		}
		String open_type, tag_view, tag_click,version;
		String color, ad_click, pic, pic_view;
		int display, model, timeout, vertype;
		String url;
		@Override
        public String toString() {
        	StringBuilder stringBuilder = new StringBuilder();
        	try {
        		for (Field f : this.getClass().getDeclaredFields()) {
        			stringBuilder.append(f.getName() + "=" + f.get(this) + "  ");
        		}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
        	return stringBuilder.toString();
        }
	}

	public static class Index implements UnProguard {
		/**
		 * Holds nothing but the back-reference to its owner.
		 */
		final AdData adData;
		public Index(AdData adData){
			this.adData = adData;
		}
	}

	public static class Startup implements UnProguard {
		final AdData adData;
		public Startup(AdData adData) {
			this.adData = adData;
		}
		/**
		 * Startup pairs its own area value with a list of StartupInfo entries, which stays null
		 * until something assigns it.
		 */
		int area;
		ArrayList<StartupInfo> info;
	}

	public static class Recommend implements UnProguard {
		final AdData adData;
		public Recommend(AdData adData){
			this.adData = adData;
		}
		/** appId**/
		String appid;
		String url;
		/** title**/
		String title;
		
		@Override
        public String toString() {
        	// Reflective field dump, leaving out the adData back-reference; returns null rather
        	// than throwing when a field cannot be read.
        	StringBuilder stringBuilder = new StringBuilder();
        	try {
        		for (Field f : this.getClass().getDeclaredFields()) {
        			if (f.getName().equals("adData")) {
        				continue;
        			}
        			stringBuilder.append(f.getName() + "=" + f.get(this) + "  ");
        		}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
        	return stringBuilder.toString();
        }
	}
	
	public static class Anwo implements UnProguard {
		/**
		 * Its reflective toString includes adData, like StartupInfo and unlike Recommend.
		 */
		final AdData adData;
		public Anwo(AdData adData){
			this.adData = adData;
		}
		
		int open;
		
		@Override
        public String toString() {
        	StringBuilder stringBuilder = new StringBuilder();
        	try {
        		for (Field f : this.getClass().getDeclaredFields()) {
        			stringBuilder.append(f.getName() + "=" + f.get(this) + "  ");
        		}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
        	return stringBuilder.toString();
        }
	}
}
