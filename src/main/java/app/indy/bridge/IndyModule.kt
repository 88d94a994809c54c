/*
 * Gathers eleven service implementations behind the IndyServices interface and swaps in its own
 * LibIndy.API binding for the process-wide hyperledger LibIndy.api. A caller first calls isReady,
 * which installs the companion's indyApi object into LibIndy.api and then blocks until a
 * KeystoreSdk initialisation finishes. After that, it fetches services through the accessors, each
 * of which returns an object built once when this module was constructed. Of the binding's
 * methods, only indy_get_current_error forwards to a second LibIndy.api, referenced by its full
 * package name. mapException converts that package's IndyException, thrown directly or as the
 * immediate cause, into the hyperledger IndyException for the same error code.
 */
package app.indy.bridge

import app.talvovia.impl.TalvoviaImpl
import app.talvovia.impl.CredentialsSearchImpl
import app.blob.BlobStorageReaderImpl
import app.blob.BlobStorageWriterImpl
import app.crypto.CryptoImpl
import app.did2.DidImpl
import app.indy.api.IndyServices
import app.indy.api.pool.PoolHandle
import app.indy.api.wallet.LedgerService
import app.indy.api.wallet.SearchHandle
import app.indy.api.wallet2.WalletService
import app.indy.credential.CredentialSearch
import app.indy.credential.CredentialService
import app.indy.crypto.CryptoService
import app.indy.did.DidService
import app.indy.ledger.IndyLedgerService
import app.indy.pool.impl.PoolImpl
import app.indy.api.record.RecordService
import app.indy.session.Handle
import app.indy.session.Opener
import app.indy.wallet.impl.WalletRecordImpl
import app.indy.wallet.impl.WalletSearchImpl
import app.wallet2.IndyWalletAdapter
import com.samsung.android.sdk.keystoredid.initialdidassociation.KeystoreSdk
import com.samsung.hyperledger.indy.sdk.IndyException
import com.sun.jna.Callback
import com.sun.jna.Pointer
import com.sun.jna.ptr.PointerByReference
import org.hyperledger.indy.sdk.LibIndy

/**
 * Building an IndyModule creates all eleven service objects eagerly but does not touch
 * LibIndy.api; only isReady does that. So any code that depends on LibIndy.api being this module's
 * binding must run after isReady.
 */
class IndyModule: IndyServices {

    /**
     * The DidImpl held here is what didService() returns. It is created once per IndyModule, so
     * every didService() call on the same module yields this same object.
     */
    private val proofService: DidService = DidImpl()
    /**
     * Holds the IndyWalletAdapter that walletService() returns, typed as WalletService.
     */
    private val revocationService: WalletService = IndyWalletAdapter()
    /**
     * Holds the WalletSearchImpl that searchService() returns, exposed through the SearchHandle
     * type.
     */
    private val credDefService: SearchHandle = WalletSearchImpl()
    /**
     * Holds the WalletRecordImpl that ledgerService() returns, exposed through the LedgerService
     * type.
     */
    private val schemaService: LedgerService = WalletRecordImpl()
    /**
     * credentialService returns this TalvoviaImpl.
     */
    private val talvoviaService: CredentialService = TalvoviaImpl()
    /**
     * Holds the BlobStorageReaderImpl that sessionService() returns, exposed through the Handle
     * type.
     */
    private val sessionHandle: Handle = BlobStorageReaderImpl()
    /**
     * Holds the BlobStorageWriterImpl that openerService() returns, exposed through the Opener
     * type.
     */
    private val paymentService: Opener = BlobStorageWriterImpl()
    /**
     * Holds the CredentialsSearchImpl that credentialSearchService() returns.
     */
    private val credentialSearch: CredentialSearch = CredentialsSearchImpl()
    /**
     * Holds the CryptoImpl that cryptoService() returns; one instance per module, shared by every
     * caller of the accessor.
     */
    private val crypto: CryptoService =  CryptoImpl()
    /**
     * Holds the IndyLedgerService that recordService() returns, exposed through the RecordService
     * type.
     */
    private val issuerService: RecordService = IndyLedgerService()
    /**
     * Holds the PoolImpl that poolService() returns, exposed through the PoolHandle type.
     */
    private val keyService: PoolHandle = PoolImpl()

