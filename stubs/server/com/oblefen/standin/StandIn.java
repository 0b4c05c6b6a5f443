/*
 * Stand-in for every server the app talks to, none of which exists here: the content host
 * (http://app.jokes.example/app/..., splash at http://app.gaoxiao.example/app/splash.html), the
 * account host (https://my.accounts.example/app/gaoxiao/...), the avatar upload
 * (https://api.example/app/gaoxiao/upface), the ad banners (api.example and ads.example jokeAd with
 * their pages and pictures), the pages the app opens (agreement, pics.example), every picture and
 * video its data hands out, QQ's avatar pictures (q.qlogo.cn, qzapp.qlogo.cn) and WeChat's web
 * sign-in API (https://api.weixin.qq.com/sns/...).
 * It runs in-process on 127.0.0.1 at a free port; the JVM's proxy settings send the app's own URLs
 * to it (https arrives as CONNECT and is answered with TLS). State (users, tokens, favourites,
 * comments, likes, uploads) lives in memory and starts from data.txt beside this file. Api holds
 * the answers, Server the transport.
 *
 * Test API (one server serves every test of a run, whatever class loader calls it):
 *   StandIn.start()            starts it once (later calls only re-point the proxy settings at it);
 *                              call it before the app makes its first request, e.g. in @Before.
 *   StandIn.smsCode("13800000000")   the last SMS code sent to that number (null if none); a person
 *                              trying the app reads it in the stand-in's log line "[stand-in] SMS ...".
 *   StandIn.addUser("13800000000", "123456")   registers that number with that password and
 *                              answers a signed-in token (SP "user_token"); an existing number gets
 *                              the password and a fresh token.
 *   StandIn.lastRequest("user/feedback")       the last URL asked for that contains the text, or null.
 *   StandIn.answerOnce("user/feedback", "<html>502</html>")   the next URL asked for that contains
 *                              the text is answered 200 with that body alone (an error page, "").
 *   StandIn.reset()            back to the data file's state: seed items and comments, no users,
 *                              codes, uploads, logged requests or answerOnce.
 * Seed: items 101-124 (pic, word, video; feeds newest first, 10 a page, hot by clicks), comments from
 * 5001, three notices. TLS: surefire makes the JVM trust the build's keystore (pom, standin.p12);
 * without that setting start() makes a keystore and sets javax.net.ssl.trustStore itself, which
 * only clients built after it read. A start command calls StandIn.start() before the app's first
 * request.
 */
package com.oblefen.standin;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Properties;
import java.util.function.BiFunction;

public final class StandIn {
    private static final String KEY = "standin.api";
    private static final String PASSWORD = "standin";

    private StandIn() {
    }

    /** Starts the stand-in once per JVM and points the proxy settings at it; answers its port. */
    public static int start() {
        Properties p = System.getProperties();
        Object[] running;
        synchronized (p) {
            running = (Object[]) p.get(KEY);
            if (running == null) {
                running = boot();
                p.put(KEY, running);
            }
        }
        String port = String.valueOf(running[0]);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        return (Integer) running[0];
    }

    public static String smsCode(String mobile) {
        return (String) call("sms", mobile);
    }

    public static String addUser(String mobile, String password) {
        return (String) call("user", mobile + "\n" + password);
    }

    public static String lastRequest(String part) {
        return (String) call("last", part);
    }

    public static void answerOnce(String part, String body) {
        call("once", part + "\n" + body);
    }

    public static void reset() {
        call("reset", null);
    }

    @SuppressWarnings("unchecked")
    private static Object call(String command, String argument) {
        start();
        Object[] running = (Object[]) System.getProperties().get(KEY);
        return ((BiFunction<String, String, Object>) running[1]).apply(command, argument);
    }

    /**
     * Loads Server in a class loader of its own over the JDK alone, so that it runs the same
     * whichever loader (Robolectric's sandbox or the plain one) starts it, and serves all of them.
     */
    private static Object[] boot() {
        try {
            String trust = System.getProperty("javax.net.ssl.trustStore");
            if (trust == null || !new File(trust).isFile()) {
                File ks = new File(System.getProperty("java.io.tmpdir"), "standin-" + System.nanoTime() + "/standin.p12");
                load().getMethod("makeKeystore", File.class, String.class).invoke(null, ks, PASSWORD);
                ks.deleteOnExit();
                ks.getParentFile().deleteOnExit();
                trust = ks.getPath();
                System.setProperty("javax.net.ssl.trustStore", trust);
                System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
                System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            }
            Method boot = load().getMethod("boot", String.class, String.class);
            return (Object[]) boot.invoke(null, trust, System.getProperty("javax.net.ssl.trustStorePassword", PASSWORD));
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    private static Class<?> loaded;

    private static synchronized Class<?> load() throws Exception {
        if (loaded == null) {
            String name = "com/oblefen/standin/Server.class";
            String url = StandIn.class.getClassLoader().getResource(name).toString();
            URL root = new URL(url.substring(0, url.length() - name.length()));
            ClassLoader jdk = ClassLoader.getSystemClassLoader().getParent();
            loaded = new URLClassLoader(new URL[]{root}, jdk).loadClass("com.oblefen.standin.Server");
        }
        return loaded;
    }
}
