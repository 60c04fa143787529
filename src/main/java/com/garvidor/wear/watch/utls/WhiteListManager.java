/*
 * Loads a whitelist that maps package names to expected signing-certificate hashes from the
 * applist XML resource, once, when the singleton is first used. It then answers whether a calling
 * uid belongs to a listed package whose current signature hash matches. loadWhiteList walks to the
 * Entries element and hands each Application element to parseApplication; any unexpected element
 * aborts the load and leaves the map null, and then isUidAuthentic returns false for every uid.
 * Matching uses SignatureHasher output, so stored hashes must be in its colon-separated uppercase
 * hex form.
 */
package com.garvidor.wear.watch.utls;

import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.garvidor.wear.watch.AppApplication;
import com.garvidor.wear.watch.R;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class WhiteListManager
{
    /**
     * Result of parsing one Application element; invalid marks a malformed element so the caller
     * rejects it.
     */
    private static class AppEntry
    {
        public String packageName;
        public String signatureHash;
        public boolean invalid;
    }
    /**
     * The holder defers construction, and with it the XML load, until getInstance is first called;
     * class initialization makes that happen once.
     */
    private static class InstanceHolder {
        static final WhiteListManager INSTANCE = new WhiteListManager();
    }
    private final String TAG = "WhiteListMgr";
    /**
     * Stays null when loading fails or finds no entries; otherwise it is an unmodifiable map from
     * package name to hash.
     */
    private Map<String, String> whiteList;

    private AppEntry parseApplication(
            XmlResourceParser parser)
            throws XmlPullParserException, IOException {

        int eventType;
        // Precondition: the parser sits on the Application start tag. A valid entry returns with
        // the parser on that element's end tag.
        parser.require(XmlPullParser.START_TAG, null, "Application");

        AppEntry app = new AppEntry();
        // A recognized child that closes cleanly continues the loop; the loop ends at the first
        // END_TAG it reads, which for a valid element is Application's own end tag.
        while ((eventType = parser.next()) != XmlPullParser.END_TAG) {
            if (eventType == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (name.equals("PackageName")) {
                    // An empty element such as <PackageName/> goes straight to its end tag and
                    // leaves the field null.
                    eventType = parser.next();
                    if (eventType == XmlPullParser.TEXT) {
                        app.packageName = parser.getText();
                        eventType = parser.next();
                    }

                    if (eventType == XmlPullParser.END_TAG
                            && parser.getName().equals("PackageName")){
                        continue;
                    }
                } else if (name.equals("SignatureHash")) {
                    eventType = parser.next();
                    if (eventType == XmlPullParser.TEXT) {
                        app.signatureHash = parser.getText();
                        eventType = parser.next();
                    }
                    if (eventType == XmlPullParser.END_TAG
                            && parser.getName().equals("SignatureHash")) {
                        continue;
                    }
                } else {
                    app.invalid = true;
                    Log.e(TAG, "parse fail" + name);
                    break;
                }
            }
            // Reached for anything other than a recognized, cleanly closed child, for example text
            // between children or a child holding nested elements.
            app.invalid = true;
            Log.e(TAG, "parse fail");
            break;
        }
        // Confirms the loop stopped on Application's own end tag; a break, or an end tag of
        // another element, marks the entry invalid.
        if (eventType != XmlPullParser.END_TAG
                || !parser.getName().equals("Application")) {
            app.invalid = true;
        }
        return app;
    }

    private WhiteListManager(){
        loadWhiteList();
    }

    public static WhiteListManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void loadWhiteList()
    {
        try {
            int eventType = 0;
            boolean _fail = false;
            Map list = new HashMap<>();
            XmlResourceParser parser = AppApplication.getContext().getResources().getXml(R.xml.applist);
            parser.next();
            // 0 is START_DOCUMENT; if the parser is still there, this loop advances until a tag
            // named Entries is current.
            if (parser.getEventType() == 0) {
                while (true) {
                    String tagName =  parser.getName();
                    if (tagName != null && tagName.equals("Entries")) {
                        break;
                    }
                    parser.next();
                }
            }
            // Throws if the current tag is not Entries; the catch below logs it and whiteList
            // stays null.
            parser.require(XmlPullParser.START_TAG, null, "Entries");
            while ((eventType = parser.next()) != XmlPullParser.END_TAG) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if (name.equals("Application")) {
                        AppEntry app = parseApplication(parser);
                        if (!app.invalid) {
                            // An entry with both fields null is skipped; one with only one field
                            // set is still stored, with null for the other.
                            if(app.packageName != null || app.signatureHash != null){
                                // A repeated package name overwrites the earlier hash, so the last
                                // entry wins.
                                list.put(app.packageName, app.signatureHash);
                                Log.i(TAG, "appname: " + app.packageName + " appkey: " + app.signatureHash);
                            }
                            continue;
                        } else {
                            Log.e(TAG, "parse fail");
                        }
                    } else {
                        Log.e(TAG, "parse fail" + name);
                    }
                } else {
                    Log.e(TAG, "parse fail");
                }
                _fail = true;
                break;
            }
            // The map is published only when every child parsed and the loop ended on Entries' end
            // tag; an empty list also leaves whiteList null.
            if (!_fail
                    && eventType == XmlPullParser.END_TAG
                    && parser.getName().equals("Entries")) {
                if (!list.isEmpty()) {
                    whiteList = Collections.unmodifiableMap(list);
                }
            } else {
                Log.e(TAG, "FAIL");
            }
        } catch (Exception err) {
            Log.e(TAG, "Exception: " + err);
        }
    }

    /**
     * A uid can map to several packages that share a user ID; it passes if any listed package's
     * current signature hash equals its stored hash.
     */
    public boolean isUidAuthentic(int uid) {
        boolean check = false;
        PackageManager pm = AppApplication.getContext().getPackageManager();
        String[] packages = pm.getPackagesForUid(uid);
        if (whiteList == null) {
            Log.d("verifyAuthenticity","error:UimRemoteClientWhiteList == null");
            return false;
        }
        // The package list can be null for an unknown uid, which returns false.
        if (packages == null) {
            return false;
        }
        for (String packageName : packages) {
            if (whiteList.containsKey(packageName)) {
                String publicKeyHash = whiteList.get(packageName);

                try {
                    // The hash is recomputed from the installed package on each call, so the same
                    // package name signed with a different certificate fails. The empty string
                    // from a failed lookup fails against any non-empty stored hash.
                    String publicKeyInFile = SignatureHasher.getSignatureHash(AppApplication.getContext(), packageName);
                    DebugLog.log("verifyAuthenticity", "sha256 : " + publicKeyInFile);
                    if(publicKeyHash.equals(publicKeyInFile)){
                        return true;
                    }
                } catch (Exception err) {
                    Log.e(TAG, "Exception reading client data!" + err);
                }
            }

        }
        // Reached when none of the uid's packages matched, so the result is false.
        return check;
    }

}
