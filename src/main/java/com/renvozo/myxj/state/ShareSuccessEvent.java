package com.renvozo.myxj.state;

/**
 * A share has succeeded; the music video list shows its success dialog.
 */
public class ShareSuccessEvent {
}
