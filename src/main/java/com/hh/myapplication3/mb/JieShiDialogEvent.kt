/*
 * Declares a class with no members, so only its type and its instances carry any meaning.
 */
package com.hh.myapplication3.mb

class JieShiDialogEvent
