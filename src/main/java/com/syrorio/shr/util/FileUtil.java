package com.syrorio.shr.util;

import java.io.File;
import java.io.IOException;

public class FileUtil
{
  /**
   * Returns the path of file relative to parent, such as "pages/a.jsp", in the platform's
   * separators. Throws IOException when file does not lie under parent.
   * @param withParentName when true, the path starts with the parent folder's own name
   */
  public static String getParentRelativePath(File parent, File file, boolean withParentName)
    throws IOException
  {
    String base = parent.getCanonicalPath();
    String path = file.getCanonicalPath();
    if (!path.startsWith(base + File.separator))
      throw new IOException(file + " is not under " + parent);
    String relative = path.substring(base.length() + 1);
    return withParentName ? new File(base).getName() + File.separator + relative : relative;
  }
}
