/*
 * Has no option fields; getType only supplies the login action code.
 */
package com.renvozo.libmtsns.framwork.i;

/**
 * Options of a login (see BasePlatform.onExecute); its results are reported as the login action
 * 65537.
 */
public class DefaultFlagProvider {
    public int getType() {
        return 65537;
    }
}
