/*
 * Marks a successful call that returned no body or an HTTP 204 status.
 */
package cat.tiki.tikirefresh.lifecycle

class ApiEmptyResponse<T> : ApiResponse<T>()
