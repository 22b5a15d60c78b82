package com.renvozo.myxj.state;

/**
 * Flag holder; the field is package-private, so same-package code can change it.
 */
public class BoolHolder {
    boolean enabled = false;

    public BoolHolder(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns the enabled.
     * 
     * @return the enabled.
     */
    public boolean getEnabled() {
        return enabled;
    }

}
