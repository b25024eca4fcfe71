package com.syrorio.shr.jspcompiler.gen;

import com.syrorio.shr.jspcompiler.JSPCConstants;
import com.syrorio.shr.jspcompiler.JSPCUtil;

import java.io.IOException;
import java.io.PrintWriter;

/**
 * This class represents a CDATA section in the JSP page. It is basically a
 * piece of text or sequence of characters that will simply be outputted.
 */
public class CData
  implements CodeGenerationUnit, JSPCConstants
{

  /** The data stored verbatim */
  private String m_data;
  /** Source file information for the CDATA */
  private String m_source;
  /** Starting line number of the CDATA */
  private int    m_line;

  /**
   * Construct a CData object
   * @param data The CDATA itself
   * @param startline The starting line number of the CDATA
   * @param source The source information for the CDATA
   */
  public CData(String data, int startline, String source)
  {
    m_line   = startline;
    // Backslashes are doubled before quotes are escaped. In the other order, the backslash added
    // for each quote would itself be doubled and end the Java literal early.
    m_data   = JSPCUtil.replace(data, "\\", "\\\\");
    m_data   = JSPCUtil.replace(m_data, "\"", "\\\"");
    m_source = source;
  }

  public void generate(PrintWriter out) throws IOException
  {
    if (m_data == null) 
        return;
    // Line breaks are written as the escape \n between lines, and after the last line only if the
    // data ended with a newline: "a", LF, "b" gives a\nb; with a trailing LF it gives a\nb\n.
    boolean hasEOL = false;
    if (m_data.endsWith("\n"))
        hasEOL = true;
    
    // Ascertain that the string escape all the newlines
    // otherwise we are going to get too many 
    // carridge returns in the pages which makes a mess of the output

    CDataTokenizer cdt = new CDataTokenizer(m_data);
    
    out.print(JSPCUtil.getMessage("COMMENT_CDATA"));
    out.print(" ");
    out.print(m_source);
    out.print(", ");
    out.print(JSPCUtil.getMessage("LINE_NUMBER"));
    out.print(" ");
    out.println(m_line);
    
    StringBuffer buf = new StringBuffer();
     
    while(cdt.hasMoreTokens()) 
    {
        String line = cdt.nextToken();
        buf.append(line);              // append the line
        if (!hasEOL && !cdt.hasMoreTokens())
            continue;
        buf.append("\\n");
    }

    out.println("out.write(\"" + buf.toString() + "\");");
  }
  
  /**
   * Returns the CDATA.
   */
  public String toString() {
    return m_data;
  }

}
