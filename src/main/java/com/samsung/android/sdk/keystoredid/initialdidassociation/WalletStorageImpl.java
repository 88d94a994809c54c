/*
 * Implements WalletStorageInterface by sending each callback to ScwDidService as a method name
 * plus a Bundle of parameters, then turning the reply Bundle into an ErrorCode and any output
 * values. Every callback builds its parameter Bundle and calls accessDidIndyStorage, then reads
 * the reply through the small bundle helpers, which map a missing reply to null or to
 * WalletStorageError. Record ids, tags, types and values come back as Java byte arrays, and
 * metadata as a string. setPointer copies each into a NUL-terminated native block and records that
 * block in handedBack under a "record N" or "metadata N" key. freeRecord and freeStorageMetadata
 * drop those entries, so blocks stay reachable from the get call that made them until the matching
 * free call.
 */
package com.samsung.android.sdk.keystoredid.initialdidassociation;

import android.os.Bundle;

import com.samsung.hyperledger.indy.sdk.ErrorCode;
import com.samsung.hyperledger.indy.sdk.wallet.WalletStorageInterface;
import com.sun.jna.Memory;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;

public class WalletStorageImpl implements WalletStorageInterface {

    /**
     * The terminator written after every value in setPointer; under an ASCII-compatible default
     * charset such as Android's UTF-8 it is a single zero byte.
     */
    private static final byte[] NULL_STRING = "\0".getBytes() ;

    /**
     * Native code reads each block handed back after the call returns, so the blocks are kept
     * reachable until their record or metadata is freed.
     */
    private final Map<String, List<Memory>> handedBack = new ConcurrentHashMap<>() ;

