// Stand-in under the minified name of Retrofit's Response (a final class, so it cannot be extended): it wraps the
// real one, to which its members hand on.
package r;

import retrofit2.Response;

public final class s<T> {
    private final Response<T> response;

    public s(Response<T> response) {
        this.response = response;
    }

    public boolean isSuccessful() {
        return response.isSuccessful();
    }

    public T body() {
        return response.body();
    }
}
