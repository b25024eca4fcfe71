/*
 * Stand-in for the StartTag of XML Pull Parser 1, which no package registry serves: the name of a
 * start tag as written, filled by the stand-in XmlPullParser.
 */
package xpp;

public class StartTag
{
  private String m_qName;

  void setQName(String qName)
  {
    m_qName = qName;
  }

  public String getQName()
  {
    return m_qName;
  }
}
