// Stand-in for one promoted app of the Umeng exchange (newxp) SDK (com.umeng.newxp.Promoter), which can't be had here.
// The stand-in never receives any, so it carries no data.
package com.umeng.newxp;

public class Promoter {
}
