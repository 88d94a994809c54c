package com.skt.ssi.api

/**
 *  example:
 *  {
 *      "referent": "attr3_referent",
 *      "name": "age",
 *      "condition": "GE",
 *      "value": 21,
 *      "result": true,
 *      "credDefId": "credDefId"
 *  }
 * */
data class PredicatePreview(
    val referent: String, // 속성 참조자
    val name: String, // 예측 속성 이름
    val condition: PredicateCondition, // PredicateCondition
    val value: Int, // 예측 속성 값
    val result: Boolean, // true / false
    val credDefId: String,
)
