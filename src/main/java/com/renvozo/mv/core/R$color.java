/*
 * Integer identifiers for the guide-recommend page colours: banner background and text, page
 * background, and description, install-one and title text.
 */
package com.renvozo.mv.core;

public final class R$color
{
  public static final int guide_recommend_banner_bg_color = 2131427328;
  
  public static final int guide_recommend_banner_text_color = 2131427329;
  
  public static final int guide_recommend_bg_color = 2131427330;
  
  public static final int guide_recommend_describe_text_color = 2131427331;
  
  public static final int guide_recommend_installone_text_color = 2131427332;
  
  public static final int guide_recommend_title_text_color = 2131427333;
}
