/*
 * Integer identifier for the guide-recommend boolean resource.
 */
package com.renvozo.mv.core;

public final class R$bool
{
  public static final int guide_recommend_has_default_app = 2131361792;
}
