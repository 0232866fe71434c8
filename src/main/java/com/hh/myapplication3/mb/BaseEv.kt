/*
 * Empty open base class; UserBankBean extends it, inheriting no fields.
 */
package com.hh.myapplication3.mb

open class BaseEv
