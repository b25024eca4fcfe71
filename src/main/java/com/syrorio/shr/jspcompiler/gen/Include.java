package com.syrorio.shr.jspcompiler.gen;

import com.syrorio.shr.jspcompiler.JSPCUtil;

import java.io.IOException;
import java.io.PrintWriter;

/**
 * This class represents the <jsp:include> action in the JSP page. The class
 * will generated this in Java code using pageContext.include()
 */
public class Include
  implements CodeGenerationUnit
{

  /** The JSP page to include in the generated servlet */
  private String m_page;

  private String m_source;

  private boolean m_shouldFlush;
  private Param[] m_params;
  private int m_line;
  private Expression m_expr;

  public Include(String page, Expression expr, boolean flush, Param[] params, int line,
                 String source)
  {
    m_page = page;
    m_expr = expr;
    m_shouldFlush = flush;
    m_params = params;
    m_source = source;
    m_line = line;
  }

  public void generate(PrintWriter out) throws IOException
  {
    // generate comments for debugging
    out.print(JSPCUtil.getMessage("COMMENT_INCLUDE"));
    out.print(m_source);
    out.print(JSPCUtil.getMessage("COMMENT_LINE_NUMBER"));
    out.println(m_line);

    // BodyContent cannot be flushed, because its flush always throws, so the flush is skipped
    // inside a tag body.
    if (m_shouldFlush)
      out.println("if (!(out instanceof BodyContent)) out.flush();");
      
    out.print("pageContext.include(");

    if (m_expr == null)
    {
      out.print("\"");
      out.print(m_page);
      out.print("\" ");
    }
    else
      m_expr.generateNoWrapper(out);

    // Each param's output is appended to the page with +, inside the one include argument. params
    // must not be null.
    for (int i=0; i<m_params.length; i++)
    {
        out.print(" + ");
        m_params[i].generate(out);
    }
    
    out.print(");");
  }
}
