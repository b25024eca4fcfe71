/*
 * Stand-in for the XmlPullParser of XML Pull Parser 1, which no package registry serves. It holds
 * only what JSPCUtil.isXMLBased calls and hands the parsing on to the JDK's StAX parser, which
 * here never reads a DTD or any other external resource.
 */
package xpp;

import java.io.ByteArrayInputStream;
import java.io.Reader;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class XmlPullParser
{
  private XMLStreamReader m_reader;

  public void setInput(Reader in) throws XmlPullParserException
  {
    XMLInputFactory factory = XMLInputFactory.newInstance();
    factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
    factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
    factory.setXMLResolver((publicId, systemId, baseURI, namespace) -> new ByteArrayInputStream(new byte[0]));
    try
    {
      m_reader = factory.createXMLStreamReader(in);
    }
    catch (XMLStreamException ex)
    {
      throw new XmlPullParserException(ex.getMessage());
    }
  }

  /**
   * Moves to the next event: 1 at the end of the document, 2 at a start tag, 0 for anything else.
   */
  public byte next() throws XmlPullParserException
  {
    try
    {
      switch (m_reader.next())
      {
        case XMLStreamConstants.END_DOCUMENT:
          return 1;
        case XMLStreamConstants.START_ELEMENT:
          return 2;
        default:
          return 0;
      }
    }
    catch (XMLStreamException ex)
    {
      throw new XmlPullParserException(ex.getMessage());
    }
  }

  /**
   * Fills tag with the start tag the parser stands on.
   */
  public void readStartTag(StartTag tag)
  {
    String prefix = m_reader.getPrefix();
    String local = m_reader.getLocalName();
    tag.setQName(prefix == null || prefix.length() == 0 ? local : prefix + ":" + local);
  }
}
