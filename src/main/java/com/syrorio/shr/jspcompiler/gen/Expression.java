package com.syrorio.shr.jspcompiler.gen;

import com.syrorio.shr.jspcompiler.JSPCUtil;

import java.io.IOException;
import java.io.PrintWriter;

/**
 * This class encapsulates an expression in the JSP page. It would be sent to
 * output immediately as "out.print(expr)"
 */
public class Expression implements CodeGenerationUnit
{
  private String m_code;
  private String m_source;
  private int    m_line;

  /**
   * The Constructor
   * 
   * @param code
   *          The Expression string
   * @param line
   *          The Starting line number
   * @param source
   *          Source info
   */
  public Expression(String code, int line, String source)
  {
    m_code = code;
    m_line = line;
    m_source = source;
  }

  /**
   * Writes the code as given, with no escaping or wrapper, so Forward and Include can place it
   * inside their own calls. It must be a Java expression.
   */
  public void generateNoWrapper(PrintWriter out) throws IOException
  {
    out.print(m_code);
  }


  public void generate(PrintWriter out) throws IOException
  {
    out.println(JSPCUtil.getMessage("COMMENT_EXPRESSION") + m_source);
    out.print("out.print(");
    generateNoWrapper(out);
    out.println("); "+JSPCUtil.getMessage("COMMENT_LINE_NUMBER") + m_line);
  }
}
