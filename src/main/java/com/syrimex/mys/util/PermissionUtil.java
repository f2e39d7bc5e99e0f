/*
 * Declares an empty utility class with no fields or methods.
 */
package com.syrimex.mys.util;

public class PermissionUtil {
}
