/*
 * Holds an overlay's material names and filter values, and chooses which material to use based on
 * an optional limit date. getMaterial combines LimitTime, parsed by strToDate, with the current
 * time from getNow, and switches from Material to MaterialExt once that date has passed. The other
 * accessors only store and return fields.
 */
package com.renvozo.media.editor.rule;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VideoOverlay {
	private String Material = null;
	private String MaterialEN = null;
	private String MaskMaterial = null;
	private String MaskMaterialEN = null;
	private int MaterialFilter = 0;
	private String MaterialExt = null;
	private String LimitTime = null;
	private int Filter = 0;

	public static Date getNow() {
		Date currentTime = new Date();
		return currentTime;
	}

	/**
	 * A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe. The
	 * ParsePosition form returns null instead of throwing when the text does not match yyyy-MM-dd.
	 * The parsed date is midnight at the start of that day in the default time zone.
	 */
	public static Date strToDate(String strDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		ParsePosition pos = new ParsePosition(0);
		Date strtodate = formatter.parse(strDate, pos);
		return strtodate;
	}

	public int getFilter() {
		return this.Filter;
	}

	public String getLimitTime() {
		return this.LimitTime;
	}

	public String getMaskMaterial() {
		return null;
	}

	// The extra material is only used once the limit date has passed
	public String getMaterial() {
		String result = Material;

		// The Material field is returned unless both LimitTime and MaterialExt are set and the
		// limit date has passed.
		if (LimitTime == null || MaterialExt == null) {
			result = Material;
		} else {
			// An unparseable LimitTime yields null here, which keeps Material.
			Date adate = strToDate(LimitTime);
			Date currentdate = getNow();
			// Because the limit is midnight at the start of that day, MaterialExt is already
			// chosen during the limit day itself.
			if (adate != null && currentdate.after(adate)) {
				result = MaterialExt;
			}
		}

		return result;
	}

	public String getMaterialExt() {
		return this.MaterialExt;
	}

	public int getMaterialFilter() {
		return this.MaterialFilter;
	}

	public void setFilter(int mFilter) {
		this.Filter = mFilter;
	}

	public void setLimitTime(String ltime) {
		this.LimitTime = ltime;
	}

	public void setMaskMaterial(String mMaskMaterial) {
		this.MaskMaterial = mMaskMaterial;
	}

	public void setMaskMaterialEN(String mMaskMaterialEN) {
		this.MaskMaterialEN = mMaskMaterialEN;
	}

	public void setMaterial(String mMaterial) {
		this.Material = mMaterial;
	}

	public void setMaterialEN(String mMaterialEN) {
		this.MaterialEN = mMaterialEN;
	}

	public void setMaterialExt(String mMaterial) {
		this.MaterialExt = mMaterial;
	}

	public void setMaterialFilter(int i) {
		this.MaterialFilter = i;
	}
}
