/*
 * Holds the settings for a video ending: a duration, a list of MvText entries, an int array,
 * material and mask names in two variants each, a material filter value and ending movie names in
 * two variants. Nothing is computed; each field is set and read through its own accessor, and
 * unset fields stay null or 0.
 */
package com.renvozo.media.editor.rule;

import java.util.ArrayList;

public class VideoEnding {
	private int Duration = 0;
	private ArrayList<MvText> TextArray = null;
	private int[] FilterArray = null;
	private String Material = null;
	private String MaterialEN = null;
	private String MaskMaterial = null;
	private String MaskMaterialEN = null;
	private int MaterialFilter = 0;
	private String EndingMovie = null;
	private String EndingMovieEN = null;

	/**
	 * The duration and ending movie getters are protected while their setters are public. Code
	 * outside the package that does not subclass can store these values but cannot read them back.
	 */
	protected int getDuration() {
		return this.Duration;
	}

	protected String getEndingMovie() {
		return this.EndingMovie;
	}

	protected String getEndingMovieEN() {
		return this.EndingMovieEN;
	}

	public int[] getFilterArray() {
		return this.FilterArray;
	}

	public String getMaskMaterial() {
		return this.MaskMaterial;
	}

	public String getMaskMaterialEN() {
		return this.MaskMaterialEN;
	}

	public String getMaterial() {
		return this.Material;
	}

	public String getMaterialEN() {
		return this.MaterialEN;
	}

	public int getMaterialFilter() {
		return this.MaterialFilter;
	}

	/**
	 * The list and the int array are stored and returned by reference. Later changes by the caller
	 * that set them, or by a reader that got them, are seen through this object.
	 */
	public ArrayList<MvText> getTextArray() {
		return this.TextArray;
	}

	public void setDuration(int Duration) {
		this.Duration = Duration;
	}

	public void setEndingMovie(String EndingMovie) {
		this.EndingMovie = EndingMovie;
	}

	public void setEndingMovieEN(String EndingMovieEN) {
		this.EndingMovieEN = EndingMovieEN;
	}

	public void setFilterArray(int[] FilterArray) {
		this.FilterArray = FilterArray;
	}

	/**
	 * The material and mask setters are protected, so only this package or subclasses can change
	 * those values, though their getters are public.
	 */
	protected void setMaskMaterial(String mMaskMaterial) {
		this.MaskMaterial = mMaskMaterial;
	}

	protected void setMaskMaterialEN(String mMaskMaterialEN) {
		this.MaskMaterialEN = mMaskMaterialEN;
	}

	protected void setMaterial(String mMaterial) {
		this.Material = mMaterial;
	}

	protected void setMaterialEN(String mMaterialEN) {
		this.MaterialEN = mMaterialEN;
	}

	protected void setMaterialFilter(int i) {
		this.MaterialFilter = i;
	}

	public void setTextArray(ArrayList<MvText> TextArray) {
		this.TextArray = TextArray;
	}

}
