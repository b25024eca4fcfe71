package com.syrorio.shr.jspcompiler.gen;

import java.io.IOException;
import java.io.PrintWriter;

/**
 * This class encapsulates a package statement.  It only
 * holds the package name and outputs it in the following
 * statement:
 * <code>package <this.name>;</code>
 */
public class PackageStmt implements CodeGenerationUnit
{
  private String m_code;

  public PackageStmt(String pkgname, int line)
  {
    // The trailing comment records the JSP line, so line 3 gives "package p; //line: 3".
    m_code = "package " + pkgname + "; //line: "+line;
  }

  public void generate(PrintWriter out) throws IOException
  {
    out.println(m_code);
  }
}
