package com.syrorio.rt.util;

/**
 * An editable text buffer.
 */
public class AgoEditBuffer
{
  private StringBuffer m_buf;

  public AgoEditBuffer(String text)
  {
    m_buf = new StringBuffer(text);
  }

  /**
   * Replaces every occurrence of find, left to right. The search goes on after the inserted text,
   * so replacing "\\" with "\\\\" doubles each backslash once.
   */
  public void replace(String find, String replace)
  {
    if (find.length() == 0)
      return;
    int pos = m_buf.indexOf(find);
    while (pos != -1)
    {
      m_buf.replace(pos, pos + find.length(), replace);
      pos = m_buf.indexOf(find, pos + replace.length());
    }
  }

  public String toString()
  {
    return m_buf.toString();
  }
}
