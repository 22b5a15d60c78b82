package com.renvozo.myxj.event;

/**
 * Posted when the user goes home from an editor; open editor and camera screens finish.
 */
public class FinishEvent {
}
