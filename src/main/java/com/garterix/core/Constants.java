/*
 * Declares an empty public class with no members.
 */
package com.garterix.core;

public class Constants {
}
