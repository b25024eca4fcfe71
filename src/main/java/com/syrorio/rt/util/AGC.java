package com.syrorio.rt.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The application's settings: its root folder, named by the system property ag.root, and the
 * properties file ag.ini in that folder.
 */
public class AGC
{
  public static String getApplicationRoot()
  {
    return System.getProperty("ag.root");
  }

  /**
   * Returns the value of key in ag.ini, or null when it is not there.
   */
  public static String getStringFromIni(String key) throws IOException
  {
    if (getApplicationRoot() == null)
      throw new IOException("ag.root is not set");
    Properties ini = new Properties();
    InputStream in = new FileInputStream(new File(getApplicationRoot(), "ag.ini"));
    try
    {
      ini.load(in);
    }
    finally
    {
      in.close();
    }
    return ini.getProperty(key);
  }
}
