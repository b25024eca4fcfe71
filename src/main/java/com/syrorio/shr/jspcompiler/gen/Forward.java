package com.syrorio.shr.jspcompiler.gen;

import com.syrorio.shr.jspcompiler.JSPCUtil;

import java.io.IOException;
import java.io.PrintWriter;

/**
 * This class represents the <jsp:forward> action in the JSP page. The class
 * will generated this in Java code using pageContext.forward(url)
 */
public class Forward
  implements CodeGenerationUnit
{
  private String m_uri;
  private String m_source;
  private Param[] m_params;
  private int m_line;
  private Expression m_expr;

  /**
   * Construct a Forward object.
   * 
   * @param forwardURI
   *          The URI of where to forward to
   * @param expr
   *          A runtime expression for the URI, or null
   * @param params
   *          The parameters to forward with
   * @param line
   *          The line number of the action in the JSP page
   * @param source
   *          The source information of the action in the JSP page
   */
  public Forward(String forwardURI, Expression expr, Param[] params, int line,
                 String source)
  {
    m_uri = forwardURI;
    m_expr = expr;
    m_params = params;
    m_source = source;
    m_line = line;
  }

  public void generate(PrintWriter out) throws IOException
  {
    out.print(JSPCUtil.getMessage("COMMENT_FORWARD"));
    out.print(m_source);
    out.print(JSPCUtil.getMessage("COMMENT_LINE_NUMBER"));
    out.println(m_line);

    // The if(true) block keeps the generated return from making the code after the forward
    // unreachable, which Java rejects at compile time.
    out.println("if(true){");
    // Buffered output is discarded before forwarding.
    out.println("out.clear();");
    out.print("pageContext.forward(");
    if (m_expr == null)
    {
      out.print("\"");
      out.print(m_uri);
      out.print("\" ");
    }
    else
      m_expr.generateNoWrapper(out);
      
    // Each param's output is joined to the URI with +, inside the one forward argument. params
    // must not be null; an empty array adds nothing.
    for(int i=0; i<m_params.length; i++)
    {
        out.print(" + ");
        m_params[i].generate(out);
    }
    out.println(");");
    out.println("return;");
    out.println("}");
  }
}
