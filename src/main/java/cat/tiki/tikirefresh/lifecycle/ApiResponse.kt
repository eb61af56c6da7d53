/*
 * Maps a Retrofit Response, or a thrown error, onto the sealed ApiResponse family: an empty
 * result, a success carrying a body, or an error carrying a code and a message.
 */
package cat.tiki.tikirefresh.lifecycle

import retrofit2.Response

sealed class ApiResponse<T> {
    companion object {
        fun <T> create(response: Response<T>): ApiResponse<T> {
            return if (response.isSuccessful) {
                val body = response.body()
                // A 204 status or a null body gives ApiEmptyResponse, so ApiSuccessResponse always
                // holds a non-null body.
                if (body == null || response.code() == 204) {
                    ApiEmptyResponse()
                } else {
                    ApiSuccessResponse(body)
                }
            } else {
                // The message prefers the error body text and falls back to the status message.
                // For example, a 404 whose body is "not found" gives ApiErrorResponse(404, "not
                // found").
                ApiErrorResponse(response.code(), response.errorBody()?.string() ?: response.message())
            }
        }

        fun <T> create(errorCode: Int, error: Throwable): ApiErrorResponse<T> {
            return ApiErrorResponse(errorCode, error.message ?: "Unknown Error!")
        }
    }
}
