package com.huawei.hwebgappstore.util;

import java.util.List;

public class ListUtils {

    private ListUtils() {
    }

    /** True for a null or empty list. */
    public static <V> boolean isEmpty(List<V> sourceList) {
        return sourceList == null || sourceList.isEmpty();
    }
}
