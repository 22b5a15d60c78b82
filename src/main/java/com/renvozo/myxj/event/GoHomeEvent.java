package com.renvozo.myxj.event;

/**
 * Posted by the video save screen before it returns to the home screen.
 */
public class GoHomeEvent {
}
