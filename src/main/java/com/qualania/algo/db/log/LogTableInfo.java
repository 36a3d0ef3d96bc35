/*
 * Declares an empty public class with no fields or methods.
 */
package com.qualania.algo.db.log;

public class LogTableInfo {
}
