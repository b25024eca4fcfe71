package com.syrorio.shr.jspcompiler.gen;

import java.io.IOException;
import java.io.PrintWriter;

/**
 * This class acts as a go between for the code generation entity and the
 * classes that encapsulate different aspects of the JSP.
 */
public interface CodeGenerationUnit
{
  /**
   * Output this piece of the Java servlet
   * 
   * @param out
   *          Java output stream
   * @throws IOException
   *           on any output errors
   */
  public void generate(PrintWriter out) throws IOException;
}
