/*
 * Declares an empty public class with no fields or methods.
 */
package com.jalravo.jalravo_touch.sync;

public class WeighingSyncApi {
}
