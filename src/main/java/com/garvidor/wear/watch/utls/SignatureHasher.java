/*
 * Computes the SHA-256 digest of an installed package's first signing certificate and renders it
 * as uppercase hex pairs joined by colons. WhiteListManager compares this string with its stored
 * hashes. Any failure, such as an unknown package, yields the empty string.
 */
package com.garvidor.wear.watch.utls;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public class SignatureHasher {


    public static String getSignatureHash(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        String appkey = "";
        try {
            PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            MessageDigest digest = MessageDigest.getInstance("SHA256");
            // Only the first signature is hashed; a package with several signers has the rest
            // ignored.
            Signature sig = pi.signatures[0];
            digest.update(sig.toByteArray());
            byte[] digestBytes = digest.digest();
            appkey = toHex(digestBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appkey;
    }

    /**
     * A 32-byte digest gives 64 hex digits and 31 colons, 95 characters in all; for example, bytes
     * 0x0A, 0xFF become "0A:FF".
     */
    private static String toHex(byte[] buf) {
        StringBuffer sb = new StringBuffer();
        final int end = buf.length;
        for (int i = 0; i < end; i++) {
            appendHexByte(buf[i], sb);
            if ( i < end - 1) {
                sb.append(":");
            }
        }
        return sb.toString();
    }

    private static void appendHexByte(byte bp, StringBuffer sb) {
        char[] digit =
                {
                        '0', '1', '2', '3', '4', '5', '6', '7',
                        '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
                };
        // Masking before the shift avoids sign extension: byte -1 becomes int 0xFFFFFFFF, & 0xf0
        // gives 0xF0, and >> 4 gives 15, which is 'F'.
        int b = bp & 0xf0;
        b >>= 4;
        sb.append(digit[b&0xf]);
        b = bp & 0xf;
        sb.append(digit[b&0xf]);
    }
}
