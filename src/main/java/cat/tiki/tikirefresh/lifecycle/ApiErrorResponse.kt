/*
 * Carries a failed call's status code, or a code supplied by the caller, together with its message
 * text.
 */
package cat.tiki.tikirefresh.lifecycle

data class ApiErrorResponse<T>(val errorCode: Int, val errorMessage: String) : ApiResponse<T>()
