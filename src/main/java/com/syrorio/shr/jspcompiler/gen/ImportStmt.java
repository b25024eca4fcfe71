package com.syrorio.shr.jspcompiler.gen;

import java.io.IOException;
import java.io.PrintWriter;

/**
 * This class handles the Java import statement.
 */
public class ImportStmt implements CodeGenerationUnit
{
  /** The name of the imported class */
  private String m_import;

  /**
   * Construct an new import object
   * 
   * @param importstmt
   *          The full class name in the import statement
   */
  public ImportStmt(String importstmt)
  {
    m_import = importstmt;
  }

  /**
   * The name is written as given, followed by a semicolon, so it must carry no semicolon or import
   * keyword itself.
   */
  public void generate(PrintWriter out) throws IOException
  {
    out.print("import ");
    out.print(m_import);
    out.println(";");
  }
}
