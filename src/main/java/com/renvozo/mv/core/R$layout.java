/*
 * Integer identifier for the guide-recommend page layout.
 */
package com.renvozo.mv.core;

public final class R$layout
{
  public static final int guide_recommend_page = 2130903171;
}
