/*
 * Declares an empty public class that has no fields or methods.
 */
package com.almevel.meeting4display;

public class DataBindingInfo {
}
