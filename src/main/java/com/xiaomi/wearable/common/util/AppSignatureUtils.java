/*
 * Reads values tied to an installed package: a meta-data string from this app's own manifest, and
 * the signing certificates of any package by name. getAppSignatureHash chains getSignatures and
 * getSignatureDigest to turn the first certificate into a lowercase hex digest. Failures are
 * printed and reported as null, or as the text "error!" from the digest step, rather than thrown.
 */
package com.xiaomi.wearable.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppSignatureUtils
{
    /**
     * Hash算法SHA1.
     */
    public static final String HASH_ALGORITHM_SHA1 = "SHA1";

    /**
     * 获取AndroidManifest配置文件中，meta-data中的属性值
     */
    public static String getMetaDataValue(Context context, String key)
    {
        // Stays null for a missing context, an empty key, an unknown package or a key not present
        // in the meta-data bundle.
        String value = null;
        if ((context == null) || TextUtils.isEmpty(key))
        {
            return value;
        }

        try
        {
            PackageManager pm = context.getPackageManager();
            if (pm != null)
            {
                // GET_META_DATA is needed for appInfo.metaData to be filled in; the lookup is
                // always for the calling app's own package.
                ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if ((appInfo != null) && (appInfo.metaData != null))
                {
                    value = appInfo.metaData.getString(key);
                }
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * 获取应用签名信息的hash值.
     **/
    public static String getAppSignatureHash(Context context, String packageName,String hashAlgorithm) {

        Signature[] signatureArray = getSignatures(context,packageName);
        if (signatureArray != null) {

            // Only the first signature is used. With SHA1 the loop returns on its first pass; with
            // any other algorithm name it runs out and the method returns null.
            for (Signature signature : signatureArray) {
                if (HASH_ALGORITHM_SHA1.equals(hashAlgorithm)) {
                    return getSignatureDigest(signature, HASH_ALGORITHM_SHA1);
                }

            }

        }

        return null;
    }


    /**
     * 计算签名信息的hash值.
     *
     * @param sig           签名信息
     * @param hashAlgorithm Hash算法
     * @return 签名摘要
     */
    public static String getSignatureDigest(Signature sig, String hashAlgorithm) {
        byte[] signature = sig.toByteArray();
        String schema = "error!";
        try {
            // Get the MessageDigest object for computing the digest
            MessageDigest md = MessageDigest.getInstance(hashAlgorithm);
            if (md != null) {
                // The message digest of the signature
                byte[] digest = md.digest(signature);
                StringBuilder sb = new StringBuilder();
                for (byte d : digest) {
                    // Adding 0x100 forces three hex digits, so the last two keep a leading zero.
                    // Byte 0x0A gives 0x10A, "10a", then "0a"; byte -1 masks to 0xFF, giving "1ff"
                    // then "ff". A 20-byte SHA1 digest therefore yields 40 characters.
                    sb.append(Integer.toHexString(0x0100 + (d & 0x00FF)).substring(1,3));
                }
                schema = sb.toString();
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return schema;
    }

    /**
     * 获取指定包的签名信息.
     *
     * @param context     上下文
     * @param pkgName     指定的包名
     * @return 签名信息
     */
    public static Signature[] getSignatures(Context context, String pkgName) {
        try {
            PackageManager pm = context.getPackageManager();
            // context must not be null; an unknown package name is caught and gives null instead
            // of an exception.
            PackageInfo pkgInfo = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);

            return pkgInfo.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
