package com.syrorio.shr.jspcompiler.tag;

import com.syrorio.shr.jspcompiler.InvalidTagLibraryDefinitionException;
import com.syrorio.shr.jspcompiler.JSPCConstants;
import com.syrorio.shr.jspcompiler.JSPCUtil;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.TagVariableInfo;

import org.jdom.Element;

/**
 * Convenience wrapper for <tag> elements found in a TLD
 * Used to get information about tag definitions in a TLD
 */   
public class Tag implements JSPCConstants {

	/**
	 * Reference to the JDOM Element containing this definition
	 */
	private Element   m_element;
	private String     m_tagLibPrefix;
	private TagVariableInfo[] m_vars;
	private TLD       m_tld;
	private TagExtraInfo m_tei;
    private Class m_tagClass;

	/**
	 * Rejects any element not named "tag"; the TLD is kept as given and dereferenced by later
	 * getters.
	 */
	public Tag(Element el, TLD tld) {
		m_element = el;
		m_tld = tld;

		if (!m_element.getName().equals("tag"))
			throw new IllegalArgumentException(
				"Tag objects must be initialized with a tag element not a "
					+ m_element.getName()
					+ " element");
	}
	
	
	public TLD getTLD() {
		return m_tld;
	}
	public String getTagName() {
		String name = null;

		// Tries the lookup with NAMESPACE_12, then with NAMESPACE_11, then the two-argument form;
		// the first non-null result wins, and null means none matched.
		if ((name = TLD.getChildElement(m_element, "name", NAMESPACE_12)) != null)
			return name;

		if ((name = TLD.getChildElement(m_element, "name", NAMESPACE_11)) != null)
			return name;

		if ((name = TLD.getChildElement(m_element, "name")) != null)
			return name;
			
		return null;
	}
	/**
	 * With prefix "c" and name "out" this gives "c:out"; a missing name yields "c:null" from
	 * string concatenation.
	 */
	public String getQualifiedTagName() {
		return getTagLibPrefix() + ":" + getTagName();
	}
	public String getTagClassName() {
		// Hyphenated name with NAMESPACE_12 first, unhyphenated with NAMESPACE_11 only on null;
		// getTagInfo, getTEIClass and getBodyContent follow the same order.
		String tagClass = TLD.getChildElement(
							m_element,
							"tag-class",
							NAMESPACE_12);

		if (tagClass == null) {
			tagClass =
				TLD.getChildElement(m_element, "tagclass", NAMESPACE_11);
		}
		
		return tagClass;
	}
	
	public String getTagInfo() {
		String info = TLD.getChildElement(m_element, "info", NAMESPACE_12);
		if (info == null) {
			info = TLD.getChildElement(m_element, "info", NAMESPACE_11);
		}
		return info;
	}
	
	public String getTagLibPrefix() {
		return m_tld.getPrefix();
	}
	public String getTEIClass() {
		String tagClass =
			TLD.getChildElement(m_element, "tei-class", NAMESPACE_12);

		if (tagClass == null) {
			tagClass =
				TLD.getChildElement(
					m_element,
					"teiclass",
					NAMESPACE_11);
		}
		return tagClass;
	}

	public String getBodyContent() {
		String content =
			TLD.getChildElement(m_element, "body-content", NAMESPACE_12);
		if (content == null) {
			content =
				TLD.getChildElement(m_element, "bodycontent", NAMESPACE_11);
		}
		
		return content;
	}
	
	public Attribute[] getAttributes() {
		List l = TLD.getChildren(m_element, "attribute", NAMESPACE_12);

		if (l == null || l.size() == 0)
			l = TLD.getChildren(m_element, "attribute", NAMESPACE_11);

		if (l.size() == 0)
			return new Attribute[0];

		Element[] el = new Element[l.size()];
		l.toArray(el);

		Attribute[] atts = new Attribute[l.size()];
		
		for (int i = 0; i < el.length; i++) {
			atts[i] = new Attribute(el[i]);
		}

		return atts;
	}
	
	/**
	 * Only the lookup with NAMESPACE_12 is read; no variable elements yields an empty array.
	 */
	private Variable[] _getVariables() {
				
		List l = TLD.getChildren(
					m_element,
					"variable",
					NAMESPACE_12);

		if (l.size() == 0)
			return new Variable[0];

		Element[] el = new Element[l.size()];
		l.toArray(el);

		Variable[] vars = new Variable[l.size()];
		
		for (int i = 0; i < el.length; i++) {
			vars[i] = new Variable(el[i]);
		}

		return vars;
	}
	
	public TagVariableInfo[] getTLDVariables() {
		// Built once and cached; every later call returns the same array instance.
		if (m_vars == null) {
			//temp arraylist to collect variables
			ArrayList vars = new ArrayList();
			
			//Get all Variable objects for this tag
			Variable[] _vars = _getVariables();
			
			for (int i=0; i < _vars.length; i++) {
				vars.add(
					new TagVariableInfo(
						 _vars[i].getNameGiven()
						,_vars[i].getNameFromAttribute()
						,_vars[i].getTagVarClass()
						,_vars[i].getTagVarDeclared()
						,_vars[i].getTagVarScope()
					)
				);	
			}
			m_vars = new TagVariableInfo[vars.size()];
			vars.toArray(m_vars);
		}
		return m_vars;
	}
	
	
	/** 
	 * Loads the tag class for this tag through the context class loader.
	 * @throws ClassNotFoundException 
	 * @throws ClassCastException 
	 * @throws InvalidTagLibraryDefinitionException, if tag class attribute is missing
	 */
	public synchronized Class getTagClass()
	throws
    ClassCastException,
		ClassNotFoundException,
		InstantiationException,
		IllegalAccessException,
		InvalidTagLibraryDefinitionException {
        // A failed load leaves the cache empty, so the next call retries.
        if( m_tagClass != null ) {
            return m_tagClass;
        }
		String tagClassName = getTagClassName();
		if (tagClassName == null)
			throw new InvalidTagLibraryDefinitionException(
				JSPCUtil.getMessage("ERR_TLD_TAG_CLASS", getTagName()),
				getTagName(),
				getTLD().getTagLibLoc());

                // The calling thread's context loader at the first successful call decides the
                // class; later threads get that cached class.
                ClassLoader cl = Thread.currentThread().getContextClassLoader();
		m_tagClass = cl.loadClass(tagClassName);
        return m_tagClass;
	}
	
	/** 
	 * Instantiate the TEI class for this tag.
	 * @throws ClassNotFoundException 
	 * @throws ClassCastException 
	 */
	public TagExtraInfo getTEIClassInstance()
	throws
		ClassCastException,
		ClassNotFoundException,
		InstantiationException,
		IllegalAccessException {
		if (m_tei == null) {
			String tei = getTEIClass(); 

			//Return null if not defined
			if (tei == null)
				return null;
				
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
			// Throws ClassCastException if the named class is not a TagExtraInfo; the instance is
			// then reused for every later call.
			m_tei = (TagExtraInfo) cl.loadClass(tei).newInstance();
		}
		return m_tei;
	}
}
