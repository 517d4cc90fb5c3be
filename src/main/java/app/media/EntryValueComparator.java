/*
 * Orders Map.Entry objects ascending by their Integer values; other types throw
 * ClassCastException, and null values throw NullPointerException.
 */
package app.media;

import java.util.Comparator;
import java.util.Map;

public final class EntryValueComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        Map.Entry entry1 = (Map.Entry) o1;
        Map.Entry entry2 = (Map.Entry) o2;
        return ((Integer) entry1.getValue()).compareTo((Integer) entry2.getValue());
    }
}
