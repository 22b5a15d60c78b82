/*
 * Flag provider extending DefaultFlagProvider with a valid flag, true by default, and a userName.
 */
package com.renvozo.libmtsns.SinaWeibo;

import com.renvozo.libmtsns.framwork.i.DefaultFlagProvider;

public class WeiboParams extends DefaultFlagProvider{
    public boolean valid = true;
    public String userName;
}
