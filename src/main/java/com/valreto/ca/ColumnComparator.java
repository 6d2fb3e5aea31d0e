package com.valreto.ca;

import java.util.Comparator;

/**
 * Orders CSV rows by column 1, compared as text, not numerically.
 */
public class ColumnComparator implements Comparator<String[]> {
    @Override
    public int compare(String[] array, String[] anotherArray) {
        return array[1].compareTo(anotherArray[1]); // here 1 is considered as column number
    }
}
