/*
 * Holds one category's name, its recommended flag and its musics split into rows of three, where
 * each row becomes one child in the expandable adapter. Musics are appended in order: itemsInRow
 * tracks how full the current row is, and each music is given its cell index within its row.
 */
package com.renvozo.myxj.media.music.adapter;

import com.renvozo.meiyancamera.bean.Music;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MusicGroup {
	private String name;
	private List<List<Music>> musicLists;
	/**
	 * Starting at 3 makes the first addMusic open a row.
	 */
	private int itemsInRow = 3;
	private List<Music> currentList;
	private boolean recommended;

	public MusicGroup(String name, List<Music> musics, boolean recommended) {
		this(name, recommended);
		addMusics(musics);
	}

	public MusicGroup(String name, boolean recommended) {
		this.musicLists = new ArrayList<List<Music>>();
		this.name = name;
		this.recommended = recommended;
	}

	public String getName() {
		return name;
	}

	public List<Music> getMusicList(int index) {
		return musicLists.get(index);
	}

	public void addMusic(Music music) {
		// Start a new row once the current one holds three items
		if (itemsInRow == 3) {
			itemsInRow = 0;
			currentList = new ArrayList<Music>();
			musicLists.add(currentList);
		}

		// A null music still opens a new row when the previous one is full, but is not added;
		// seven musics give rows with indices 0 to 2, 0 to 2, and 0.
		if (music != null) {
			music.setIndex(itemsInRow);
			currentList.add(itemsInRow, music);
			++itemsInRow;
		}
	}

	public void addMusics(Collection<? extends Music> musics) {
		for (Music music : musics) {
			addMusic(music);
		}
	}

	public int getListCount() {
		return musicLists.size();
	}

	public boolean isRecommended() {
		return recommended;
	}
}
