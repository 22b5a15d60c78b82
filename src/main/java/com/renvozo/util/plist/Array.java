package com.renvozo.util.plist;

import java.util.ArrayList;

/**
 * A plist &lt;array&gt;: its values in document order.
 */
public class Array extends ArrayList<Object> {
}
