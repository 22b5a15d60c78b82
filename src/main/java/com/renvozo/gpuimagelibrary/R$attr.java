/*
 * Empty container class for this package's Android attribute resource IDs.
 */
package com.renvozo.gpuimagelibrary;

public final class R$attr {
}
