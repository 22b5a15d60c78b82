package com.renvozo.myxj.state;

/**
 * Posted when the picture beauty screen opens.
 */
public class OpenBeautyEvent {
}
