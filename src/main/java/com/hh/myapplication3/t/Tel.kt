/*
 * Declares an empty singleton object with no members.
 */
package com.hh.myapplication3.t

object Tel