    /**
     * Returns null when the service call throws ExecutionException or InterruptedException. The
     * bundle helpers below read a null reply as a null result, or as WalletStorageError for a status.
     */
    private Bundle accessDidIndyStorage( final String method, final Bundle params ) {
        Bundle returnBundle = null;
        try {
            returnBundle = ScwDidService.getInstance().accessDidIndyStorage( method, params ) ;
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return returnBundle;
    }

    /**
     * String overload used by getStorageMetadata: it encodes with the platform default charset and
     * passes no length holder, so only the pointer is written.
     */
    private void setPointer( String owner, PointerByReference pointerRef, String val ) {
        setPointer( owner, pointerRef, null, val.getBytes() ) ;
    }

    /**
     * Android's Bundle.getByteArray returns null when the reply has no "value" entry, so callers
     * treat a missing reply and missing bytes alike as not found.
     */
    private byte[] byteArrayFromBundle( final Bundle bundle ) {

        if ( bundle == null ) {
            return null ;
        } else {
            return bundle.getByteArray( "value" ) ;
        }
    }

    /**
     * Boxed so that a missing reply stays null, while a reply lacking "value" reads as 0 through
     * Bundle.getInt; getRecord treats both as not found.
     */
    private Integer intFromBundle( final Bundle bundle ) {

        if ( bundle == null ) {
            return null ;
        } else {
            return bundle.getInt( "value" ) ;
        }
    }

    /**
     * A null reply, when the service could not be called, yields WalletStorageError.
     */
    private ErrorCode errorCodeFromBundle( final Bundle bundle ) {
        if ( bundle == null ) {
            return ErrorCode.WalletStorageError ;
        } else {
            // A reply without an "errorCode" entry reads as 0 through Bundle.getInt before valueOf
            // maps it.
            return ErrorCode.valueOf(bundle.getInt( "errorCode" )) ;
        }
    }

    /**
     * Yields null for a missing reply, and Bundle.getString also gives null when "value" is
     * absent.
     */
    private String stringFromBundle( final Bundle bundle ) {
        if ( bundle == null ) {
            return null ;
        } else {
            return bundle.getString( "value" ) ;
        }
    }

    @Override
    public ErrorCode addRecord(int storageHandle, String type, String name, Pointer value, int valueLength, String tagsJson) {

        // The value is copied out of native memory first, because the Bundle can carry only Java
        // arrays; value must point to at least valueLength readable bytes.
        byte[] bytes = value.getByteArray( 0, valueLength ) ;

        final Bundle b = new Bundle();
        b.putInt( "params_storage_handle", storageHandle ) ;
        b.putString("params_type", type ) ;
        b.putString("params_name", name ) ;
        b.putByteArray("params_value", bytes ) ;
        b.putString("params_tags", tagsJson ) ;

        return errorCodeFromBundle( accessDidIndyStorage( "method_add_record", b ) ) ;
    }

    @Override
    public ErrorCode addRecordTags(int storageHandle, String type, String name, String tagsJson) {

        final Bundle b = new Bundle() ;
        b.putInt( "params_storage_handle", storageHandle ) ;
        b.putString("params_type", type ) ;
        b.putString("params_name", name ) ;
        b.putString("params_tags", tagsJson ) ;

        return errorCodeFromBundle( accessDidIndyStorage( "method_add_record_tags", b ) ) ;
    }

    @Override
    public ErrorCode close(int storageHandle) {
        final Bundle b = new Bundle() ;
        b.putInt( "params_storage_handle", storageHandle );
        return errorCodeFromBundle( accessDidIndyStorage( "method_close_db", b ) ) ;
    }

    @Override
    public ErrorCode create(String name, String config, String credentialsJson, String metadata) {
        final Bundle b = new Bundle();
        b.putString("params_name", name ) ;
        b.putString("params_config", config ) ;
        b.putString("params_credential_json", credentialsJson ) ;
        // The credentials travel under "params_credential_json", the same key that delete and open
        // use.
        b.putString("params_metadata", metadata ) ;
        return errorCodeFromBundle( accessDidIndyStorage( "method_create_db", b ) ) ;
    }

    @Override
    public ErrorCode delete(String name, String config, String credentialsJson) {
        final Bundle b = new Bundle() ;
        b.putString("params_name", name ) ;
        b.putString("params_config", config ) ;
        b.putString("params_credential_json", credentialsJson ) ;
        return errorCodeFromBundle( accessDidIndyStorage( "method_delete", b ) ) ;
    }

    @Override
    public ErrorCode deleteRecord(int storageHandle, String type, String name) {
        final Bundle b = new Bundle() ;
        b.putInt( "params_storage_handle", storageHandle ) ;
        b.putString("params_type", type ) ;
        b.putString("params_name", name ) ;
        return errorCodeFromBundle( accessDidIndyStorage( "method_delete_record", b ) ) ;
    }

    @Override
    public ErrorCode deleteRecordTags(int storageHandle, String type, String name, String tagNamesJson) {
        final Bundle b = new Bundle() ;
        b.putInt( "params_storage_handle", storageHandle ) ;
        b.putString("params_type", type ) ;
        b.putString("params_name", name ) ;
        b.putString("params_tags", tagNamesJson ) ;
        return errorCodeFromBundle( accessDidIndyStorage( "method_delete_record_tags", b ) ) ;
    }

    @Override
    public ErrorCode fetchSearchNextRecord(int storageHandle, int searchHandle, IntByReference intByReference) {

        // A search handle of -1 is answered as WalletItemNotFound without calling the service at
        // all.
        if( searchHandle == -1 ) {
            return ErrorCode.WalletItemNotFound ;
        } else {
            final Bundle b = new Bundle();
            b.putInt("params_storage_handle", storageHandle);
            b.putInt("params_search_handle", searchHandle);

            final Bundle ret = accessDidIndyStorage("method_fetch_search_next_record", b);
            final ErrorCode errorCode = errorCodeFromBundle(ret) ;

            // On Success the reply cannot be null, since a null reply maps to WalletStorageError.
            // So intFromBundle gives a non-null number to unbox, 0 if "value" is absent.
            if (errorCode != ErrorCode.Success) {
                return errorCode ;
            } else {
                intByReference.setValue(intFromBundle(ret));
                return ErrorCode.Success;
            }
        }
    }

    @Override
    public ErrorCode freeRecord(int storageHandle, int recordHandle) {
        final Bundle b = new Bundle() ;
        b.putInt( "params_storage_handle", storageHandle ) ;
        b.putInt( "params_record_handle", recordHandle ) ;
        // Drops every block kept for this record's id, tags, type and value before the service
        // call, whatever status it then returns. After this JNA may reclaim them, so pointers from
        // those get calls no longer have memory behind them.
        handedBack.remove( "record " + recordHandle ) ;
        return errorCodeFromBundle( accessDidIndyStorage( "method_free_record", b ) ) ;
    }

    @Override
    public ErrorCode freeSearch(int storageHandle, int searchHandle) {
        // Searches hand back only integer handles, so there is no handedBack entry to drop here.
        final Bundle b = new Bundle() ;
        b.putInt( "params_storage_handle", storageHandle ) ;
        b.putInt( "params_search_handle", searchHandle ) ;
        return errorCodeFromBundle( accessDidIndyStorage( "method_free_search", b ) ) ;
    }

    @Override
    public ErrorCode freeStorageMetadata(int storageHandle, int metadataHandle) {
        final Bundle b = new Bundle() ;
        b.putInt( "params_storage_handle", storageHandle ) ;
        b.putInt( "params_metadata_handle", metadataHandle ) ;
        // This key matches the one getStorageMetadata stored when the caller passes back the
        // metadata handle it received.
        handedBack.remove( "metadata " + metadataHandle ) ;
        return errorCodeFromBundle( accessDidIndyStorage( "method_free_storage_metadata", b ) ) ;
    }

    @Override
    public ErrorCode getRecord(int storageHandle, String type, String name, String optionsJson, IntByReference intByReference) {
        final Bundle b = new Bundle() ;
        b.putInt( "params_storage_handle", storageHandle ) ;
        b.putString("params_type", type ) ;
        b.putString("params_name", name ) ;
        b.putString("params_options_json", optionsJson ) ;

        // Only "value" is read here, not the status: a missing reply gives null, and a reply
        // lacking "value" gives 0.
        final Integer rec_handle = intFromBundle( accessDidIndyStorage( "method_get_record", b ) ) ;

        // Zero is not passed on as a handle; both null and 0 become WalletItemNotFound, and the
        // output holder is left untouched.
        if ( rec_handle == null || rec_handle == 0 ) {
            return ErrorCode.WalletItemNotFound ;
        } else {
            intByReference.setValue(rec_handle);
            return ErrorCode.Success;
        }
    }

    @Override
    public ErrorCode getRecordId(int storageHandle, int recordHandle, PointerByReference pointerByReference) {
        final Bundle b = new Bundle() ;
        b.putInt( "params_storage_handle", storageHandle ) ;
        b.putInt( "params_record_handle", recordHandle ) ;

        // Missing bytes become WalletItemNotFound. Otherwise the id is copied into a
        // NUL-terminated block owned by this record until freeRecord.
        final byte[] ret = byteArrayFromBundle( accessDidIndyStorage( "method_get_record_id", b ) ) ;
        if (ret == null) {
            return ErrorCode.WalletItemNotFound ;
        } else {
            // Each call appends another block to the record's list, so repeated get calls keep
            // every earlier block alive as well.
            setPointer( "record " + recordHandle, pointerByReference, null, ret ) ;
            return ErrorCode.Success ;
        }
    }

    @Override
    public ErrorCode getRecordTags(int storageHandle, int recordHandle, PointerByReference pointerByReference) {
        final Bundle b = new Bundle() ;
        b.putInt( "params_storage_handle", storageHandle ) ;
        b.putInt( "params_record_handle", recordHandle ) ;

        // Same not-found and ownership rules as getRecordId; the tags bytes join the same "record
        // N" list.
        final byte[] ret = byteArrayFromBundle( accessDidIndyStorage( "method_get_record_tags", b ) ) ;
        if (ret == null) {
            return ErrorCode.WalletItemNotFound ;
        } else {
            setPointer( "record " + recordHandle, pointerByReference, null, ret ) ;
            return ErrorCode.Success ;
        }
    }

    @Override
    public ErrorCode getRecordType(int storageHandle, int recordHandle, PointerByReference pointerByReference) {
        final Bundle b = new Bundle() ;
        b.putInt( "params_storage_handle", storageHandle ) ;
        b.putInt( "params_record_handle", recordHandle ) ;

        // Handled like the id and tags; the type bytes are added to that record's list too.
        final byte[] ret = byteArrayFromBundle( accessDidIndyStorage( "method_get_record_type", b ) ) ;
        if (ret == null) {
            return ErrorCode.WalletItemNotFound ;
        } else {
            setPointer( "record " + recordHandle, pointerByReference, null, ret ) ;
            return ErrorCode.Success ;
        }
    }

    @Override
    public ErrorCode getRecordValue(int storageHandle, int recordHandle, PointerByReference pointerByReference, IntByReference intByReference) {
        final Bundle b = new Bundle() ;
        b.putInt( "params_storage_handle", storageHandle ) ;
        b.putInt( "params_record_handle", recordHandle ) ;

        final byte[] ret = byteArrayFromBundle( accessDidIndyStorage( "method_get_record_value", b ) ) ;
        if (ret == null) {
            return ErrorCode.WalletItemNotFound ;
        } else {
            // The only caller that passes a length holder. It receives val.length without the
            // terminator, so a 5-byte value fills a 6-byte block and reports 5.
            setPointer( "record " + recordHandle, pointerByReference, intByReference, ret ) ;
            return ErrorCode.Success ;
        }
    }

    @Override
    public ErrorCode getSearchTotalCount(int storageHandle, int searchHandle, IntByReference intByReference) {
        final Bundle b = new Bundle() ;
        b.putInt( "params_storage_handle", storageHandle ) ;
        b.putInt( "params_search_handle", searchHandle ) ;
        // The count comes from "value" and is set only on Success.
        final Bundle ret = accessDidIndyStorage( "method_get_search_total_count", b ) ;
        final ErrorCode errorCode = errorCodeFromBundle( ret ) ;
        if ( errorCode == ErrorCode.Success ) {
            intByReference.setValue(intFromBundle( ret ) );
        }
        return errorCode ;
    }

    @Override
    public ErrorCode getStorageMetadata(int storageHandle, PointerByReference pointerByReference, IntByReference intByReference) {

        final Bundle b = new Bundle() ;
        b.putInt( "params_storage_handle", storageHandle ) ;

        // The status is checked before the string, so a failed call returns its own code. Only a
        // successful reply without "value" becomes WalletItemNotFound.
        final Bundle reply = accessDidIndyStorage( "method_get_storage_metadata", b ) ;
        final ErrorCode errorCode = errorCodeFromBundle( reply ) ;
        if ( errorCode != ErrorCode.Success ) {
            return errorCode ;
        }
        final String ret = stringFromBundle( reply ) ;
        if ( ret == null ) {
            return ErrorCode.WalletItemNotFound ;
        }

        // The storage handle doubles as the metadata handle, so for storage 7 the block is kept
        // under "metadata 7". freeStorageMetadata(7, 7) then removes it.
        intByReference.setValue( storageHandle );
        setPointer( "metadata " + storageHandle, pointerByReference, ret ) ;

        return ErrorCode.Success ;
    }

    @Override
    public ErrorCode open(String name, String config, String credentialsJson, IntByReference intByReference) {
        final Bundle b = new Bundle() ;
        b.putString("params_name", name ) ;
        b.putString("params_config", config ) ;
        b.putString("params_credential_json", credentialsJson ) ;
        final Bundle ret = accessDidIndyStorage( "method_open_db", b ) ;
        // The handle is written only when the status is Success.
        final ErrorCode errorCode = errorCodeFromBundle( ret ) ;
        if ( errorCode == ErrorCode.Success ) {
            intByReference.setValue(intFromBundle( ret ) ); ;
        }

        return errorCode ;
    }

    @Override
    public ErrorCode searchAllRecords(int storageHandle, IntByReference intByReference) {
        final Bundle b = new Bundle() ;
        b.putInt( "params_storage_handle", storageHandle ) ;
        // The search handle comes from "value" and is set only on Success.
        final Bundle ret = accessDidIndyStorage( "method_search_all_records", b ) ;
        final ErrorCode errorCode = errorCodeFromBundle( ret ) ;
        if ( errorCode == ErrorCode.Success ) {
            intByReference.setValue(intFromBundle( ret ) );
        }
        return errorCode ;
    }

    @Override
    public ErrorCode searchRecords(int storageHandle, String type, String queryJson, String optionsJson, IntByReference intByReference) {
        final Bundle b = new Bundle() ;
        b.putInt( "params_storage_handle", storageHandle ) ;
        b.putString("params_type", type ) ;
        b.putString("params_query_json", queryJson ) ;
        b.putString("params_options_json", optionsJson ) ;
        // The search handle comes from "value" and is set only on Success.
        final Bundle ret = accessDidIndyStorage( "method_search_records", b ) ;
        final ErrorCode errorCode = errorCodeFromBundle( ret ) ;
        if ( errorCode == ErrorCode.Success ) {
            intByReference.setValue(intFromBundle( ret ) ) ;
        }
        return errorCode ;
    }

    @Override
    public ErrorCode setStorageMetadata(int storageHandle, String metadata) {
        final Bundle b = new Bundle() ;
        b.putInt( "params_storage_handle", storageHandle ) ;
        b.putString("params_metadata", metadata ) ;
        return errorCodeFromBundle( accessDidIndyStorage( "method_set_storage_metadata", b ) ) ;
    }

    @Override
    public ErrorCode updateRecordTags(int storageHandle, String type, String name, String tagsJson) {
        final Bundle b = new Bundle();
        b.putInt( "params_storage_handle", storageHandle ) ;
        b.putString("params_type", type ) ;
        b.putString("params_name", name ) ;
        b.putString("params_tags", tagsJson ) ;
        return errorCodeFromBundle( accessDidIndyStorage( "method_update_record_tags", b ) ) ;
    }

    @Override
    public ErrorCode updateRecordValue(int storageHandle, String type, String name, Pointer value, int valueLength) {

        // As in addRecord, the new value is copied from native memory into a Java array of
        // valueLength bytes before it is sent.
        byte[] bytes = value.getByteArray( 0, valueLength ) ;

        final Bundle b = new Bundle() ;
        b.putInt( "params_storage_handle", storageHandle ) ;
        b.putString("params_type", type ) ;
        b.putString("params_name", name ) ;
        b.putByteArray("params_value", bytes ) ;
        return errorCodeFromBundle( accessDidIndyStorage( "method_update_record_value", b ) ) ;
    }


    // Copies the bytes into native memory followed by a NUL terminator.
    private void setPointer( String owner, PointerByReference byReference, IntByReference intByReference, byte[] val ) {

        // One extra byte holds the terminator, so an empty value still gets a 1-byte block holding
        // only the NUL. A 3-byte value gets a 4-byte block with the NUL at offset 3.
        long length = val.length + NULL_STRING.length ;

        Memory mem = new Memory( length ) ;

        mem.write( 0, val, 0, val.length ) ;
        mem.write( val.length, NULL_STRING, 0, NULL_STRING.length ) ;
        // Registering the block under its owner keeps it reachable, because JNA releases a
        // Memory's native allocation once the object is garbage collected.
        handedBack.computeIfAbsent( owner, key -> new ArrayList<>() ).add( mem ) ;
        // Native code receives the block's start address, where the value's bytes begin.
        byReference.setValue( mem ) ;

        if( intByReference != null ) {
            intByReference.setValue( val.length ) ;
        }
    }
}
