/*
 * Stand-in for AndroidVideoCache (com.danikula:videocache), not the library: it is not served by
 * the Maven registry this build uses. Instead of a local HTTP proxy this keeps a plain file cache:
 * the first request for a url hands back the url itself and downloads it in the background; once
 * the file is complete, getProxyUrl hands back its file:// uri. The cache is trimmed, oldest used
 * first, to maxCacheSize. Only what the app calls is here.
 */
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpProxyCacheServer {
    private static final String TAG = "VideoCache";
    private static final String PARTIAL_SUFFIX = ".download";
    private static final int CONNECT_TIMEOUT_MS = 15_000;
    private static final int READ_TIMEOUT_MS = 30_000;
    private static final long DEFAULT_MAX_CACHE_SIZE = 512L * 1024 * 1024;

    private static final ExecutorService DOWNLOADS = Executors.newFixedThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "video-cache-download");
        thread.setDaemon(true);
        return thread;
    });

    private final File cacheRoot;
    private final long maxCacheSize;
    private static final Set<String> IN_FLIGHT = ConcurrentHashMap.newKeySet();

    private HttpProxyCacheServer(Builder builder) {
        this.cacheRoot = builder.cacheRoot;
        this.maxCacheSize = builder.maxCacheSize;
    }

    /**
     * The uri to play url from: its cached file when the download is complete, else url itself
     * (and the download is started).
     */
    public String getProxyUrl(String url) {
        if (!isHttp(url)) {
            return url;
        }
        File cached = cacheFile(url);
        if (cached.isFile()) {
            cached.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(cached).toString();
        }
        startDownload(url);
        return url;
    }

    /** Whether url has been downloaded completely. */
    public boolean isCached(String url) {
        // A null url gives false here. AndroidVideoCache's isCached instead rejects a null url
        // with a NullPointerException.
        return isHttp(url) && cacheFile(url).isFile();
    }

    private static boolean isHttp(String url) {
        return url != null && url.regionMatches(true, 0, "http", 0, 4);
    }

    private File cacheFile(String url) {
        return new File(cacheRoot, md5(url) + extensionOf(url));
    }

    private static String extensionOf(String url) {
        String path = Uri.parse(url).getLastPathSegment();
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot == path.length() - 1) {
            return "";
        }
        String extension = path.substring(dot + 1).toLowerCase(Locale.ROOT);
        return extension.length() <= 4 && extension.matches("[a-z0-9]+") ? "." + extension : "";
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(String.format(Locale.ROOT, "%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void startDownload(String url) {
        if (!IN_FLIGHT.add(url)) {
            return;
        }
        DOWNLOADS.execute(() -> {
            try {
                download(url);
                trim();
            } catch (IOException e) {
                Log.w(TAG, "caching failed for " + url + ": " + e);
            } finally {
                IN_FLIGHT.remove(url);
            }
        });
    }

    private void download(String url) throws IOException {
        File target = cacheFile(url);
        if (target.isFile()) {
            return;
        }
        if (!cacheRoot.isDirectory() && !cacheRoot.mkdirs()) {
            throw new IOException("cannot create " + cacheRoot);
        }
        File partial = new File(cacheRoot, target.getName() + PARTIAL_SUFFIX);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
        connection.setReadTimeout(READ_TIMEOUT_MS);
        connection.setInstanceFollowRedirects(true);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            long expected = connection.getContentLengthLong();
            long written = 0;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[64 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    written += read;
                }
            }
            if (expected >= 0 && written != expected) {
                throw new IOException("got " + written + " of " + expected + " bytes");
            }
            if (!partial.renameTo(target)) {
                throw new IOException("cannot move " + partial + " to " + target);
            }
        } finally {
            connection.disconnect();
            if (partial.exists()) {
                partial.delete();
            }
        }
    }

    /** Deletes the least recently used complete files until the cache fits maxCacheSize. */
    private synchronized void trim() {
        File[] files = cacheRoot.listFiles(file -> file.isFile() && !file.getName().endsWith(PARTIAL_SUFFIX));
        if (files == null) {
            return;
        }
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (File file : files) {
            if (total <= maxCacheSize) {
                break;
            }
            long length = file.length();
            if (file.delete()) {
                total -= length;
            }
        }
    }

    public static final class Builder {
        private final File cacheRoot;
        private long maxCacheSize = DEFAULT_MAX_CACHE_SIZE;

        public Builder(Context context) {
            File base = context.getExternalCacheDir();
            if (base == null) {
                base = context.getCacheDir();
            }
            this.cacheRoot = new File(base, "video-cache");
        }

        /** Largest total size in bytes of the cached files. */
        public Builder maxCacheSize(long maxSize) {
            this.maxCacheSize = maxSize;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
