package com.Dallarex.DriverAppInternational.utils;

import java.util.List;

public final class Lists {
    private Lists() {
    }

    /**
     * @return the first item in the list
     */
    public static <T> T getFirst(List<T> list) {
        // Returns null for a null or empty list, which looks the same as a list whose first item
        // is null.
        return getFirst(list, null);
    }

    /**
     * @return the last item in the list
     */
    public static <T> T getLast(List<T> list) {
        return getLast(list, null);
    }

    /**
     * @param def the default value if the list is empty
     * @return the first item in the list
     */
    public static <T> T getFirst(List<T> list, T def) {
        // A null list and an empty list both yield def, so callers need no null check.
        return !isEmpty(list) ? list.get(0) : def;
    }

    /**
     * @param def the default value if the list is empty
     * @return the last item in the list
     */
    public static <T> T getLast(List<T> list, T def) {
        // Index size() - 1 is safe here because the list is known to be non-empty.
        return !isEmpty(list) ? list.get(list.size() - 1) : def;
    }

    /**
     * @return true if the list is null or empty
     */
    public static <T> boolean isEmpty(List<T> list) {
        return list == null || list.isEmpty();
    }
}
