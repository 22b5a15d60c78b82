/*
 * Pages one MusicListFragment per music style and keeps the style and fragment lists parallel, so
 * page i shows style i under that style's name. Every fragment is created with the same styleId,
 * music and mode passed to the constructor.
 */
package com.renvozo.myxj.media.music.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.renvozo.meiyancamera.bean.Music;
import com.renvozo.meiyancamera.bean.MusicStyle;
import com.renvozo.myxj.media.music.MusicListFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MusicStylePagerAdapter extends FragmentPagerAdapter {
	private static final Object LOCK = new Object();
	private List<MusicListFragment> fragments;
	private List<MusicStyle> styles;
	private long styleId;
	private Music music;
	private int mode;

	public MusicStylePagerAdapter(FragmentManager fm, long styleId, Music music, int mode) {
		super(fm);
		fragments = new ArrayList<MusicListFragment>();
		styles = new ArrayList<MusicStyle>();
		this.styleId = styleId;
		this.music = music;
		this.mode = mode;
	}

	/**
	 * Returns 0 when no style matches, the same result as for the first style.
	 */
	public int indexOfStyle(long styleId) {
		for (int i = 0; i < styles.size(); i++) {
			if (styleId == styles.get(i).getId().longValue()) {
				return i;
			}
		}
		return 0;
	}

	public MusicStyle getStyle(int index) {
		// Returns null for an index past the end.
		return styles.size() > index ? styles.get(index) : null;
	}

	/**
	 * Rebuilds both lists under a lock shared by every instance; null or empty input leaves no
	 * pages, and the pager is notified after the lock is released.
	 */
	public void setStyles(Collection<? extends MusicStyle> styles) {
		synchronized (LOCK) {
			if (fragments != null) {
				fragments.clear();
				this.styles.clear();
				if (styles != null && !styles.isEmpty()) {
					this.styles.addAll(styles);
					for (MusicStyle style : styles) {
						fragments.add(MusicListFragment.newInstance(style, styleId, music, mode));
					}
				}
			}
		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return fragments != null ? fragments.size() : 0;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments != null ? fragments.get(position) : null;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return styles.get(position).getStyleName();
	}
}
