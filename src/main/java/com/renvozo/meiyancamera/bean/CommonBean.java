package com.renvozo.meiyancamera.bean;

/**
 * Plain server reply that only says whether the request succeeded.
 */
public class CommonBean extends BaseBean {
    private boolean result;

    public boolean isResult() {
        return result;
    }
}
