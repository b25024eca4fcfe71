package com.syrorio.shr.jspcompiler.gen;

import com.syrorio.shr.jspcompiler.JSPCUtil;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.io.StringReader;

/**
 * This class represents a JSP declaration directive
 * 
 * A declaration is of the form <%! ...%>
 */
public class Declaration implements CodeGenerationUnit
{
  /** The code for this declaration */
  private String m_code;
  /** Source information */
  private String m_source;
  /**
   * Starting line number in the original JSP file 
   * for this declaration */
  private int    m_line;


  /**
   * Construct a new Declaration object
   * 
   * @param code
   *          The declaration code
   * @param startline
   *          Starting line number
   * @param source
   *          Source information
   */
  public Declaration(String code, int startline, String source)
  {
    m_line = startline;
    m_code = code;

    m_source = source;
  }

  /**
   * Output this declaration, line by line, with line number comments
   * 
   * @param out
   *          Java output stream
   * @throws IOException
   *           on any output errors
   */
  public void generate(PrintWriter out) throws IOException
  {
    out.println(JSPCUtil.getMessage("COMMENT_DECLARATION") + m_source);
    // Each line of code is written with the line-number message appended, counting up from m_line.
    // A declaration at line 10 spanning three lines is tagged 10, 11 and 12.
    LineNumberReader lnr = new LineNumberReader(new StringReader(m_code));

    String line = null;
    int linenum = m_line;
    // readLine accepts LF, CR or CRLF as a line end. Empty code writes only the header line.
    while ( (line = lnr.readLine()) != null)
    {
      out.print(line);
      out.println(JSPCUtil.getMessage("COMMENT_LINE_NUMBER") + linenum);
      ++linenum;
    }
  }

}
