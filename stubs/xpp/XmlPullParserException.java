/*
 * Stand-in for the XmlPullParserException of XML Pull Parser 1, which no package registry serves:
 * thrown by the stand-in XmlPullParser for input that is not well-formed XML.
 */
package xpp;

public class XmlPullParserException extends Exception
{
  public XmlPullParserException(String msg)
  {
    super(msg);
  }
}
