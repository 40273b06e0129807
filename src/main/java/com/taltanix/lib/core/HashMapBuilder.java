/*
 * Fluent wrapper filling one raw HashMap; build returns that same map, not a copy.
 */
package com.taltanix.lib.core;

import java.util.HashMap;

public class HashMapBuilder {
    private HashMap map = new HashMap();

    public HashMapBuilder put(Object key, Object value){
        map.put(key, value);
        return this;
    }

    public HashMap build() {
        return this.map;
    }
}
