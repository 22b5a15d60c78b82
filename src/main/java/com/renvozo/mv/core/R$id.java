/*
 * Integer view identifiers for the guide page's banner, background, checkbox, content, icon and
 * title views.
 */
package com.renvozo.mv.core;

public final class R$id
{
  public static final int guide_page_banner = 2131558933;
  
  public static final int guide_page_bg = 2131558932;
  
  public static final int guide_page_checkbox = 2131558937;
  
  public static final int guide_page_content = 2131558936;
  
  public static final int guide_page_icon = 2131558934;
  
  public static final int guide_page_title = 2131558935;
}
