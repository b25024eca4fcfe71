/*
 * Wraps one JDOM "variable" element from a TLD and reads its children with the NAMESPACE_12
 * lookup, filling defaults where a child is absent. Tag.getTLDVariables passes each getter's
 * result into a TagVariableInfo, so the defaults here become the compiled tag variable's settings.
 */
package com.syrorio.shr.jspcompiler.tag;

import com.syrorio.shr.jspcompiler.JSPCConstants;

import javax.servlet.jsp.tagext.VariableInfo;

import org.jdom.Element;

public class Variable implements JSPCConstants {
	/**
	 * Reference to the JDOM Element containing this definition
	 */
	private Element   m_element;

	public Variable(Element el) {
		m_element = el;
		if (!m_element.getName().equals("variable"))
			throw new IllegalArgumentException(
				"Variable objects must be initialized with a variable element not a "
					+ m_element.getName()
					+ " element");
	}

	public String getNameGiven() {
		return TLD.getChildElement(m_element, "name-given", NAMESPACE_12);
	}

	public String getNameFromAttribute() {
		return TLD.getChildElement(m_element, "name-from-attribute", NAMESPACE_12);
	}

	public String getTagVarClass() {
		String s = TLD.getChildElement(m_element,"class", NAMESPACE_12);

		 //Default to java.lang.String when no class is given.
		if ((s == null) || (s.trim().length() == 0)) {
			s = "java.lang.String";
		}

		return s;
	}

	public boolean getTagVarDeclared() {
		// Unlike the other getters, this lookup passes no namespace.
		return TLD.getBooleanChildElement(m_element,"declare", true); //the Default is TRUE

	}

	public int getTagVarScope() {
		String s = TLD.getChildElement(m_element,"scope", NAMESPACE_12);
		// Missing or blank scope becomes NESTED, and any other unmatched text, such as "nested",
		// also falls through to NESTED below.
		if ((s == null) || (s.trim().length() == 0)) {
			s = "NESTED"; //default
		}

		//set numeric value as per constants defined in VariableInfo
		if (s.equals("NESTED")) {
			return VariableInfo.NESTED;
		}
		else if (s.equals("AT_BEGIN")) { 
			return VariableInfo.AT_BEGIN;
		}
		else if (s.equals("AT_END")) { 
			return VariableInfo.AT_END;
		}

		return VariableInfo.NESTED;
	}

}
