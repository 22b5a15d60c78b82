/*
 * Package-private class with no members.
 */
package com.renvozo.myxj.base;

class BaseActivity$1 {
}
