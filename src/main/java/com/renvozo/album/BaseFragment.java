package com.renvozo.album;

import android.support.v4.app.Fragment;

/**
 * Common base of the album's bucket, thumbnail and gallery fragments.
 */
public abstract class BaseFragment extends Fragment {
}
