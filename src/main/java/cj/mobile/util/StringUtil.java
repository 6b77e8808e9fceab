package cj.mobile.util;

import android.os.Message;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import cj.mobile.common.Logger;

public class StringUtil {

    public static StringBuilder newBuilder(String s) {
        return new StringBuilder(s);
    }

    /** MD5 hex of the text: the sign of a reward callback. */
    public static String sign(StringBuilder text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void appendAndLog(StringBuilder prefix, String id, String msg, String tag) {
        Logger.error(tag, prefix.append(id).append(msg).toString());
    }

    public static void logLoad(String prefix, String id, String tag) {
        Logger.debug(tag, prefix + id);
    }

    public static void logSkip(String prefix, String plat, String msg) {
        Logger.info("reward", prefix + plat + msg);
    }

    /** Marks the key as not yet settled and gives the message its timeout is sent with. */
    public static Message timeoutMessage(boolean settled, Map<String, Boolean> states, String key) {
        states.put(key, settled);
        return new Message();
    }
}
