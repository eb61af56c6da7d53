/*
 * Picks the inner type of a nested return type, for example User from LiveData<ApiResponse<User>>,
 * and hands it to a LiveDataCallAdapter. The type arguments are read in two steps, outer then
 * inner.
 */
package cat.tiki.tikirefresh.lifecycle

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

import retrofit2.CallAdapter
import retrofit2.Retrofit

class LiveDataCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *> {
        val observableType = getParameterUpperBound(0, returnType as ParameterizedType)
        // The outer type argument must itself be parameterized, otherwise the lookup stops with
        // IllegalArgumentException.
        val rawObservableType = getParameterUpperBound(0, observableType as? ParameterizedType ?: throw IllegalArgumentException("resource must be parameterized"))
        return LiveDataCallAdapter<Any>(rawObservableType)
    }
}
