/*
 * Declares OAuth2 token endpoints as a Retrofit interface returning RxJava Observables. The
 * refresh and issued-token calls post form-encoded field maps, and the scopes call sends its map
 * as query parameters. ACCOUNT_BASE_URL holds a base URL for them, and because the paths start
 * with a slash they replace any path part of that base.
 */
package app.http.api;

import com.xiaomi.wearable.http.resp.UserCredentialsIssuedTokenResp;
import com.xiaomi.wearable.http.resp.UserCredentialsScopesResp;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface AccountApi {

    String ACCOUNT_BASE_URL = "https://account.vendor.example/";

    @FormUrlEncoded
    @POST("/oauth2/refresh/token")
    Observable<UserCredentialsIssuedTokenResp> refreshToken(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/oauth2/user-credentials/issued-token")
    Observable<UserCredentialsIssuedTokenResp> getIssuedToken(@FieldMap Map<String, Object> params);

    @GET("/oauth2/user-credentials/scopes")
    Observable<UserCredentialsScopesResp> getScopes(@QueryMap Map<String, Object> params);

}
