/*
 * A Throwable subclass that carries only a message to report a recognition failure.
 */
package com.weldano.initial.feature.domain.entity

class RecognitionError(message: String) : Throwable(message)
