// Stand-in under the minified name of Retrofit 2's Retrofit (and its Builder): builds a real Retrofit. Retrofit reads
// only its own annotations, so create() answers an interface annotated with the minified ones (r.a0.*) by a proxy
// that hands each call on to a real Retrofit interface carrying the same path, headers and body.
package r;

import h.c.f_2;
import io.reactivex.Observable;
import java.lang.annotation.Annotation;
import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;
import okhttp3.HttpUrl;
import r.a0.a;
import r.a0.k_2;
import r.a0.o_2;
import r.a0.s;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;

public final class t {
    private final Retrofit retrofit;

    t(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public interface Post {
        @POST("{path}")
        Observable<String> post(@Path(value = "path", encoded = true) String path,
                                @HeaderMap Map<String, String> headers, @Body String body);
    }

    @SuppressWarnings("unchecked")
    public <T> T b(Class<T> service) {
        Post real = retrofit.create(Post.class);
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
            String path = method.getAnnotation(o_2.class).value();
            Map<String, String> headers = new LinkedHashMap<>();
            k_2 headerLines = method.getAnnotation(k_2.class);
            if (headerLines != null) {
                for (String line : headerLines.value()) {
                    int colon = line.indexOf(':');
                    headers.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                }
            }
            String body = null;
            Annotation[][] annotations = method.getParameterAnnotations();
            for (int i = 0; i < annotations.length; i++) {
                for (Annotation annotation : annotations[i]) {
                    if (annotation instanceof s) {
                        s param = (s) annotation;
                        String value = String.valueOf(args[i]);
                        if (!param.encoded()) {
                            value = new HttpUrl.Builder().scheme("http").host("h").addPathSegment(value).build()
                                    .encodedPathSegments().get(0);
                        }
                        path = path.replace("{" + param.value() + "}", value);
                    } else if (annotation instanceof a) {
                        body = (String) args[i];
                    }
                }
            }
            return new f_2<>(real.post(path, headers, body));
        });
    }

    public static final class b_2 {
        private final Retrofit.Builder builder = new Retrofit.Builder();

        public b_2 c(String baseUrl) {
            builder.baseUrl(baseUrl);
            return this;
        }

        public b_2 a(CallAdapter.Factory factory) {
            builder.addCallAdapterFactory(factory);
            return this;
        }

        public b_2 b(Converter.Factory factory) {
            builder.addConverterFactory(factory);
            return this;
        }

        public t e() {
            return new t(builder.build());
        }
    }
}
