/*
 * Declares an empty class with no fields, methods or constructors.
 */
package com.dalretix.metropolitan.utils;

public class PreferencesWrapper {
}
