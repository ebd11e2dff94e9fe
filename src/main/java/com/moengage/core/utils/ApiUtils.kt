package com.moengage.core.utils

import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.utils.StringUtils
import org.json.JSONArray

/**
 * Converts the given array into a set of strings, optionally upper-cased.
 * Entries that are empty in the array are skipped.
 */
fun jsonArrayToStringSet(array: JSONArray?, toUpperCase: Boolean = false): Set<String> {
    // A null array gives an empty set, and duplicates collapse into one entry.
    val set = HashSet<String>()
    if (array == null)
        return set
    try {
        for (i in 0 until array.length()) {
            var string = array.getString(i)
            if (toUpperCase) {
                string = string.toUpperCase()
            }
            // Emptiness is checked on the raw entry. An exception ends the loop but keeps the
            // entries already added.
            if (!StringUtils.isEmpty(array.getString(i))) {
                set.add(string)
            }
        }
    } catch (e: Exception) {
        Logger.exception("Core_ApiUtils jsonArrayToStringSet(): ", e)
    }

    return set
}
