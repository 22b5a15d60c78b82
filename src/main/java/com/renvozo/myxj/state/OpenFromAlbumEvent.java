package com.renvozo.myxj.state;

/**
 * A photo was opened from the album; the camera screen shows its random filter button.
 */
public class OpenFromAlbumEvent {
}
