/*
 * Copies a List into an array whose component type is given at run time. Returns null for a null
 * or empty list, or when the copy throws, for example on an element of another type.
 */
package com.soldelio.pocket.common.log;

import java.lang.reflect.Array;
import java.util.List;

public final class ListArrays
{

    public static <T> T[] toArray( List<T> list, Class<T> clz)
    {
        if(list == null || list.size() == 0){
            return null;
        }
        int length = list.size();
        try {
            T[] arr = (T[])Array.newInstance(clz, length);
            return list.toArray(arr);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}
