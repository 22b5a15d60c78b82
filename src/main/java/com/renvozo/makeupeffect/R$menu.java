/*
 * ID of the single menu resource, used for menu inflation.
 */
package com.renvozo.makeupeffect;

public final class R$menu {
        public static int main=0x7f070000;
    }
