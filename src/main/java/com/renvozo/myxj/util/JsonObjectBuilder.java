/*
 * Builds JSON object text from keys put in order. Values are held in a LinkedHashMap, and a
 * repeated key gathers its values into a list. toString walks the map, writing strings in quotes,
 * lists through appendList, nested builders through their own toString, and anything else through
 * its string form.
 */
package com.renvozo.myxj.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JsonObjectBuilder {
    private final static String TAG =
            JsonObjectBuilder.class.getSimpleName();
    /**
     * Insertion order is output order; the raw type lets values be String, Integer, nested
     * builders, or Lists of these.
     */
    private Map map = new LinkedHashMap();

    public JsonObjectBuilder() {
        super();
    }

    private void addValue(String paramString, Object paramObject) {
        // Repeating a key turns its value into a list, e.g. put("a",1) then put("a",2) writes
        // "a":[1,2].
        if (this.map.containsKey(paramString)) {
            // Removing and re-putting moves the key to the end of the order: put("a",1),
            // put("b",2), put("a",3) prints {"b":2,"a":[1,3]}.
            Object localObject = this.map.remove(paramString);
            if (localObject instanceof List) {
                ((List) localObject).add(paramObject);
                this.map.put(paramString, localObject);
            } else {
                ArrayList localArrayList = new ArrayList();
                localArrayList.add(localObject);
                localArrayList.add(paramObject);
                this.map.put(paramString, localArrayList);
            }
        } else {
            // check if it's a JsonObjectBuilder
            if (paramObject instanceof JsonObjectBuilder) {
                ArrayList arrayList = new ArrayList();
                arrayList.add((JsonObjectBuilder) paramObject);
                this.map.put(paramString, arrayList);
            } else {
                this.map.put(paramString, paramObject);
            }
        }
    }

    private void appendKey(StringBuilder paramStringBuilder, String paramString) {
        // The key is written between double quotes exactly as given, followed by a colon.
        paramStringBuilder.append("\"").append(paramString).append("\":");
    }

    private void appendString(StringBuilder paramStringBuilder, String paramString) {
        paramStringBuilder.append("\"").append(paramString).append("\"");
    }

    private void appendList(StringBuilder paramStringBuilder, List paramList) {
        int i = 0;
        int j = paramList.size();

        // Elements are joined by commas; a multi-element list is wrapped in [ ] to form a JSON
        // array, while a single element is written as is.
        if (j > 1) {
            paramStringBuilder.append("[");
        }
        for (; i < j; ++i) {
            if (i > 0) {
                paramStringBuilder.append(",");
            }

            // Elements are dispatched like top-level values: strings are quoted, builders use
            // their toString, and everything else, null included, uses its string form.
            Object localObject = paramList.get(i);

            if (localObject instanceof String) {
                appendString(paramStringBuilder, (String) localObject);
            } else if (localObject instanceof JsonObjectBuilder) {
                appendJson(paramStringBuilder, (JsonObjectBuilder) localObject);
            } else {
                appendValue(paramStringBuilder, localObject);
            }
        }
        if (j > 1) {
            paramStringBuilder.append("]");
        }
    }

    private void appendJson(StringBuilder paramStringBuilder, JsonObjectBuilder paramJsonObjectBuilder) {
        paramStringBuilder.append(paramJsonObjectBuilder.toString());
    }

    private void appendValue(StringBuilder paramStringBuilder, Object paramObject) {
        // StringBuilder.append(Object) writes the text null for a null value, so a null value
        // appears as bare null.
        paramStringBuilder.append(paramObject);
    }

    public void put(String paramString, int paramInt) {
        // The int is boxed so that appendValue writes it as its decimal digits.
        addValue(paramString, new Integer(paramInt));
    }

    public void put(String paramString, JsonObjectBuilder paramJsonObjectBuilder) {
        // just an Object
        addValue(paramString, paramJsonObjectBuilder);
    }

    public void put(String paramString1, String paramString2) {
        addValue(paramString1, paramString2);
    }


    @Override
    public String toString() {
        StringBuilder localStringBuilder = new StringBuilder();

        localStringBuilder.append("{");

        int i = 0;//标记map的第几次循环

        String str = null;

        Iterator localIterator = this.map.keySet().iterator();

        while (localIterator.hasNext()) {
            str = (String) localIterator.next();
            Object localObject = this.map.get(str);

            // A separator goes before every entry except the first; an empty builder prints {}.
            if (i > 0) {//如果不是第一个字符串,则前面要加个逗号
                localStringBuilder.append(",");
            }

            appendKey(localStringBuilder, str);
            if (localObject instanceof String) {
                appendString(localStringBuilder, (String) localObject);
            } else if (localObject instanceof List) {
                appendList(localStringBuilder, (List) localObject);
            } else if (localObject instanceof JsonObjectBuilder) {
                appendJson(localStringBuilder, (JsonObjectBuilder) localObject);
            } else {
                appendValue(localStringBuilder, localObject);
            }
            i++;
        }

        localStringBuilder.append("}");
        return localStringBuilder.toString();
    }

}
