package com.renvozo.myxj.state;

/**
 * Posted when the focus indicator is hidden after a focus ends.
 */
public class FocusEndEvent {
}
