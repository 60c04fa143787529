/*
 * Two tests on the HTTP layer, each pointing the "wearable.server" property at a local server. The
 * first removes the active network through Robolectric's ConnectivityManager shadow. It then
 * expects the location lookup to end in NoNetException while the server logs no request. The
 * second asks for a plain Retrofit on a base URL and then an Engine one on the same URL. It
 * expects the Engine one to still carry an EngineInterceptor.
 */
package app.http;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import androidx.test.core.app.ApplicationProvider;

import com.xiaomi.ai.android.core.Engine;
import com.xiaomi.ai.transport.EngineInterceptor;
import com.xiaomi.wearable.http.interceptor.NoNetException;

import java.util.concurrent.TimeUnit;

import io.reactivex.observers.TestObserver;
import localserver.LocalServer;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Vendor cloud calls fail fast, before anything goes out, while the phone has no network. */
// A sandbox of its own: the Retrofit instances are cached per host for the whole process.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.RetrofitManagerTest")
public class RetrofitManagerTest {

    @Test
    public void anOfflineCallFailsWithoutARequest() throws Exception {
        LocalServer server = new LocalServer().start(0);
        System.setProperty("wearable.server", server.url());
        try {
            Context app = ApplicationProvider.getApplicationContext();
            // A null active network is the offline state under test.
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

            TestObserver<?> result = HttpHelper.getLocationByName("Beijing").test();
            // Waits at most 5 seconds; if nothing terminal arrives, assertError below fails.
            result.awaitTerminalEvent(5, TimeUnit.SECONDS);
            result.assertError(NoNetException.class);
            // An empty request log shows the call failed before anything reached the server.
            assertTrue(server.requests().isEmpty());
        } finally {
            // Done in finally so a failed assertion still leaves no server URL or running server
            // for later tests.
            System.clearProperty("wearable.server");
            server.stop();
        }
    }

    @Test
    public void anEngineServiceSignsItsCallsEvenForACachedUrl() {
        RetrofitManager manager = RetrofitManager.getInstance();
        // Caches a plain Retrofit for the same URL first, so the Engine build below cannot pass
        // just by building fresh.
        manager.getRetrofit("http://hints.example/", null);
        Engine engine = Engine.create(ApplicationProvider.getApplicationContext(), null, null, 0);

        Retrofit retrofit = manager.buildRetrofitForEngine("http://hints.example/", engine);

        boolean signed = false;
        // The cast throws, failing the test, if the call factory is not an OkHttpClient.
        for (Interceptor interceptor : ((OkHttpClient) retrofit.callFactory()).interceptors()) {
            // Or-assigning lets any one interceptor match, wherever it sits in the list.
            signed |= interceptor instanceof EngineInterceptor;
        }
        assertTrue(signed);
    }
}
