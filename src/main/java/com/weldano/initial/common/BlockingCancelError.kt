/*
 * Extends plain Exception rather than SsiException, and its message is fixed and cannot be
 * overridden.
 */
package com.weldano.initial.common

class BlockingCancelError: Exception("Cancel Blocking")
