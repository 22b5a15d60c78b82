/*
 * An empty resource class: no attribute IDs are declared here.
 */
package com.renvozo.makeupeffect;

public final class R$attr {
    }
