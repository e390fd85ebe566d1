package com.tencent.mm.sdk.platformtools;

import com.tencent.mm.algorithm.HashUtil;
import java.io.File;
import java.io.IOException;

public class FilePathGenerator
{
  public static final int MODE_PLAIN = 1;
  public static final int MODE_HASHED = 2;
  public static final String SEPARATOR = "/";
  public static final String NOMEDIA_FILE = ".nomedia";

  // Turns "abcdef..." into "ab/cd/", or null when the name is too short.
  private static String buildSubDirs(String name)
  {
    if ((!StringUtil.isNullOrEmpty(name)) && (name.length() > 4))
      return name.substring(0, 2) + "/" + name.substring(2, 4) + "/";
    return null;
  }

  public static String generatePath(String root, String prefix, String name, String suffix, int mode)
  {
    String path = null;
    // The root must end in "/" because the subdirectories are appended to it directly. Any other
    // root gives null.
    if ((!StringUtil.isNullOrEmpty(root)) && (root.endsWith("/")))
    {
      String subDirs = "";
      // A mode other than 1 or 2 leaves subDirs empty, so null is returned.
      if (mode == MODE_PLAIN)
      {
        subDirs = buildSubDirs(name);
      }
      else if (mode == MODE_HASHED)
      {
        if (StringUtil.isNullOrEmpty(name))
          subDirs = null;
        else
          subDirs = buildSubDirs(HashUtil.hashToHex(name.getBytes()));
      }
      if (!StringUtil.isNullOrEmpty(subDirs))
      {
        String dir = root + subDirs;
        if (ensureDirectory(dir))
          path = dir + StringUtil.nullAsEmpty(prefix) + name + StringUtil.nullAsEmpty(suffix);
      }
    }
    return path;
  }

  // Builds the new path and copies a file from the old flat location into it if it is not there yet.
  public static String generateCachedPath(String oldRoot, String root, String prefix, String name, String suffix, int mode)
  {
    String oldPath = oldRoot + prefix + name + suffix;
    String path = generatePath(root, prefix, name, suffix, mode);
    if ((!StringUtil.isNullOrEmpty(oldPath)) && (!StringUtil.isNullOrEmpty(path)))
    {
      File newFile = new File(path);
      File oldFile = new File(oldPath);
      // The old file is copied, not moved, and an existing new file is never overwritten.
      if ((!newFile.exists()) && (oldFile.exists()))
        FileOperation.copyFile(oldPath, path, false);
    }
    else
    {
      path = null;
    }
    return path;
  }

  // Creates the directory with a .nomedia marker file; returns false if no directory is there afterwards.
  private static boolean ensureDirectory(String dir)
  {
    boolean exists = false;
    try
    {
      File dirFile = new File(dir);
      if (!dirFile.exists())
      {
        dirFile.mkdirs();
        // Relies on the path ending in "/". The marker is only made when the directory was new.
        File noMedia = new File(dir + ".nomedia");
        if (!noMedia.exists())
        {
          try
          {
            noMedia.createNewFile();
          }
          catch (IOException e)
          {
            e.printStackTrace();
          }
        }
      }
      // True only when a directory exists at the path.
      exists = dirFile.isDirectory();
    }
    catch (Exception e)
    {
    }
    return exists;
  }
}
