/*
 * Creates a JWT builder on construction and keeps no state.
 */
package app.auth.setup

import io.jsonwebtoken.Jwts

/**
 * Jwt factory
 */
class JwtFactory() {
    init {
        Jwts.builder()
    }
}
