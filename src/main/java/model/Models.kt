/*
 * Three data classes: application and session references by id, and OS build, name and version,
 * each nullable.
 */
package model

data class ApplicationRef(val id: String)
data class SessionRef(val id: String)
data class OsInfo(val build: String?, val name: String?, val version: String?)
