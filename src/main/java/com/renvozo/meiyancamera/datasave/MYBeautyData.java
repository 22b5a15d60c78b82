/*
 * Serializable holder for one CosmesisControl value, which stays null until a caller assigns it.
 */
package com.renvozo.meiyancamera.datasave;

import com.mt.core.CosmesisControl;

import java.io.Serializable;

public class MYBeautyData implements Serializable {
    private static final long serialVersionUID = 3420827224696211255L;
    public CosmesisControl beautyData = null;
}
