/*
 * Wraps the non-null body of a successful call that returned content.
 */
package cat.tiki.tikirefresh.lifecycle

data class ApiSuccessResponse<T>(val body: T) : ApiResponse<T>()
