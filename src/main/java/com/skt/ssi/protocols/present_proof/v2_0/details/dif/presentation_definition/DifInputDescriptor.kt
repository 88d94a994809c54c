/*
 * Describes one requested input and narrows a list of credential records to those that fit it.
 * filterBySchema keeps records whose schema ids or expanded types match one of the listed schema
 * URIs. filterByConstraints drops records failing the subject-is-issuer rule, then checks each
 * field's JSON paths against the record's credValue and the required is-holder field ids. Neither
 * filter calls the other, so each can be run on its own. Gson property names map the JSON keys
 * onto the constructor properties.
 */
package com.skt.ssi.protocols.present_proof.v2_0.details.dif.presentation_definition

import com.fasterxml.jackson.databind.JsonNode
import com.google.gson.annotations.SerializedName
import com.nfeld.jsonpathkt.JsonPath
import com.nfeld.jsonpathkt.Token
import com.nfeld.jsonpathkt.util.JacksonUtil
import com.skt.ssi.vc.vc_ld.VerifiableCredentialRecord

data class DifInputDescriptor(
    // # A URN, REQUIRED
    @SerializedName("id") val id: String,
    @SerializedName("schema") val schemas: List<DifSchemaInputDescriptor>,
    @SerializedName("group") val group: List<String>? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("purpose") val purpose: String? = null,
    @SerializedName("constraints") val constraints: DifConstraints? = null
) {

    /**
     * Only isHolder entries with the required directive count, so preferred entries add no ids; a
     * missing constraints or isHolder gives an empty list.
     */
    private fun fieldIdsForIsHolder(): List<String> {
        return constraints?.isHolder
            ?.filter { it.directive == DifSubjectDirective.DIRECTIVE_REQUIRED }
            ?.flatMap { it.fieldIds }
            ?: mutableListOf()
    }

    /**
     * Paths are tried in order, and the first one that yields a usable value decides the result.
     * Paths whose value is missing, null or not convertible are skipped. For example, with paths
     * ["$.a", "$.b"], no filter, $.a absent and $.b holding "x", the result is true.
     */
    private fun filterByField(field: DifField, credential: VerifiableCredentialRecord): Boolean {
        for (path in field.path) {
            val vcJsonNode =
                JsonPath.parse(credential.credValue) ?: throw java.lang.NullPointerException()
            val fieldFilter = field.filter
            val jsonPath = JsonPath(path)
            // A number-typed filter reads the value as Double and returns from inside this branch,
            // so the string reading below is never used for that path.
            if (fieldFilter != null && fieldFilter.type == "number") {
                var v: Double? = null
                if (!vcJsonNode.isMissingNode && !vcJsonNode.isNull) {
                    var valueNode: JsonNode? = vcJsonNode
                    // Tokens are applied one at a time; once a token yields null, the let skips
                    // the rest and valueNode stays null.
                    for (token: Token in jsonPath.tokens) {
                        valueNode = valueNode?.let { token.read(it) }
                    }
                    if (valueNode != null && !valueNode.isNull && !valueNode.isMissingNode) {
                        v = try {
                            JacksonUtil.mapper.convertValue(valueNode, DifDoubleTypeReference())
                        } catch (e: Exception) {
                            null
                        }
                    }
                }
                if (v == null) {
                    continue
                }
                return fieldFilter.validate(v)
            }
            // For other filter types, or no filter at all, the value is read as a String; a failed
            // conversion counts as missing.
            var v: String? = null
            if (!vcJsonNode.isMissingNode && !vcJsonNode.isNull) {
                var valueNode: JsonNode? = vcJsonNode
                for (token: Token in jsonPath.tokens) {
                    valueNode = valueNode?.let { token.read(it) }
                }
                if (valueNode != null && !valueNode.isNull && !valueNode.isMissingNode) {
                    v = try {
                        JacksonUtil.mapper.convertValue(valueNode, DifStringTypeReference())
                    } catch (e: Exception) {
                        null
                    }
                }
            }
            if (v == null) {
                continue
            }
            val typedFilter = field.filter
            if (typedFilter != null) {
                return typedFilter.validate(v)
            }
            // With no filter, the presence of a convertible value alone satisfies the field.
            return true
        }
        // This is reached when the path list is empty or no path produced a value.
        return false
    }

    private fun mark() {
        return
    }

    /**
     * Returns the record it was given in every case, and filterByConstraints adds that return
     * value to its result.
     */
    private fun limitDisclosure(credential: VerifiableCredentialRecord): VerifiableCredentialRecord {

        val limitDisclosure = constraints?.limitDisclosure

        if (limitDisclosure != null && limitDisclosure == DifSubjectDirective.DIRECTIVE_REQUIRED) {

        }
        return credential
    }

    /**
     * A type or schema value MUST be any URI or compact IRI for which the value is valid and semantically relevant.
     * "type": ["VerifiableCredential", "AlumniCredential"] ->
     *      if Verifiable Credentials that use "JSON Schema Credentials" or similar:
     *          "type": ["VerifiableCredential", "https://www.w3.org/2018/credentials/examples/v1/AlumniCredential"]
     */
    private fun matchCredentialSchema(credential: VerifiableCredentialRecord, schemaId: String): Boolean {
        // A null schemaIds or expandedTypes list counts as no match rather than an error.
        return (credential.schemaIds?.contains(schemaId) == true
                || credential.expandedTypes?.contains(schemaId) == true)
    }

    private fun subjectIsHolder(
        field: DifField,
        fieldIds: List<String>,
        credential: VerifiableCredentialRecord
    ): Boolean {
        // Fields without an id, or whose id is not in the required is-holder list, pass without
        // any subject check.
        if (field.id == null || !fieldIds.contains(field.id)) {
            return true
        }

        val credSubId = credential.subjectIds
        // A listed field passes when the record has at least one subject id; the ids are not
        // compared with anything.
        return credSubId != null && credSubId.isNotEmpty()
    }

    // Requires a credential's subject id to equal its issuer id when constraints require it
    private fun subjectIsIssuer(credential: VerifiableCredentialRecord): Boolean {
        val subjectIsIssuer = constraints?.subjectIsIssuer
        // A null or preferred subjectIsIssuer lets every record through.
        if (subjectIsIssuer == DifSubjectDirective.DIRECTIVE_REQUIRED) {
            val credentialSubId = credential.subjectIds
            val credentialIssuerId = credential.issuerId
            if (credentialSubId != null) {
                credentialSubId.forEach {
                    // Empty subject ids never match, so the record must carry a non-empty subject
                    // id equal to its issuer id.
                    if (it != "" && it == credentialIssuerId) {
                        return true
                    }
                }
            }
            return false
        }
        return true
    }

    private fun subjectSameSubject(): Boolean {
        // Returns true unconditionally, so the holder check in filterByConstraints reduces to
        // subjectIsHolder.
        return true
    }

    /**
     * The set of constraints, REQUIRED in the Input Descriptor object. They are evaluated against the incoming Verifiable Presentation.
     */
    fun filterByConstraints(credentials: List<VerifiableCredentialRecord>): List<VerifiableCredentialRecord> {
        // Without constraints, the input list itself is returned unfiltered.
        constraints ?: return credentials

        val filtered = mutableListOf<VerifiableCredentialRecord>()
        // Computed once, because the list does not depend on the credential being checked.
        val fieldIdsForIsHolder: List<String> =
            fieldIdsForIsHolder() // contains fieldIds which "isHolder" is required

        credentials.forEach {
            if (!subjectIsIssuer(it)) {
                return@forEach
            }

            // - Check fields
            // - Validate is holder
            // - Validate same subject with required (isHolder)
            // - Check limit disclosure
            var allFieldsSatisfied = false
            // allFieldsSatisfied starts false, so null or empty fields drop every credential that
            // passed subjectIsIssuer. Otherwise each field is checked by path and then by holder,
            // and the first failure stops the loop.
            for (field in this.constraints.fields ?: emptyList()) {
                allFieldsSatisfied = filterByField(field, it)
                if (!allFieldsSatisfied) {
                    break
                }
                mark()

                allFieldsSatisfied =
                    subjectIsHolder(field, fieldIdsForIsHolder, it) && subjectSameSubject()
                if (!allFieldsSatisfied) {
                    break
                }
            }

            if (allFieldsSatisfied) {
                filtered.add(limitDisclosure(it))
            }
        }

        return filtered
    }

    fun filterBySchema(credentials: List<VerifiableCredentialRecord>): List<VerifiableCredentialRecord> {
        val filtered = mutableListOf<VerifiableCredentialRecord>()
        // Each credential is added at most once, because the schema loop breaks right after adding
        // it. An empty schemas list adds nothing.
        credentials.forEach { cred ->
            for (schema in schemas) {
                val result = matchCredentialSchema(cred, schema.uri)
                if (result) {
                    val uri = schema.uri
                    // Excluded "https://www.w3.org/2018/credentials#VerifiableCredential"
                    if (uri == "https://www.w3.org/2018/credentials#VerifiableCredential") {
                        continue
                    }
                    filtered.add(cred)
                    break
                }
                // This is reached only when the schema did not match. For schemas [A required, B]
                // and a credential matching only B, the loop stops at A and the credential is
                // excluded; if A is not required, B matches and the credential is kept.
                if (schema.required == true) {
                    break
                }
            }
        }
        return filtered
    }
}
