/*
 * Checks a single string or number against filter constraints that Gson deserializes from JSON
 * keys. The public validate overloads first check the declared type and pass any value when no
 * constraint beyond the type (and, for strings, a date format) is set. Otherwise they hand off to
 * validateStringType or validateNumberType. In those, the first constraint group present decides
 * the result and later groups are ignored. Date strings and date bounds are parsed with the shared
 * formatters in the companion object, and format selects which formatter is used.
 */
package com.skt.ssi.protocols.present_proof.v2_0.details.dif.presentation_definition

import app.util.Log
import com.google.gson.JsonPrimitive
import com.google.gson.annotations.SerializedName
import com.skt.ssi.exceptions.SsiException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Filter a field's value is validated against.
 */
data class DifFilter(
    /**
     * Expected value type: "string" or "number".
     */
    @SerializedName("type") val type: String? = null,

    /**
     * OPTIONAL format of a string value:
     *      - "date" (values without time)
     *      - "date-time" (values with time)
     */
    @SerializedName("format") var format: String? = null,

    @SerializedName("pattern") val pattern: String? = null,

    @SerializedName("exclusiveMinimum") val exclusiveMin: JsonPrimitive? = null,

    @SerializedName("exclusiveMaximum") val exclusiveMax: JsonPrimitive? = null,

    @SerializedName("minimum") val minimum: JsonPrimitive? = null,

    @SerializedName("maximum") val maximum: JsonPrimitive? = null,

    @SerializedName("const") val `const`: JsonPrimitive? = null,

    @SerializedName("not") val not: DifFilter? = null,

    @SerializedName("enum") val `enum`: List<JsonPrimitive>? = null,

    @SerializedName("min_length") val minLength: Int? = null,

    @SerializedName("max_length") val maxLength: Int? = null,

) {
    companion object {
        private const val TAG = "DifFilter"

        /**
         * Parses "date" values as year-month-day; the second formatter expects a literal trailing
         * Z and is used for "date-time" and for any other format in validateStringType.
         */
        private val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd")
        private val DATE_FORMAT_RFC3339 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
    }

    /**
     * Turns a bound or const into a Date with the formatter chosen by format, and throws
     * SsiException when format is neither date kind.
     */
    private fun toDate(raw: JsonPrimitive): Date {
        if (format != "date" && format != "date-time") throw SsiException("failed to convert date. err: invalid type ($format)")

        val rawValue = raw.asString

        return if (format == "date") DATE_FORMAT.parse(rawValue)
        else DATE_FORMAT_RFC3339.parse(rawValue)
    }

    /**
     * All range bounds present are checked together; otherwise the first of enum and const present
     * decides the result.
     */
    private fun validateNumberType(value: Double): Boolean {
        // Example: with exclusiveMinimum 0 and maximum 10, the value 10 passes (0 < 10 and 10 >=
        // 10) and 0 fails; enum and const are then ignored.
        if (exclusiveMin != null || exclusiveMax != null || minimum != null || maximum != null) {
            return (exclusiveMin == null || exclusiveMin.asNumber.toDouble() < value)
                    && (exclusiveMax == null || exclusiveMax.asNumber.toDouble() > value)
                    && (minimum == null || minimum.asNumber.toDouble() <= value)
                    && (maximum == null || maximum.asNumber.toDouble() >= value)
        }
        // Each entry is converted to Double before comparing, so 5 and 5.0 match.
        if (`enum` != null) return `enum`.firstOrNull { it.asNumber.toDouble() == value } != null
        if (`const` != null) return `const`.asNumber.toDouble() == value

        // Reached when only pattern, length or not is set, so a number fails.
        return false
    }

    /**
     * Does not look at format; callers test format separately.
     */
    private fun validateOnlyTypeEnforced(): Boolean {
        return pattern == null && minimum == null && maximum == null
                && minLength == null && maxLength == null
                && exclusiveMin == null && exclusiveMax == null
                && not == null
                && `const` == null && `enum` == null
    }

    /**
     * Both length bounds are checked together; otherwise the first constraint present in this order
     * decides the result.
     */
    private fun validateStringType(value: String): Boolean {
        // Uses find rather than a full match, so an unanchored pattern "ab" accepts "xaby".
        if (pattern != null) return pattern.toRegex().find(value) != null
        // Both bounds are inclusive: minLength 2 and maxLength 3 accept "ab" and "abc" but reject
        // "abcd".
        if (minLength != null || maxLength != null) return (minLength == null || value.length >= minLength)
                && (maxLength == null || value.length <= maxLength)
        if (`enum` != null) return `enum`.firstOrNull { it.asString == value } != null

        // With a date format, const is not compared as text; it falls through to the date
        // comparison below.
        if (format != "date" && format != "date-time" && `const` != null) return `const`.asString == value

        // Copies this format into the nested filter so both parse dates the same way, then inverts
        // its result.
        if (not != null) {
            not.format = format
            return !not.validateStringType(value)
        }

        // [format] might be null
        val dateFormat = if (format == "date") DATE_FORMAT else DATE_FORMAT_RFC3339
        // Reached only when a date bound or a date const remains to be checked.
        val date = dateFormat.parse(value)

        // Only the first bound present is checked, so with both exclusiveMinimum and maximum set,
        // only exclusiveMinimum decides.
        if (exclusiveMin != null) return toDate(exclusiveMin).time < date.time
        if (exclusiveMax != null) return toDate(exclusiveMax).time > date.time
        if (minimum != null) return toDate(minimum).time <= date.time
        if (maximum != null) return toDate(maximum).time >= date.time
        if (`const` != null) return toDate(`const`).time == date.time

        return false
    }

    /**
     * A null type is treated as a string here, while validate(Double) requires "number".
     */
    fun validate(value: String): Boolean {
        if (type != null && type != "string") {
            Log.warnTagged(TAG, "failed to validate $value. err: invalid type ($type)")
            return false
        }

        // Only the type is constrained and no format is set, so any string passes
        if (validateOnlyTypeEnforced() && format == null) return true

        // With only a date format, the value passes exactly when it parses; any parse exception is
        // logged and yields false.
        if (validateOnlyTypeEnforced() && (format == "date" || format == "date-time")) {
            var result = true

            try {
                (if (format == "date") DATE_FORMAT else DATE_FORMAT_RFC3339).parse(value)
            } catch (e: Exception) {
                result = false

                Log.warnTagged(TAG, "failed to validate $value. err: invalid type ($type)")
            }

            return result
        }

        return validateStringType(value)
    }

    fun validate(value: Int): Boolean {
        return validate(value.toDouble())
    }

    fun validate(value: Double): Boolean {
        // A null type is rejected for numbers.
        if (type != "number") {
            Log.warnTagged(TAG, "failed to validate $value. err: invalid type ($type)")
            return false
        }

        // Only the type is constrained, so any number passes
        if (validateOnlyTypeEnforced()) return true

        return validateNumberType(value)
    }
}
