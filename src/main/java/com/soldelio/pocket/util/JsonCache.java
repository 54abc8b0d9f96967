/*
 * Caches lists as JSON files in the app's cache directory, one file per key named key.json.
 * saveList writes through writeJson using the shared Gson from AppUtil, or deletes the file for an
 * empty list. loadList rebuilds the element type as List<cls> with ParameterizedTypeImpl and reads
 * it back through readJson. Failures are reported as false or null rather than thrown, and an
 * empty list and a missing file both load as null.
 */
package com.soldelio.pocket.util;

import android.content.Context;
import android.text.TextUtils;

import com.soldelio.pocket.base.AppUtil;
import com.soldelio.pocket.common.log.FileUtils;
import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.$Gson$Types;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

public final class JsonCache {
  private static long shortExpiryMillis;
  private static long longExpiryMillis;

  static {
    // 1000 * 60 * 5 gives 300,000 ms, which is five minutes; the value below is 3,600,000 ms,
    // which is one hour.
    shortExpiryMillis = 1000 * 60 * 5L;
    longExpiryMillis = 1000 * 60 * 60L;
  }

  public static <T> boolean saveList(Context context, String key, List<T> list) {
    if (context == null || list == null) {
      return false;
    }
    // The key goes into the file name as it is, so "orders" maps to <cacheDir>/orders.json.
    File cacheFile = new File(context.getCacheDir() + "/" + key + ".json");
    // An empty list is stored as no file at all. The call succeeds if the file is already gone or
    // was deleted.
    if (list.size() == 0) {
      if (!cacheFile.exists() || cacheFile.delete()) {
        return true;
      }
      return false;
    }
    try {
      // FileWriter truncates an existing file, so the new JSON fully replaces the old contents.
      if ((cacheFile.exists() || cacheFile.createNewFile())
          && writeJson(cacheFile, list)) {
        return true;
      }
      return false;
    } catch (Exception exception) {
      exception.printStackTrace();
      return false;
    }
  }

  private static <T> boolean writeJson(File file, List<T> list) {
    boolean writeSuccess = false;
    Writer writer = null;
    try {
      writer = new FileWriter(file);
      Gson gson = AppUtil.getGson();
      if (list != null) {
        // The runtime class is used as the type, so for an ArrayList each element is written
        // according to its own runtime class.
        gson.toJson(list, list.getClass(), writer);
      } else {
        gson.toJson(JsonNull.INSTANCE, writer);
      }
      writeSuccess = true;
    } catch (Exception exception) {
      exception.printStackTrace();
      writeSuccess = false;
    } finally {
      // Closing in finally flushes the written JSON and runs on both the success and failure
      // paths.
      FileUtils.closeQuietly(writer);
    }
    return writeSuccess;
  }

  public static <T> T loadList(Context context, String key, Class cls) {
    if (cls == null || TextUtils.isEmpty(key)) {
      return null;
    }
    // For a cls of Foo this asks Gson for List<Foo>, so each element is parsed as a Foo instead of
    // a generic map.
    return readJson(context, key,
        $Gson$Types.canonicalize(new ParameterizedTypeImpl(List
        .class, cls)));
  }

  private static <T> T readJson(Context context, String key, Type type) {
    if (type == null || context == null) {
      return null;
    }
    File cacheFile = new File(context.getCacheDir() + "/" + key + ".json");
    T t = null;
    if (!cacheFile.exists()) {
      return null;
    }
    Reader reader = null;
    try {
      reader = new FileReader(cacheFile);
      // A read or parse error is logged and leaves t null, so callers see the same null as for a
      // missing file.
      t = AppUtil.getGson().fromJson(reader, type);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      FileUtils.closeQuietly(reader);
    }
    return t;
  }

  /**
   * A minimal ParameterizedType for a raw type plus its arguments, used to give Gson a generic
   * type built at runtime. It compares equal to any ParameterizedType with the same raw type and
   * arguments.
   */
  static final class ParameterizedTypeImpl
      implements Serializable, ParameterizedType {
    private final Type ownerType;
    private final Type rawType;
    private final Type[] typeArguments;
    public ParameterizedTypeImpl(Type rawType,
         Type... typeArguments) {
      // rawType must be a Class, otherwise this cast throws. Nested classes are accepted only if
      // they are static.
      boolean isStaticOrTopLevelClass
          = Modifier.isStatic(((Class<?>) rawType).getModifiers());
      $Gson$Preconditions.checkArgument(isStaticOrTopLevelClass
          || ((Class<?>) rawType).getEnclosingClass() == null);
      // ownerType is always null here.
      this.ownerType = null;
      this.rawType = $Gson$Types.canonicalize(rawType);
      // The array is cloned so later changes to the caller's array cannot alter this type. Each
      // argument must be non-null and is canonicalized.
      this.typeArguments = typeArguments.clone();
      for (int t = 0; t < this.typeArguments.length; t++) {
        $Gson$Preconditions.checkNotNull(this.typeArguments[t]);
        this.typeArguments[t] = $Gson$Types.canonicalize(this.typeArguments[t]);
      }
    }

    @Override
    public final Type[] getActualTypeArguments() {
      // Returns a copy so callers cannot change the stored arguments.
      return typeArguments.clone();
    }

    @Override
    public final Type getRawType() {
      return rawType;
    }

    @Override
    public final Type getOwnerType() {
      return ownerType;
    }

    @Override
    public final boolean equals(Object obj) {
      return obj instanceof ParameterizedType
          && $Gson$Types.equals(this, (ParameterizedType) obj);
    }

    @Override
    public final int hashCode() {
      // Combines the arguments, raw type and owner into one hash; ownerType is null here and
      // contributes 0.
      return Arrays.hashCode(typeArguments)
          ^ rawType.hashCode()
          ^ (ownerType != null
          ? ownerType.hashCode() : 0);
    }

    @Override
    public final String toString() {
      // Reserves about 30 characters per type name, for example 60 for a raw type with one
      // argument.
      StringBuilder stringBuilder
          = new StringBuilder((1 + typeArguments.length) * 30);
      stringBuilder.append($Gson$Types.typeToString(rawType));
      if (typeArguments.length == 0) {
        return stringBuilder.toString();
      }
      // With one argument this produces text such as java.util.List<Foo>; further arguments are
      // separated by ", ".
      stringBuilder.append("<")
          .append($Gson$Types.typeToString(typeArguments[0]));
      for (int i = 1; i < typeArguments.length; i++) {
        stringBuilder.append(", ")
            .append($Gson$Types.typeToString(typeArguments[i]));
      }
      return stringBuilder.append(">").toString();
    }
  }
}
