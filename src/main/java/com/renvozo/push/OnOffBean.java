/*
 * Holds feature switches read from data, each pairing an on flag with a version rule that isOpen
 * checks against the running app's version code.
 */
package com.renvozo.push;

import com.renvozo.meiyancamera.bean.BaseBean;
import com.renvozo.myxj.util.AppVersionUtil;

public class OnOffBean extends BaseBean {

	public SwitchWithVersion weixin;
	public SwitchWithVersion ad_sdk;
	public SwitchWithVersion camera;
	public SwitchWithVersion remote_control;
	public SwitchWithVersion real_preview;
	public SwitchWithVersion hbgc;
	public SwitchWithVersion tjbox;
	public SwitchWithVersion luyin;
	public SwitchWithVersion meipai;
	public SwitchWithVersion tianxz;
	public SwitchWithVersion commentdata;
	
	public class SwitchWithVersion extends BaseBean {
		public int version;
		public int open;
		/**
		 * 0:任意版本返回open的值
		 * 1:当前版本号大于某个值时返回1
		 * 2:当前版本号小于某个值则返回1
		 */
		public int vertype;
		
		/**
		 * Example: vertype 1, version 100 and open 1 give true at version code 101 but false at
		 * 100, since the comparison is strict; unknown vertype values give false.
		 */
		public boolean isOpen() {
			int curVer=AppVersionUtil.getVersionCode();
			if(vertype==0){
				return open==1;
			}else if(vertype==1){
				return curVer>version && open==1;
			}else if(vertype==2){
				return curVer<version && open==1;
			}
			return false;
		}
	}
}
