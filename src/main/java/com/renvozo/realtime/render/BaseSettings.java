package com.renvozo.realtime.render;

/**
 * 设置项的参数
 */
public class BaseSettings {
	/**
	 * 参数值
	 */
	private int value = 0;

	/**
	 * 获取参数值
	 * @return Param Value Now
	 */
	public int getValue() {
		return this.value;
	}
	
	/**
	 * 设置当前值
	 * @param paramterValue 参数值
	 */
	public void setValue(int paramterValue) {
		// Any int is stored as given, with no range check; the value starts at 0.
		this.value = paramterValue;
	}
}
