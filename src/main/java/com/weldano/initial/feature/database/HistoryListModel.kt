/*
 * Wraps a list of history entries into a single object.
 */
package com.weldano.initial.feature.database

class HistoryListModel(val list: List<HistoryModel>)
