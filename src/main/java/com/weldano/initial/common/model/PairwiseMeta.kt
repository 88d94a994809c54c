/*
 * Metadata for a pairwise relation: endpoint, service public DID and description.
 */
package com.weldano.initial.common.model

class PairwiseMeta(
  var endPoint: String?,
  var svcPublicDID: String?,
  var svcDescription: String?
) {

}