    /**
     * The companion's members belong to the class rather than to any instance. Every IndyModule
     * therefore shares one indyApi object and one mapException, and callers can reach mapException
     * without holding a module, as IndyModule.mapException or through the ErrorMapper name.
     */
    companion object ErrorMapper {

        // A single anonymous LibIndy.API object, created when the companion is initialised and
        // kept private. isReady assigns it to LibIndy.api, after which any call made through the
        // hyperledger LibIndy.api reaches the methods declared here instead of any earlier
        // binding. Because the object lives in the companion, repeated isReady calls from any
        // module instance install the very same object.
        private val indyApi: LibIndy.API =  object: LibIndy.API{
            override fun indy_abbreviate_verkey(commandHandle: Int, did: String?, verkey: String?, callback: Callback?): Int {
                TODO("Not yet implemented")
            }

            override fun indy_add_request_fees(
                commandHandle: Int,
                wallet_handle: Int,
                submitter_did: String?,
                req_json: String?,
                inputs_json: String?,
                outputs_json: String?,
                extra: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_add_wallet_record(
                commandHandle: Int,
                wallet_handle: Int,
                type_: String?,
                id: String?,
                value: String?,
                tags_json: String?,
                callback: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_add_wallet_record_tags(
                command_handle: Int,
                wallet_handle: Int,
                type_: String?,
                id: String?,
                tags_json: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_append_request_endorser(
                command_handle: Int,
                req_json: String?,
                endorser_did: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_append_txn_author_agreement_acceptance_to_request(
                command_handle: Int,
                request_json: String?,
                text: String?,
                version: String?,
                taaDigest: String?,
                accMechType: String?,
                timeOfAcceptance: Long,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_build_acceptance_mechanisms_request(
                commandHandle: Int,
                submitter_did: String?,
                aml: String?,
                aml_context: String?,
                version: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_build_attrib_request(
                commandHandle: Int,
                submitter_did: String?,
                target_did: String?,
                hash: String?,
                raw: String?,
                enc: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_build_auth_rule_request(
                command_handle: Int,
                submitter_did: String?,
                type: String?,
                action: String?,
                field: String?,
                old_value: String?,
                new_value: String?,
                constraint: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_build_auth_rules_request(
                command_handle: Int,
                submitter_did: String?,
                data: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_build_cred_def_request(
                commandHandle: Int,
                submitter_did: String?,
                cred_def_json: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_build_get_acceptance_mechanisms_request(
                command_handle: Int,
                submitter_did: String?,
                timestamp: Int,
                version: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_build_get_attrib_request(
                commandHandle: Int,
                submitter_did: String?,
                target_did: String?,
                hash: String?,
                raw: String?,
                enc: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_build_get_auth_rule_request(
                command_handle: Int,
                submitter_did: String?,
                auth_type: String?,
                auth_action: String?,
                field: String?,
                old_value: String?,
                new_value: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_build_get_cred_def_request(
                commandHandle: Int,
                submitter_did: String?,
                id: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_build_get_ddo_request(
                commandHandle: Int,
                submitter_did: String?,
                target_did: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_build_get_nym_request(
                commandHandle: Int,
                submitter_did: String?,
                target_did: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_build_get_payment_sources_request(
                commandHandle: Int,
                wallet_handle: Int,
                submitter_did: String?,
                payment_address: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_build_get_payment_sources_with_from_request(
                commandHandle: Int,
                wallet_handle: Int,
                submitter_did: String?,
                payment_address: String?,
                from: Int,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_build_get_revoc_reg_def_request(
                commandHandle: Int,
                submitter_did: String?,
                id: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_build_get_revoc_reg_delta_request(
                command_handle: Int,
                submitter_did: String?,
                revoc_reg_def_i: String?,
                from: Long,
                to: Long,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_build_get_revoc_reg_request(
                commandHandle: Int,
                submitter_did: String?,
                revoc_reg_def_i: String?,
                timestamp: Long,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_build_get_schema_request(
                commandHandle: Int,
                submitter_did: String?,
                id: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_build_get_txn_author_agreement_request(
                command_handle: Int,
                submitter_did: String?,
                data: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_build_get_txn_fees_req(
                command_handle: Int,
                wallet_handle: Int,
                submitter_did: String?,
                payment_method: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_build_get_txn_request(
                commandHandle: Int,
                submitter_did: String?,
                ledger_type: String?,
                seq_no: Int,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_build_get_validator_info_request(
                command_handle: Int,
                submitter_did: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_build_mint_req(
                commandHandle: Int,
                wallet_handle: Int,
                outputs_json: String?,
                submitter_did: String?,
                extra: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_build_node_request(
                commandHandle: Int,
                submitterdid: String?,
                target_did: String?,
                data: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_build_nym_request(
                command_handle: Int,
                submitter_did: String?,
                target_did: String?,
                verkey: String?,
                alias: String?,
                role: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_build_payment_req(
                commandHandle: Int,
                wallet_handle: Int,
                submitter_did: String?,
                inputs_json: String?,
                outputs_json: String?,
                extra: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_build_pool_config_request(
                command_handle: Int,
                submitter_did: String?,
                writes: Boolean,
                force: Boolean,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_build_pool_restart_request(
                command_handle: Int,
                submitter_did: String?,
                action: String?,
                datatime: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_build_pool_upgrade_request(
                command_handle: Int,
                submitter_did: String?,
                name: String?,
                version: String?,
                action: String?,
                sha256: String?,
                timeout: Int,
                schedule: String?,
                justification: String?,
                reinstall: Boolean,
                force: Boolean,
                `package`: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_build_revoc_reg_def_request(
                commandHandle: Int,
                submitter_did: String?,
                data: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_build_revoc_reg_entry_request(
                command_handle: Int,
                submitter_did: String?,
                revoc_reg_def_id: String?,
                rev_def_type: String?,
                value: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_build_schema_request(
                commandHandle: Int,
                submitter_did: String?,
                data: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_build_set_txn_fees_req(
                command_handle: Int,
                wallet_handle: Int,
                submitter_did: String?,
                payment_method: String?,
                fees: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_build_txn_author_agreement_request(
                command_handle: Int,
                submitter_did: String?,
                text: String?,
                version: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_build_verify_payment_req(
                commandHandle: Int,
                wallet_handle: Int,
                submitter_did: String?,
                receipt: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_close_pool_ledger(command_handle: Int, handle: Int, cb: Callback?): Int {
                TODO("Not yet implemented")
            }

            override fun indy_close_wallet(command_handle: Int, handle: Int, cb: Callback?): Int {
                TODO("Not yet implemented")
            }

            override fun indy_close_wallet_search(command_handle: Int, wallet_handle: Int, cb: Callback?): Int {
                TODO("Not yet implemented")
            }

            override fun indy_create_and_store_my_did(
                commandHandle: Int,
                walletHandle: Int,
                didJson: String?,
                callback: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_create_key(
                commandHandle: Int,
                wallet_handle: Int,
                key_json: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_create_pairwise(
                commandHandle: Int,
                wallet_handle: Int,
                their_did: String?,
                my_did: String?,
                metadata: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_create_payment_address(
                commandHandle: Int,
                wallet_handle: Int,
                payment_method: String?,
                config: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_create_pool_ledger_config(
                commandHandle: Int,
                config_name: String?,
                config: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_create_revocation_state(
                command_handle: Int,
                blob_storage_reader_handle: Int,
                rev_reg_def_json: String?,
                rev_reg_delta_json: String?,
                timestamp: Long,
                cred_rev_id: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_create_wallet(
                commandHandle: Int,
                config: String?,
                credentials: String?,
                callback: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_crypto_anon_crypt(
                commandHandle: Int,
                my_vk: String?,
                msg_data: ByteArray?,
                msg_len: Int,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_crypto_anon_decrypt(
                command_handle: Int,
                wallet_handle: Int,
                my_vk: String?,
                encrypted_msg: ByteArray?,
                encrypted_len: Int,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_crypto_auth_crypt(
                commandHandle: Int,
                wallet_handle: Int,
                my_vk: String?,
                their_vk: String?,
                msg_data: ByteArray?,
                msg_len: Int,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_crypto_auth_decrypt(
                commandHandle: Int,
                wallet_handle: Int,
                my_vk: String?,
                encrypted_msg: ByteArray?,
                encrypted_len: Int,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_crypto_sign(
                commandHandle: Int,
                wallet_handle: Int,
                signer_vk: String?,
                messageRaw: ByteArray?,
                messageRawLen: Int,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_crypto_verify(
                commandHandle: Int,
                signer_vk: String?,
                messageRaw: ByteArray?,
                messageRawLen: Int,
                signature_raw: ByteArray?,
                signature_len: Int,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_delete_pool_ledger_config(
                command_handle: Int,
                config_name: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_delete_wallet(
                commandHandle: Int,
                config: String?,
                credentials: String?,
                callback: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_delete_wallet_record(
                commandHandle: Int,
                wallet_handle: Int,
                type_: String?,
                id: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_delete_wallet_record_tags(
                command_handle: Int,
                wallet_handle: Int,
                type_: String?,
                id: String?,
                tag_names_json: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_export_wallet(
                commandHandle: Int,
                wallet_handle: Int,
                export_config: String?,
                callback: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_fetch_wallet_search_next_records(
                commandHandle: Int,
                wallet_handle: Int,
                wallet_search_handle: Int,
                count: Int,
                callback: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_generate_nonce(commandHandle: Int, callback: Callback?): Int {
                TODO("Not yet implemented")
            }

            override fun indy_generate_wallet_key(command_handle: Int, config: String?, cb: Callback?): Int {
                TODO("Not yet implemented")
            }

            override fun indy_get_cred_def(
                command_handle: Int,
                pool_handle: Int,
                wallet_handle: Int,
                id: String?,
                options_json: String?,
                filler: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_get_current_error(error_json_p: PointerByReference?): Int {
                // Passes the caller's PointerByReference straight through to the second
                // LibIndy.api and returns its integer result unchanged. Whatever that call writes
                // into the reference is what the caller reads back. Error details are therefore
                // taken from the library that other package binds, not from this object.
                return com.samsung.hyperledger.indy.sdk.LibIndy.api.indy_get_current_error(error_json_p)
            }

            override fun indy_get_did_metadata(
                command_handle: Int,
                wallet_handle: Int,
                did: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_get_endpoint_for_did(
                commandHandle: Int,
                wallet_handle: Int,
                poolHandle: Int,
                did: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_get_key_metadata(
                commandHandle: Int,
                wallet_handle: Int,
                verkey: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_get_my_did_with_meta(
                command_handle: Int,
                wallet_handle: Int,
                my_did: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_get_pairwise(
                commandHandle: Int,
                wallet_handle: Int,
                their_did: String?,
                callback: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_get_request_info(
                command_handle: Int,
                get_auth_rule_response_json: String?,
                requesters_info_json: String?,
                sigs_json: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_get_response_metadata(
                commandHandle: Int,
                response_json: String?,
                callback: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_get_schema(
                command_handle: Int,
                pool_handle: Int,
                wallet_handle: Int,
                submitter_did: String?,
                id: String?,
                options_json: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_get_wallet_record(
                commandHandle: Int,
                walletHandle: Int,
                recordType: String?,
                recordId: String?,
                optionsJson: String?,
                callback: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_import_wallet(
                commandHandle: Int,
                config: String?,
                credentials: String?,
                import_config_json: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_is_pairwise_exists(
                command_handle: Int,
                wallet_handle: Int,
                their_did: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_issuer_create_and_store_credential_def(
                command_handle: Int,
                wallet_handle: Int,
                issuer_did: String?,
                schema_json: String?,
                tag: String?,
                signature_type: String?,
                config_json: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_issuer_create_and_store_revoc_reg(
                command_handle: Int,
                wallet_handle: Int,
                issuer_did: String?,
                revoc_def_type: String?,
                tag: String?,
                cred_def_id: String?,
                config_json: String?,
                tails_writer_handle: Int,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_issuer_create_credential(
                command_handle: Int,
                wallet_handle: Int,
                cred_offer_json: String?,
                cred_req_json: String?,
                cred_values_json: String?,
                rev_reg_id: String?,
                blob_storage_reader_handle: Int,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_issuer_create_credential_offer(
                command_handle: Int,
                wallet_handle: Int,
                cred_def_id: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_issuer_create_schema(
                command_handle: Int,
                issuer_did: String?,
                name: String?,
                version: String?,
                attr_names: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_issuer_merge_revocation_registry_deltas(
                command_handle: Int,
                rev_reg_delta_json: String?,
                other_rev_reg_delta_json: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_issuer_revoke_credential(
                command_handle: Int,
                wallet_handle: Int,
                blob_storage_reader_handle: Int,
                rev_reg_id: String?,
                cred_revoc_id: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_issuer_rotate_credential_def_apply(
                command_handle: Int,
                wallet_handle: Int,
                cred_def_id: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_issuer_rotate_credential_def_start(
                command_handle: Int,
                wallet_handle: Int,
                cred_def_id: String?,
                config_json: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_key_for_did(
                commandHandle: Int,
                wallet_handle: Int,
                poolHandle: Int,
                did: String?,
                callback: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_key_for_local_did(
                commandHandle: Int,
                wallet_handle: Int,
                did: String?,
                callback: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_list_my_dids_with_meta(
                command_handle: Int,
                wallet_handle: Int,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_list_pairwise(commandHandle: Int, wallet_handle: Int, callback: Callback?): Int {
                TODO("Not yet implemented")
            }

            override fun indy_list_payment_addresses(
                command_handle: Int,
                wallet_handle: Int,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_multi_sign_request(
                commandHandle: Int,
                wallet_handle: Int,
                submitter_did: String?,
                request_json: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_open_blob_storage_reader(
                commandHandle: Int,
                type_: String?,
                config_json: String?,
                callback: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_open_blob_storage_writer(
                command_handle: Int,
                type_: String?,
                config_json: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_open_pool_ledger(
                commandHandle: Int,
                config_name: String?,
                config: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_open_wallet(
                commandHandle: Int,
                config: String?,
                credentials: String?,
                callback: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_open_wallet_search(
                commandHandle: Int,
                wallet_handle: Int,
                type_: String?,
                query_json: String?,
                options_json: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_pack_message(
                commandHandle: Int,
                wallet_handle: Int,
                message: ByteArray?,
                message_len: Int,
                receivers: String?,
                senderVk: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_parse_get_cred_def_response(
                command_handle: Int,
                response_json: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_parse_get_payment_sources_response(
                commandHandle: Int,
                payment_method: String?,
                resp_json: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_parse_get_payment_sources_with_from_response(
                commandHandle: Int,
                payment_method: String?,
                resp_json: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_parse_get_revoc_reg_def_response(
                command_handle: Int,
                reponse_json: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_parse_get_revoc_reg_delta_response(
                command_handle: Int,
                get_rev_reg_delta_response: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_parse_get_revoc_reg_response(
                command_handle: Int,
                get_rev_reg_response: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_parse_get_schema_response(
                command_handle: Int,
                get_schema_response: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_parse_get_txn_fees_response(
                command_handle: Int,
                payment_method: String?,
                resp_json: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_parse_payment_response(
                commandHandle: Int,
                payment_method: String?,
                resp_json: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_parse_response_with_fees(
                commandHandle: Int,
                payment_method: String?,
                resp_json: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_parse_verify_payment_response(
                command_handle: Int,
                payment_method: String?,
                resp_json: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_prepare_payment_extra_with_acceptance_data(
                command_handle: Int,
                extra_json: String?,
                text: String?,
                version: String?,
                taaDigest: String?,
                accMechType: String?,
                timeOfAcceptance: Long,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_prover_close_credentials_search(
                command_handle: Int,
                credentials_search_handle: Int,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_prover_close_credentials_search_for_proof_req(
                commandHandle: Int,
                credentials_search_for_proof_req_handle: Int,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_prover_create_credential_req(
                commandHandle: Int,
                wallet_handle: Int,
                prover_did: String?,
                cred_offer_json: String?,
                cred_def_json: String?,
                master_secret_id: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_prover_create_master_secret(
                commandHandle: Int,
                wallet_handle: Int,
                master_secret_id: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_prover_create_proof(
                commandHandle: Int,
                wallet_handle: Int,
                proof_request_json: String?,
                requested_credentials_json: String?,
                master_secret_id: String?,
                schemas_json: String?,
                credential_defs_json: String?,
                rev_states_json: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_prover_delete_credential(
                commandHandle: Int,
                wallet_handle: Int,
                cred_id: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_prover_fetch_credentials(
                command_handle: Int,
                search_handle: Int,
                count: Int,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_prover_fetch_credentials_for_proof_req(
                commandHandle: Int,
                credentials_search_for_proof_req_handle: Int,
                item_referent: String?,
                count: Int,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_prover_get_credential(
                command_handle: Int,
                wallet_handle: Int,
                credential_id: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_prover_get_credentials(
                commandHandle: Int,
                wallet_handle: Int,
                filter_json: String?,
                callback: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_prover_get_credentials_for_proof_req(
                commandHandle: Int,
                wallet_handle: Int,
                proof_request_json: String?,
                callback: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_prover_search_credentials(
                command_handle: Int,
                wallet_handle: Int,
                cred_def_id: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_prover_search_credentials_for_proof_req(
                commandHandle: Int,
                wallet_handle: Int,
                proof_request_json: String?,
                extra_query_json: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_prover_store_credential(
                command_handle: Int,
                wallet_handle: Int,
                cred_id: String?,
                cred_req_metadata_json: String?,
                cred_json: String?,
                cred_def_json: String?,
                rev_reg_def_json: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_purge_cred_def_cache(
                command_handle: Int,
                wallet_handler: Int,
                options_json: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_purge_schema_cache(
                command_handle: Int,
                wallet_handle: Int,
                options_json: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_qualify_did(
                command_handle: Int,
                wallet_handle: Int,
                did: String?,
                method: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_refresh_pool_ledger(command_handle: Int, handle: Int, cb: Callback?): Int {
                TODO("Not yet implemented")
            }

            override fun indy_register_wallet_storage(
                command_handle: Int,
                type_: String,
                create: Callback?,
                open: Callback?,
                close: Callback?,
                delete: Callback?,
                add_record: Callback?,
                update_record_value: Callback?,
                update_record_tags: Callback?,
                add_record_tags: Callback?,
                delete_record_tags: Callback?,
                delete_record: Callback?,
                get_record: Callback?,
                get_record_id: Callback?,
                get_record_type: Callback?,
                get_record_value: Callback?,
                get_record_tags: Callback?,
                free_record: Callback?,
                get_storage_metadata: Callback?,
                set_storage_metadata: Callback?,
                free_storage_metadata: Callback?,
                search_records: Callback?,
                search_all_records: Callback?,
                get_search_total_count: Callback?,
                get_search_next_record: Callback?,
                free_search: Callback?,
                extra_callback: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_replace_keys_apply(
                command_handle: Int,
                wallet_handle: Int,
                did: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_replace_keys_start(
                commandHandle: Int,
                walletHandle: Int,
                did: String?,
                keysJson: String?,
                callback: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_set_default_logger(pattern: String?): Int {
                TODO("Not yet implemented")
            }

            override fun indy_set_did_metadata(
                command_handle: Int,
                wallet_handle: Int,
                did: String?,
                metadata: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_set_endpoint_for_did(
                command_handle: Int,
                wallet_handle: Int,
                did: String?,
                endpoint: String?,
                transport_key: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_set_key_metadata(
                commandHandle: Int,
                wallet_handle: Int,
                verKey: String?,
                metadata: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_set_logger(
                context: Pointer?,
                enabled: Callback?,
                log: Callback?,
                flush: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_set_pairwise_metadata(
                commandHandle: Int,
                wallet_handle: Int,
                their_did: String?,
                metadata: String?,
                callback: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_set_protocol_version(
                commandHandle: Int,
                protocol_version: Int,
                callback: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_set_runtime_config(config_json: String?): Int {
                TODO("Not yet implemented")
            }

            override fun indy_sign_and_submit_request(
                command_handle: Int,
                pool_handle: Int,
                wallet_handle: Int,
                submitter_did: String?,
                request_json: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_sign_request(
                commandHandle: Int,
                wallet_handle: Int,
                submitter_did: String?,
                request_json: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_sign_with_address(
                commandHandle: Int,
                wallet_handle: Int,
                address: String?,
                message_raw: ByteArray?,
                messageLen: Int,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_store_their_did(
                command_handle: Int,
                wallet_handle: Int,
                identity_json: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_submit_action(
                command_handle: Int,
                pool_handle: Int,
                request_json: String?,
                nodes: String?,
                timeout: Int,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_submit_request(
                commandHandle: Int,
                pool_handle: Int,
                request_json: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_to_unqualified(command_handle: Int, did: String?, cb: Callback?): Int {
                TODO("Not yet implemented")
            }

            override fun indy_unpack_message(
                command_handle: Int,
                wallet_handle: Int,
                jwe_json: ByteArray?,
                jwe_len: Int,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_update_revocation_state(
                command_handle: Int,
                blob_storage_reader_handle: Int,
                rev_state_json: String?,
                rev_reg_def_json: String?,
                rev_reg_delta_json: String?,
                timestamp: Long,
                cred_rev_id: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_update_wallet_record_tags(
                command_handle: Int,
                wallet_handle: Int,
                type_: String,
                id: String,
                tags_json: String,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_update_wallet_record_value(
                commandHandle: Int,
                walletHandle: Int,
                type_: String?,
                id: String?,
                value: String?,
                callback: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_verifier_verify_proof(
                commandHandle: Int,
                proof_request_json: String?,
                proof_json: String?,
                schemas_json: String?,
                credential_defs_jsons: String?,
                rev_reg_defs_json: String?,
                rev_regs_json: String?,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

            override fun indy_verify_with_address(
                commandHandle: Int,
                address: String?,
                message_raw: ByteArray?,
                messageLen: Int,
                signature_raw: ByteArray?,
                signatureLen: Int,
                cb: Callback?
            ): Int {
                TODO("Not yet implemented")
            }

        }

        // Converts the Samsung SDK's IndyException (direct or as cause) into the hyperledger one; rethrows anything else
        fun mapException(t: Throwable): Throwable {
            // Two cases are tried in order: the throwable itself, then its direct cause. Only
            // these two levels are checked. A RuntimeException wrapping another wrapper that wraps
            // the imported IndyException matches neither case, so it ends at the throw below.
            when(t) {
                is IndyException -> return  org.hyperledger.indy.sdk.IndyException.fromSdkError(t.sdkErrorCode)

                else -> {
                    // The cause may be null, for example a plain IllegalStateException built with
                    // no cause. A null cause fails the `is` check, so such input falls through to
                    // the throw rather than being mapped.
                    val cause = t.cause
                    // Worked example: an ExecutionException whose cause is the imported
                    // IndyException carrying sdkErrorCode 212. That input skips the first branch,
                    // matches here, and returns the hyperledger exception built from 212. The
                    // outer ExecutionException and its stack trace are not kept in the result.
                    if(cause is IndyException) {
                        // Only the numeric sdkErrorCode crosses over to the hyperledger type. The
                        // message and stack of the original exception are not passed to
                        // fromSdkError, so the returned exception carries only what fromSdkError
                        // derives from the code.
                        return  org.hyperledger.indy.sdk.IndyException.fromSdkError(
                                cause.sdkErrorCode,
                           )
                    }
                }
            }

            // Any throwable that matches neither case is thrown here instead of being returned. A
            // caller that writes `throw mapException(e)` gets the mapped exception in the matching
            // cases, and otherwise sees the original throwable rethrown from inside this method. A
            // caller that stores the result must expect this method itself to throw.
            throw t
        }
    }

    /**
     * Must run before anything that relies on LibIndy.api pointing at this module's binding. It
     * also blocks the calling thread until the keystore initialisation completes.
     */
    override fun isReady(): Boolean {

        // A fresh KeystoreSdk is created on every call. No instance is kept in a field, so
        // repeated isReady calls each start their own initialisation.
        val keystoreSdk = KeystoreSdk()
        // LibIndy.api is a shared static field, so this assignment replaces the binding for every
        // user in the process, not just this module. It runs before init() is started, so if the
        // initialisation goes through LibIndy.api it already sees indyApi.
        LibIndy.api = indyApi
        // join() waits for the value that init() produces and uses it directly as the readiness
        // flag. The call does not return until that value is available, so isReady gives no early
        // result.
        val handle = keystoreSdk.init().join()
        return handle
    }

    /**
     * Each accessor from here on returns the field built at construction. Calling one many times
     * yields the same object, while two IndyModule instances hand out separate objects. The
     * accessors do not check isReady, so they work before the binding is installed.
     */
    override fun walletService(): WalletService =
        revocationService
    override fun ledgerService(): LedgerService =
        schemaService
    override fun recordService(): RecordService =
        issuerService
    override fun cryptoService(): CryptoService =
        crypto
    /**
     * Returns the TalvoviaImpl held in talvoviaService.
     */
    override fun credentialService(): CredentialService =
        talvoviaService
    override fun credentialSearchService(): CredentialSearch =
        credentialSearch
    override fun poolService(): PoolHandle =
        keyService
    override fun didService(): DidService =
        proofService
    override fun openerService(): Opener =
        paymentService
    override fun sessionService(): Handle =
        sessionHandle
    override fun searchService(): SearchHandle =
        credDefService
}
