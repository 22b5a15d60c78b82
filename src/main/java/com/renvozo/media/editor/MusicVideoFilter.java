/*
 * Predicate that decides whether a given music video item matches.
 */
package com.renvozo.media.editor;

import com.renvozo.meiyancamera.bean.MusicVideoBean;

/**
 * music video filter
 */
public interface MusicVideoFilter {

    boolean matches(MusicVideoBean musicVideo);

}
