package com.renvozo.realtime.render;

/**
 * Interface for setting personalized param
 */
public interface ParamListener {

}
