/*
 * Integer identifiers for the guide-recommend checkbox drawables (base and two states), default
 * app images and default icon.
 */
package com.renvozo.mv.core;

public final class R$drawable
{
  public static final int guide_recommend_checkbox = 2130838097;
  
  public static final int guide_recommend_checkbox_a = 2130838098;
  
  public static final int guide_recommend_checkbox_b = 2130838099;
  
  public static final int guide_recommend_default_app_cn = 2130838100;
  
  public static final int guide_recommend_default_app_en = 2130838101;
  
  public static final int guide_recommend_default_icon = 2130838102;
}
