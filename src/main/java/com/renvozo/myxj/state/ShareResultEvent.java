package com.renvozo.myxj.state;

/**
 * Posted when sharing a locked music video fails.
 */
public class ShareResultEvent {
}
