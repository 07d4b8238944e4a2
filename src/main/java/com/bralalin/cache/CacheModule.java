/*
 * Exposes "Cache" to JavaScript with two promise methods that work on the same directories from
 * cacheDirs. getCacheSize sums file lengths recursively. clearCache removes everything inside each
 * directory but keeps the directories themselves. Both resolve even when some files cannot be read
 * or deleted.
 */
package com.bralalin.cache;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.io.File;

/**
 * The app's cache: its size in bytes, and clearing it. The cache is the internal and the external
 * cache directory.
 */
public class CacheModule extends ReactContextBaseJavaModule {
  public CacheModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "Cache";
  }

  private File[] cacheDirs() {
    // getExternalCacheDir can return null, for example without external storage; sizeOf and
    // clearCache both skip a null entry.
    return new File[]{getReactApplicationContext().getCacheDir(), getReactApplicationContext().getExternalCacheDir()};
  }

  @ReactMethod
  public void getCacheSize(Promise promise) {
    long size = 0;
    for (File dir : cacheDirs()) {
      size += sizeOf(dir);
    }
    // Sent as a double because bridge numbers are doubles; byte counts stay exact up to 2^53.
    promise.resolve((double) size);
  }

  @ReactMethod
  public void clearCache(Promise promise) {
    for (File dir : cacheDirs()) {
      // A directory that cannot be listed gives null and is skipped rather than failing the call.
      File[] children = dir == null ? null : dir.listFiles();
      if (children != null) {
        for (File child : children) {
          delete(child);
        }
      }
    }
    promise.resolve(null);
  }

  /**
   * Directories add only their contents' lengths. A missing file, or a directory whose listFiles
   * is null, counts as 0.
   */
  private static long sizeOf(File file) {
    if (file == null || !file.exists()) {
      return 0;
    }
    if (file.isFile()) {
      return file.length();
    }
    long size = 0;
    File[] children = file.listFiles();
    if (children != null) {
      for (File child : children) {
        size += sizeOf(child);
      }
    }
    return size;
  }

  /**
   * Children are deleted first because File.delete fails on a non-empty directory. Failed deletes
   * are ignored, so clearCache still resolves.
   */
  private static void delete(File file) {
    File[] children = file.listFiles();
    if (children != null) {
      for (File child : children) {
        delete(child);
      }
    }
    file.delete();
  }
}
