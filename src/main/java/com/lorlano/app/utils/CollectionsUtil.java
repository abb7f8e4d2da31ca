/*
 * Swaps two positions in place; an index outside the list makes get or set throw
 * IndexOutOfBoundsException.
 */
package com.lorlano.app.utils;

import java.util.List;

/**
 * List helpers.
 */
public class CollectionsUtil {

    // Swaps the items at positions i and j.
    public static <T> void swap1(List<T> list, int i, int j) {
        T temp = list.get(i);
        list.set(i, list.get(j));
        list.set(j, temp);
    }
}
