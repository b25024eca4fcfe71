package com.syrorio.shr.jspcompiler.gen;

import com.syrorio.shr.jspcompiler.JSPCUtil;

import java.io.IOException;
import java.io.PrintWriter;

/**
 * This class represents the getting a bean property in the JSP page. The class
 * will generated this in Java code using AgoJspHelper.getBeanProperty()
 */
public class GetProperty
  implements CodeGenerationUnit
{
  private String m_name;
  private String m_property;
  private String m_source;
  private int    m_line;

  /**
   * Construct a GetProperty object.
   * 
   * @param name
   *          Name of the bean to get the property from
   * @param property
   *          The name of the property
   * @param line
   *          The line number
   * @param source
   *          The source info
   */
  public GetProperty(String name, String property, int line, String source)
  {
    m_name = name;
    m_property = property;
    m_source = source;
    m_line = line;
  }

  public void generate(PrintWriter out) throws IOException
  {
    out.print(JSPCUtil.getMessage("COMMENT_GET_PROPERTY"));
    out.print(m_source);
    out.print(JSPCUtil.getMessage("COMMENT_LINE_NUMBER"));
    out.println(m_line);

    // The bean is looked up by name with findAttribute, which searches page, request, session and
    // application scope in that order. Name and property are written between quotes as given, so
    // they must not contain quotes or backslashes.
    out.print("out.print(AgoJspHelper.getBeanProperty(");
    out.print("pageContext.findAttribute(\"");
    out.print(m_name);
    out.print("\"), \"");
    out.print(m_property);
    out.println("\"));");
  }
}
