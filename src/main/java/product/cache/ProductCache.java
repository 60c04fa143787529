/*
 * Keeps a process-wide, in-memory catalogue of product models keyed by product id, backed by a
 * per-locale JSON file in the app's files directory and, for an empty or "cn" region, by a bundled
 * asset of the same name. initialize must run once before getInstance, and loadOnCreate then fills
 * the cache from the saved file, falling back to the asset. fetchProducts asks for changes since
 * lastModifyTime, merges them into the cache and rewrites the saved file with the whole merged
 * list. Access to the map and the timestamp synchronizes on the instance.
 */
package product.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.xiaomi.common.util.LocaleUtils;
import com.xiaomi.miot.core.config.model.ProductModel;

import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.bridge.MiioApiHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductCache {

    public static final String LOG_TAG = "|DEVICE|PRODUCT";

    private static final String CONFIG_DIR = "config";

    /**
     * Holds the Context for the life of the process; it is set once by initialize and read through
     * getInstance.
     */
    @SuppressLint("StaticFieldLeak")
    private static ProductCache instance;

    private static final String KEY_LOCALE = "key_locale";

    /**
     * Created lazily from the "config_pref" file by getStoredLocale or saveLocale.
     */
    private SharedPreferences prefs;

    private Context context;

    /**
     * Sent as last_modify_time with each fetch. It is reset to 0 by a region switch or an asset
     * reload, and it is never advanced when the locale changed since the last run.
     */
    private long lastModifyTime = 0;

    /**
     * Keyed by productId; SparseArray iterates in ascending key order, which fixes the order of
     * every list and first-match lookup below.
     */
    private SparseArray<ProductModel.Product> products = new SparseArray<>();

    private String region;

    /**
     * True when the region is empty or "cn"; only then are assets used when no saved file loads.
     */
    private boolean loadFromAsset = true;

    /**
     * Computed once at construction; it is false when the current language differs from the one
     * stored by an earlier run.
     */
    private boolean localeUnchanged = true;

    private ProductCache(Context context, String region) {
        this.context = context;
        this.region = region;
        loadFromAsset = TextUtils.isEmpty(region) || region.equals("cn");
        localeUnchanged = isLocaleUnchanged(context);
    }

    private String getStoredLocale(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("config_pref", Context.MODE_PRIVATE);
        }
        // When nothing has been stored yet, this falls back to LocaleUtils.getLocaleTag(), which
        // isLocaleUnchanged then compares with getLanguageOrEnglish().
        return prefs.getString(KEY_LOCALE, LocaleUtils.getLocaleTag());
    }

    public static synchronized void initialize(@NonNull Context context, String region) {
        // A second call throws instead of replacing the instance, so region changes must go
        // through switchRegion.
        if (instance != null) {
            throw new IllegalStateException("bridge singleton instance already exists");
        }
        instance = new ProductCache(context, region);
    }

    private synchronized void applyResult(ProductModel.Result result, boolean reset) {
        // After a locale change the timestamp is not recorded, so every later fetch in this
        // process still sends 0.
        if (localeUnchanged) {
            this.lastModifyTime = result.last_modify_time;
        }

        // With reset, as used for file and asset loads, the whole cache is replaced. Without it,
        // entries merge: an incoming product overwrites the one with the same productId and the
        // others are kept.
        if (reset)
            this.products.clear();


        if (result.list != null) {
            for (ProductModel.Product product : result.list) {
                this.products.put(product.productId, product);
            }
        }
    }

    private void parseStream(InputStream is) throws IOException {
        InputStreamReader reader = new InputStreamReader(is);

        try {
            Gson gson = new Gson();
            ProductModel productModel = gson.fromJson(reader, ProductModel.class);
            // A null model or result counts as a parse failure, and the cache is then left as it
            // was.
            if (productModel == null || productModel.result == null) throw new IOException("json parse failed");
            applyResult(productModel.result, true);
        } catch (JsonParseException ex) {
            // Gson errors are rethrown as IOException so that callers handle one exception type;
            // closing the reader in finally also closes the stream.
            throw new IOException("json parse failed");
        } finally {
            reader.close();
        }
    }

    private void saveConfigFile(String json, String locale) throws IOException {
        File configDir = new File(context.getFilesDir(), CONFIG_DIR);
        if (!configDir.exists()) {
            boolean created = configDir.mkdir();
            if (!created) throw new IOException("create config dir failed");
        }
        // The file for this locale is overwritten; for example, locale "en" writes
        // config/product_en.json.
        FileOutputStream fileOutputStream = new FileOutputStream(new File(configDir, fileNameFor(locale)));
        OutputStreamWriter writer = new OutputStreamWriter(fileOutputStream);
        writer.write(json);
        writer.flush();
        writer.close();
    }

    private void saveLocale(Context context, String local) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("config_pref", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_LOCALE, local);
        editor.apply();
    }

    private boolean isLocaleUnchanged(Context context) {
        String recordLocal = getStoredLocale(context);
        String currentLocal = currentLocale();
        // On a mismatch the current language is stored at once, so the next start sees the locale
        // as unchanged.
        if (currentLocal.equals(recordLocal)) return true;
        saveLocale(context, currentLocal);
        return false;
    }

    private String fileNameFor(String locale) {
        return String.format("product_%s.json", locale);
    }

    private void loadFromAssets(String locale) throws IOException {
        AssetManager assetManager = context.getAssets();
        InputStream is = assetManager.open(CONFIG_DIR + File.separator + fileNameFor(locale));
        parseStream(is);
    }

    private void loadFromFiles(String locale) throws IOException {
        File dir = new File(context.getFilesDir(), CONFIG_DIR);
        // A missing directory, or a missing file raising FileNotFoundException, surfaces as an
        // IOException, which makes loadOnCreate fall back to the asset.
        if (!dir.exists() || !dir.isDirectory()) throw new IOException("config dir not exist");
        File configFile = new File(dir, fileNameFor(locale));
        InputStream is = new FileInputStream(configFile);
        parseStream(is);
    }

    public static synchronized ProductCache getInstance() {
        if (instance == null) {
            throw new IllegalStateException("bridge has not initialized");
        }
        return instance;
    }

    private String currentLocale() {
        return LocaleUtils.getLanguageOrEnglish();
    }

    public synchronized ProductModel.Product getProduct(int productId) {
        return products.get(productId);
    }

    public synchronized ArrayList<Integer> getProductIds() {
        ArrayList<Integer> products = new ArrayList<>();
        if (this.products.size() == 0)
            return products;

        for (int i = 0; i < this.products.size(); i++) {
            // This reads each value's productId field rather than the SparseArray key.
            products.add(this.products.valueAt(i).productId);
        }

        return products;
    }

    @Nullable
    public synchronized ProductModel.Product getProductByBltName(String bltName) {
        if (products.size() == 0) return null;
        for (int i = 0; i < products.size(); i++) {
            ProductModel.Product product = this.products.valueAt(i);
            // This is an exact match against the stored prefix, and the first match in ascending
            // productId order wins.
            if (bltName.equals(product.bltNamePrefix)) {
                return product;
            }
        }
        return null;
    }

    @Nullable
    public synchronized ProductModel.Product getProductByBltPrefix(String bltPrefix) {
        if (products.size() == 0) return null;
        for (int i = 0; i < products.size(); i++) {
            ProductModel.Product product = this.products.valueAt(i);
            // A product matches when the given name begins with its prefix; for example, "abc-01"
            // matches prefix "abc". The lowest productId among several matches wins.
            if (bltPrefix.startsWith(product.bltNamePrefix)) {
                return product;
            }
        }
        return null;
    }

    public Observable<List<Integer>> fetchProducts(long app_version) {

        JSONObject obj = new JSONObject();
        try {
            // The request body holds platform 0, the app version as a string and the stored
            // timestamp; a JSON error emits an empty list without sending any request.
            obj.put("app_platform", 0);
            obj.put("app_version", String.valueOf(app_version));
            obj.put("last_modify_time", lastModifyTime);
        } catch (JSONException ignore) {
            return Observable.just(Collections.emptyList());
        }

        // The locale is captured before the request so that the response is saved under the same
        // locale file even if the language changes meanwhile.
        final String locale = currentLocale();

        // The request and the parsing run on the io scheduler, and the ids are delivered on the
        // main thread.
        return MiioApiHelper.getRawString(locale, obj.toString())
                .subscribeOn(Schedulers.io())
                .map(new Function<String, List<Integer>>() {
                    @Override
                    public List<Integer> apply(String s) throws Exception {
                        List<Integer> productIds = new ArrayList<>();
                        try {
                            Gson gson = new Gson();
                            ProductModel productModel = gson.fromJson(s, ProductModel.class);
                            // A non-zero code or an empty list leaves both the cache and the file
                            // untouched and emits an empty list.
                            if (productModel.code != 0 || productModel.result == null || productModel.result.list == null || productModel.result.list.isEmpty())
                                return productIds;

                            for (ProductModel.Product product : productModel.result.list) {
                                productIds.add(product.productId);
                            }

                            // Merging without reset keeps cached products that are absent from
                            // this response.
                            applyResult(productModel.result, false);

                            try {
                                // The response's list is replaced with a snapshot of the whole
                                // merged cache, so the saved file holds every product, not just
                                // the ones in this response.
                                productModel.result.list = new ArrayList<>();
                                synchronized (ProductCache.this) {
                                    for (int i = 0; i < products.size(); i++) {
                                        productModel.result.list.add(products.valueAt(i));
                                    }
                                }

                                // save all products to the local config file
                                saveConfigFile(gson.toJson(productModel, ProductModel.class), locale);
                            } catch (IOException e) {
                                // A failed save is only printed; the in-memory merge stands and
                                // the ids are still emitted.
                                e.printStackTrace();
                            }
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                        }
                        // Only the ids from this response are emitted, not the whole cache.
                        return productIds;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public synchronized String getProductModel(int productId) {
        ProductModel.Product product = products.get(productId);
        return product != null ? product.model : null;
    }

    public synchronized List<ProductModel.Product> getReleaseProducts() {
        List<ProductModel.Product> products = new ArrayList<>();
        if (this.products.size() == 0)
            return products;
        for (int i = 0; i < this.products.size(); i++) {
            ProductModel.Product product = this.products.valueAt(i);
            if (product.isRelease()
                    || product.isWhitelist()) {
                products.add(product);
            }
        }
        return products;
    }

    public synchronized List<ProductModel.Product> getNormeZoProducts() {
        List<ProductModel.Product> products = new ArrayList<>();
        if (this.products.size() == 0)
            return products;
        for (int i = 0; i < this.products.size(); i++) {
            ProductModel.Product product = this.products.valueAt(i);
            if (product.isNormeZo()) {
                products.add(product);
            }
        }
        return products;
    }

    public synchronized void switchRegion(@NonNull String region) {
        // loadFromAsset is always recomputed, but the cache and timestamp are reset only for a
        // different region. Nothing is reloaded here, so callers must load or fetch again.
        this.loadFromAsset = TextUtils.isEmpty(region) || region.equals("cn");
        if (!region.equals(this.region)) {
            this.lastModifyTime = 0;
            this.products.clear();
            this.region = region;
        }

        Log.d(LOG_TAG, String.format("switchRegion loadFromAsset:%s currentRegion:%s", loadFromAsset, region));
    }

    public synchronized List<ProductModel.Product> getWearOsProducts() {
        List<ProductModel.Product> products = new ArrayList<>();
        if (this.products.size() == 0)
            return products;
        for (int i = 0; i < this.products.size(); i++) {
            ProductModel.Product product = this.products.valueAt(i);
            if (product.isWearOs()) {
                products.add(product);
            }
        }
        return products;
    }

    public void loadOnCreate() {

        Log.d(LOG_TAG, "app create loadFromAsset:" + loadFromAsset);
        String locale = currentLocale();
        try {
            // The saved file wins over the asset; if both fail, the cache stays as it was and only
            // stack traces are printed.
            loadFromFiles(locale);
        } catch (IOException e) {
            try {
                if (loadFromAsset)
                    loadFromAssets(locale);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    public void reloadFromAsset() {
        // Clearing happens synchronously, so readers see an empty cache until the background
        // thread finishes loading the asset.
        synchronized (this) {
            lastModifyTime = 0;
            products.clear();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File configDir = new File(context.getFilesDir(), CONFIG_DIR);
                if (configDir.exists() && configDir.isDirectory()) {
                    // Every direct child of the config directory is deleted, which removes saved
                    // files for all locales, and failed deletes are ignored.
                    File[] children = configDir.listFiles();
                    if (children != null) {
                        for (File child : children) {
                            child.delete();
                        }
                    }
                }

                try {
                    Log.d(LOG_TAG, "loadFromAsset:" + loadFromAsset);
                    // When loadFromAsset is false, the cache stays empty until a fetch.
                    if (loadFromAsset)
                        loadFromAssets(currentLocale());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


}
