/*
 * Declares no boolean resource ids; the class body is empty.
 */
package com.renvozo.widget;

public final class R$bool {
}
