/*
 * Wraps one tag library descriptor attribute element and reads its name, required flag, type and
 * rtexprvalue text through TLD's static lookup helpers. getAttributeExtraInfo combines those four
 * readers into a TagAttributeInfo.
 */
package com.syrorio.shr.jspcompiler.tag;

import com.syrorio.shr.jspcompiler.JSPCConstants;

import javax.servlet.jsp.tagext.TagAttributeInfo;

import org.jdom.Element;

/**
 *  Wraps an <code>attribute</code> element of a tag library descriptor.
 */
public class Attribute implements JSPCConstants
{
	private Element m_element;
	private TagAttributeInfo m_attInfo;

	public Attribute(Element el)
	{
		m_element = el;
		// A null element fails here with NullPointerException instead of the
		// IllegalArgumentException.
		if (!m_element.getName().equals("attribute"))
		{
			throw new IllegalArgumentException("Attributes objects must be initialized with a attribute element not a "+ m_element.getName() + " element");
		}
	}

	/**
	 * Return a <code>TagAttributeInfo</code> object.
	 *
	 */
	public TagAttributeInfo getAttributeExtraInfo()
	{
		// Built on the first call and reused after that.
		if (m_attInfo==null)
		{
			m_attInfo = new TagAttributeInfo(
				this.getAttrName(),
				this.getAttrRequired(),
				this.getAttrType(),
				this.getAttrRTExpr());
		}
		return m_attInfo;
	}

	public String getAttrName()
	{
		String attrName = null;

		// Try JSP 1.2
		attrName = TLD.getChildElement(m_element, "name", NAMESPACE_12);
		// The first match wins, in the order JSP 1.2 namespace, then JSP 1.1, then no namespace.
		// If none match, the method returns null.
		if (attrName != null)
		{
			return attrName;
		}

		// Try JSP 1.1
		attrName = TLD.getChildElement(m_element, "name", NAMESPACE_11);
		if (attrName != null)
		{
			return attrName;
		}

		// Try without namespace
		attrName = TLD.getChildElement(m_element, "name");
		if (attrName != null)
		{
			return attrName;
		}
			
		return null;
	}

	public boolean getAttrRequired()
	{
		// A missing element gives false. Only the exact untrimmed text "true" or "yes" gives true,
		// so "True" gives false.
		return TLD.getBooleanChildElement(m_element, "required");
	}

	public boolean getAttrRTExpr()
	{
		return TLD.getBooleanChildElement(m_element, "rtexprvalue");
	}

	public String getAttrType()
	{
		// Looks only for a type element with no namespace, so a namespaced type element gives
		// null.
		return TLD.getChildElement(m_element, "type");
	}
}
