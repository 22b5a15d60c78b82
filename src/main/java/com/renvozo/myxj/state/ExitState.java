package com.renvozo.myxj.state;

/**
 * On this event the album screen finishes.
 */
public class ExitState {
}
