/*
 * A data class holding one integer kind, compared and hashed by that value.
 */
package format

data class FormatVersion(val kind: Int)
