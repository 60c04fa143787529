/*
 * Makes one form-encoded POST to a wake-up suggestion endpoint. The caller supplies the user_agent
 * and Authorization header values plus the form fields, and SUGGESTION_BASE_URL holds a base URL
 * for it.
 */
package app.http.api;

import com.xiaomi.wearable.http.resp.AiSuggesstionResp;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface SuggestionApi {

    String SUGGESTION_BASE_URL = "https://query-suggestion-preview.ai.vendor.example/";

    @FormUrlEncoded
    @POST("/simple/litecrypto/band_wakeup/suggest")
    Observable<AiSuggesstionResp> suggestWakeup(@Header("user_agent") String userAgent, @Header("Authorization") String authorization, @FieldMap Map<String, Object> params);

}
