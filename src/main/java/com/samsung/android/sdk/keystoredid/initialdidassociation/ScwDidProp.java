/*
 * Groups string constants: Methods names storage operations on databases, records, tags, searches
 * and storage metadata, and Params names the arguments those operations take. Each value is the
 * constant's name in lowercase with a method_ or params_ prefix, which keeps the values of the two
 * groups distinct. For example, OPEN_DB maps to "method_open_db" and STORAGE_HANDLE maps to
 * "params_storage_handle".
 */
package com.samsung.android.sdk.keystoredid.initialdidassociation;

public class ScwDidProp {
    /**
     * Operations cover the database lifecycle (open, create, close, delete), single records and
     * their values and tags, searches with count and fetch-next steps, and storage metadata.
     * Records, searches and metadata each have a matching FREE_ name.
     */
    public static class Methods {
        public static final String OPEN_DB = "method_open_db";
        public static final String CREATE_DB = "method_create_db";
        public static final String DELETE = "method_delete";
        public static final String CLOSE_DB = "method_close_db";
        public static final String ADD_RECORD = "method_add_record";
        public static final String UPDATE_RECORD_VALUE = "method_update_record_value";
        public static final String UPDATE_RECORD_TAGS = "method_update_record_tags";
        public static final String ADD_RECORD_TAGS = "method_add_record_tags";
        public static final String DELETE_RECORD_TAGS = "method_delete_record_tags";
        public static final String GET_RECORD = "method_get_record";
        public static final String GET_RECORD_ID = "method_get_record_id";
        public static final String GET_RECORD_TYPE = "method_get_record_type";
        public static final String GET_RECORD_VALUE = "method_get_record_value";
        public static final String GET_RECORD_TAGS = "method_get_record_tags";
        public static final String FREE_RECORD = "method_free_record";
        public static final String DELETE_RECORD = "method_delete_record";
        public static final String SEARCH_RECORDS = "method_search_records";
        public static final String SEARCH_ALL_RECORDS = "method_search_all_records";
        public static final String GET_SEARCH_TOTAL_COUNT = "method_get_search_total_count";
        public static final String FETCH_SEARCH_NEXT_RECORD = "method_fetch_search_next_record";
        public static final String FREE_SEARCH = "method_free_search";
        public static final String GET_STORAGE_METADATA = "method_get_storage_metadata";
        public static final String SET_STORAGE_METADATA = "method_set_storage_metadata";
        public static final String FREE_STORAGE_METADATA = "method_free_storage_metadata";
    }

    /**
     * Record, search and metadata handles each have their own key, next to the storage handle. The
     * static nested classes let callers write ScwDidProp.Params.NAME without creating an instance.
     */
    public static class Params {
        public static final String STORAGE_HANDLE = "params_storage_handle";
        public static final String NAME = "params_name";
        public static final String VALUE = "params_value";
        public static final String TYPE = "params_type";
        public static final String TAGS = "params_tags";
        public static final String CONFIG = "params_config";
        public static final String QUERY_JSON = "params_query_json";
        public static final String OPTIONS_JSON = "params_options_json";
        public static final String CREDENTIAL_JSON = "params_credential_json";
        public static final String METADATA_HANDLE = "params_metadata_handle";
        public static final String RECORD_HANDLE = "params_record_handle";
        public static final String SEARCH_HANDLE = "params_search_handle";
        public static final String METADATA = "params_metadata";
    }
}
