/*
 * Stand-in for the push SDK's demo helper (com.example.jpushdemo.ExampleUtil): only the one
 * member the code calls.
 */
package com.example.jpushdemo;

public class ExampleUtil {

  /** True for null or blank text. */
  public static boolean isEmpty(String s) {
    return s == null || s.trim().length() == 0;
  }
}
