package app.credential

// Credential Proposal
data class CredentialProposal(
    val proposal: String? = null,
    val schemaId: String? = null,
    val credDefId: String? = null,
    val comment: String? = null
)
