/*
 * Declares an empty public class with no declared members of its own.
 */
package com.quarorex.beststitcher;

public class DataBindingTriggerClass {
}
