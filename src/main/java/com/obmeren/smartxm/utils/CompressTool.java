/*
 * Declares a class with no fields or methods.
 */
package com.obmeren.smartxm.utils;

public class CompressTool {
}
