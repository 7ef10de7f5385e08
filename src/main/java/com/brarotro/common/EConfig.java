/*
 * Declares an empty class with no fields or methods.
 */
package com.brarotro.common;

public class EConfig {
}
