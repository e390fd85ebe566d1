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
  private static String buildSubDirs(String paramString)
  {
    if ((!StringUtil.isNullOrEmpty(paramString)) && (paramString.length() > 4))
      return paramString.substring(0, 2) + "/" + paramString.substring(2, 4) + "/";
    return null;
  }

  public static String generatePath(String paramString1, String paramString2, String paramString3, String paramString4, int paramInt)
  {
    String str1 = null;
    // The root must end in "/" because the subdirectories are appended to it directly. Any other
    // root gives null.
    if ((!StringUtil.isNullOrEmpty(paramString1)) && (paramString1.endsWith("/")))
    {
      String str2 = "";
      // A mode other than 1 or 2 leaves str2 empty, so null is returned.
      if (paramInt == 1)
      {
        str2 = buildSubDirs(paramString3);
      }
      else if (paramInt == 2)
      {
        if (StringUtil.isNullOrEmpty(paramString3))
          str2 = null;
        else
          str2 = buildSubDirs(HashUtil.hashToHex(paramString3.getBytes()));
      }
      if (!StringUtil.isNullOrEmpty(str2))
      {
        String str3 = paramString1 + str2;
        if (ensureDirectory(str3))
          str1 = str3 + StringUtil.nullAsEmpty(paramString2) + paramString3 + StringUtil.nullAsEmpty(paramString4);
      }
    }
    return str1;
  }

  // Builds the new path and copies a file from the old flat location into it if it is not there yet.
  public static String generateCachedPath(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, int paramInt)
  {
    String str1 = paramString1 + paramString3 + paramString4 + paramString5;
    String str2 = generatePath(paramString2, paramString3, paramString4, paramString5, paramInt);
    if ((!StringUtil.isNullOrEmpty(str1)) && (!StringUtil.isNullOrEmpty(str2)))
    {
      File localFile1 = new File(str2);
      File localFile2 = new File(str1);
      // The old file is copied, not moved, and an existing new file is never overwritten.
      if ((!localFile1.exists()) && (localFile2.exists()))
        FileOperation.copyFile(str1, str2, false);
    }
    else
    {
      str2 = null;
    }
    return str2;
  }

  // Creates the directory with a .nomedia marker file; returns false if no directory is there afterwards.
  private static boolean ensureDirectory(String paramString)
  {
    boolean bool = false;
    try
    {
      File localFile1 = new File(paramString);
      if (!localFile1.exists())
      {
        localFile1.mkdirs();
        // Relies on the path ending in "/". The marker is only made when the directory was new.
        File localFile2 = new File(paramString + ".nomedia");
        if (!localFile2.exists())
        {
          try
          {
            localFile2.createNewFile();
          }
          catch (IOException localIOException)
          {
            localIOException.printStackTrace();
          }
        }
      }
      // True only when a directory exists at the path.
      bool = localFile1.isDirectory();
    }
    catch (Exception localException)
    {
    }
    return bool;
  }
}
