package com.weldano.initial.feature.domain.entity

/**
 * Widget-side form of IdCredentialAppWidgetFlutterModel, with the "0"/"1" flag as a Boolean.
 */
data class IdCredentialAppWidgetItem(
    val credId: String, // Anoncred 자격증명 식별자
    val mainTitle: String, // mainTitle 앱 증명서 아이템
    val subTitle: String, // 하위 텍스트
    val iconUrl: String, // 아이콘 url link
    val hasAccessAttribute: Boolean = false, // 접근속성 유/무 (false: 0, true: 1)
    val credDefId: String? = "", // Anoncred 자격증명 Type 정보
)
