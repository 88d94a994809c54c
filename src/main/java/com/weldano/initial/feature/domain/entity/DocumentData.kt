/*
 * Parcelable base type shared by the document data classes.
 */
package com.weldano.initial.feature.domain.entity

import android.os.Parcelable

abstract class DocumentData : Parcelable
