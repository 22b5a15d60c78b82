package com.renvozo.myxj.state;

/**
 * A focus has run on the preview; the video recorder moves its focus state on.
 */
public class FocusEvent {
}
