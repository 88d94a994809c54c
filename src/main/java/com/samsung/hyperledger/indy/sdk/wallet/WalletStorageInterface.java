/*
 * Declares the storage operations a wallet backend supplies, using JNA types so native code can
 * call through it: results come back through by-reference out-parameters, and every method returns
 * an ErrorCode status. A storage is created, then opened to get an integer handle that all record,
 * metadata and search calls take, and closed when done. Lookups and searches hand out secondary
 * record or search handles, whose contents are read through getters and then released with the
 * matching free call.
 */
package com.samsung.hyperledger.indy.sdk.wallet;

import com.samsung.hyperledger.indy.sdk.ErrorCode;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

public interface WalletStorageInterface {
	public ErrorCode create(String name, String config, String type, String credentials);
	/**
	 * Writes the new storage handle into the handle argument.
	 */
	public ErrorCode open(String name, String config, String credentials, IntByReference handle);
	public ErrorCode close(int handle);
	public ErrorCode delete(String name, String config, String credentials);
	public ErrorCode addRecord(int handle, String type, String id, Pointer value, int value_len, String tags);
	public ErrorCode updateRecordValue(int handle, String type, String id, Pointer value, int value_len);
	public ErrorCode updateRecordTags(int handle, String type, String id, String tags);
	public ErrorCode addRecordTags(int handle, String type, String id, String tags);
	public ErrorCode deleteRecordTags(int handle, String type, String id, String tags);
	public ErrorCode deleteRecord(int handle, String type, String id);
	public ErrorCode getRecord(int handle, String type, String id, String options, IntByReference record_handle);
	public ErrorCode getRecordId(int handle, int record_handle, PointerByReference id);
	public ErrorCode getRecordType(int handle, int record_handle, PointerByReference type_);
	/**
	 * Value bytes come back as a pointer, with their length written to value_len.
	 */
	public ErrorCode getRecordValue(int handle, int record_handle, PointerByReference value, IntByReference value_len);
	public ErrorCode getRecordTags(int handle, int record_handle, PointerByReference tags);
	public ErrorCode freeRecord(int handle, int record_handle);
	public ErrorCode getStorageMetadata(int handle, PointerByReference value, IntByReference value_len);
	public ErrorCode setStorageMetadata(int handle, String value);
	public ErrorCode freeStorageMetadata(int handle, int handle2);
	public ErrorCode searchRecords(int handle, String type, String query_json, String options_json, IntByReference search_handle);
	public ErrorCode searchAllRecords(int handle, IntByReference search_handle);
	public ErrorCode getSearchTotalCount(int handle, int search_handle, IntByReference value);
	public ErrorCode fetchSearchNextRecord(int handle, int search_handle, IntByReference record_handle);
	public ErrorCode freeSearch(int handle, int search_handle);
}
