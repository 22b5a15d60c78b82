package com.renvozo.myxj.state;

/**
 * Posted when a beauty screen goes home; other beauty screens finish.
 */
public class HomeCloseEvent {
}
