/*
 * Checks ApiUtilsKt.jsonArrayToStringSet, which turns a JSON array of strings into a set.
 */
package com.moengage.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.moengage.core.utils.ApiUtilsKt;

import java.util.Arrays;
import java.util.Set;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiUtilsTest {

  @Test
  public void jsonArrayToStringSetUpperCasesSkipsEmptyAndKeepsDuplicatesOnce() {
    // The input holds an empty string and a repeated shoes, so the expected sets show empties
    // dropped and duplicates kept once; with true, the kept strings are upper-cased.
    JSONArray array = new JSONArray(Arrays.asList("shoes", "", "Bags", "shoes"));
    assertEquals(Set.of("SHOES", "BAGS"), ApiUtilsKt.jsonArrayToStringSet(array, true));
    assertEquals(Set.of("shoes", "Bags"), ApiUtilsKt.jsonArrayToStringSet(array, false));
    // A null array is expected to give an empty set rather than throw.
    assertTrue(ApiUtilsKt.jsonArrayToStringSet(null, true).isEmpty());
  }
}
