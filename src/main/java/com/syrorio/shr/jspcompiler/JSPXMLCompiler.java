package com.syrorio.shr.jspcompiler;

import com.syrorio.rt.util.AgoEditBuffer;
import com.syrorio.shr.jspcompiler.gen.CData;
import com.syrorio.shr.jspcompiler.gen.Declaration;
import com.syrorio.shr.jspcompiler.gen.Expression;
import com.syrorio.shr.jspcompiler.gen.Forward;
import com.syrorio.shr.jspcompiler.gen.GetProperty;
import com.syrorio.shr.jspcompiler.gen.Include;
import com.syrorio.shr.jspcompiler.gen.JSP;
import com.syrorio.shr.jspcompiler.gen.NameValuePair;
import com.syrorio.shr.jspcompiler.gen.Param;
import com.syrorio.shr.jspcompiler.gen.Plugin;
import com.syrorio.shr.jspcompiler.gen.PluginEnd;
import com.syrorio.shr.jspcompiler.gen.Scriptlet;
import com.syrorio.shr.jspcompiler.gen.SetProperty;
import com.syrorio.shr.jspcompiler.gen.TagEnd;
import com.syrorio.shr.jspcompiler.gen.TagStart;
import com.syrorio.shr.jspcompiler.gen.UseBean;
import com.syrorio.shr.jspcompiler.gen.UseBeanEnd;
import com.syrorio.shr.jspcompiler.tag.TLD;
import com.syrorio.shr.jspcompiler.tag.Tag;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.DataConversionException;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.output.XMLOutputter;

public class JSPXMLCompiler extends JSPCompilerBase implements JSPCConstants {

	protected JSPXMLCompiler(File jspBaseDir, ClassLoader loader, List libJarFileNames, JSPCompilerBase base, Document dd) throws JSPCompilerException {
		super(base, jspBaseDir, loader, libJarFileNames, dd);
	}

	/**
	 * Compiles the parsed JSP document and writes the generated code to <code>pw</code>.
	 *
	 * @param doc the parsed JSP document.
	 * @param pw the writer receiving the generated code.
	 * @throws Exception if any errors occured.
	 */
	protected void doCompile(Document doc, PrintWriter pw) throws Exception {
		m_document = doc;
		Element root = m_document.getRootElement();
		setPrintWriter(pw);
		doJsp(root);
		// Code is generated only after the whole tree has been walked.
		getJSP().generate(pw);
		pw.flush();
	}

//Diagnostic functions
	public static void dumpDocument(Document document) {
		try {
			ByteArrayOutputStream bout = new ByteArrayOutputStream(512);
			//Serialize the document
			XMLOutputter xout = new XMLOutputter();
			// Bytes are decoded with the platform default charset. I/O errors are ignored.
			xout.output(document, bout);
			System.out.println(new String(bout.toByteArray()));
		} catch(IOException ex) {
		}
	}

	private void doJsp(Element root) throws Exception {
		if (!root.getName().equals("root")) {
			formatException(root, "ERR_INVALID_NAME", root.getQualifiedName());
		}
		if (root.getNamespacePrefix() == null) {
			formatException(root, "ERR_INVALID_NAME_SPACE");
		}
		if (!root.getNamespacePrefix().equals("jsp")) {
			formatException(root, "ERR_INVALID_NAME", root.getQualifiedName());
		}
//Register the taglibs declared on the root before processing the children
		getTagLibraries(root);
		doElementChildren(root);
	}

	private void doElementChildren(Element el) throws JSPCompilerException {
		List children = el.getChildren();
		for (int i = 0; i < children.size(); i++) {
			doElement((Element) children.get(i));
		}
	}

	private void doUnknownElementChildren(Element el) throws JSPCompilerException {
		List children = el.getChildren();
		for (int i = 0; i < children.size(); i++) {
			doUnknownTag((Element) children.get(i));
		}
	}

	private void doElement(Element el) throws JSPCompilerException {
		// The jsp prefix is tested first. A prefixed element with no registered taglib is written
		// verbatim.
		if (el.getNamespacePrefix().equals("jsp")) {
			doJspImplicitElement(el);
			return;
		}
		//Prefixed elements may be custom tags
		if (el.getNamespacePrefix().trim().length() != 0) {
			if (doCustomTag(el)) {
				return;
			}
		}
		doUnknownTag(el);
	}

	private void doUnknownTag(Element el) throws JSPCompilerException {
		// Writes the element verbatim as template text, with no indent and no added newlines.
		XMLOutputter xmlo = new XMLOutputter("", false);
		StringWriter out = new StringWriter();
		try {
			xmlo.output(el, out);
		} catch(IOException e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
			// Rethrown unchecked because this method only declares JSPCompilerException.
			throw new RuntimeException(e.getMessage());
		}
		getJSP().addCData(new CData(out.getBuffer().toString(), getLineNumber(el), getJSPLocation()));
	}

	private void doCData(Element el) throws JSPCompilerException {
		//Shouldn't have any children
		checkForUnwantedChildren(el);
		//No attributes of interest
		getRequiredAttributes(el, new String[] {});
		// The text is kept untrimmed.
		getJSP().addCData(new CData(el.getText(), getLineNumber(el), getJSPLocation()));
	}

	private boolean isCustomTag(Element el) {
		//Eliminate case where prefix == nothing
		if (el.getNamespacePrefix().trim().length() == 0) {
			return false;
		}
//If the prefix == "jsp", it's a JSP implicit element
		if (el.getNamespacePrefix().equals("jsp")) {
			return false;
		}
//Is a custom tag if a TLD is registered to the prefix
		return getTagLibrary(el.getNamespacePrefix()) != null;
	}

	/**
	 * Returns false when the prefix has no TLD, so the caller writes the element verbatim.
	 */
	private boolean doCustomTag(Element el) throws JSPCompilerException {
//See if it is a preregistered taglib
		TLD tld = getTagLibrary(el.getNamespacePrefix());
		if (tld == null) {
//No? Guess not then
			return false;
		}
//Get the tag
		Tag tag = tld.getTag(el.getName());
		if (tag == null) {
//All registered prefixes should map to a TLD so we can now give a tag not found error
			String vals[] = new String[] {el.getName(), tld.getPrefix(), tld.getTagLibURIFromDD()};
			JSPCUtil.reportMsg(ERROR, "ERR_NO_TAG_IN_TLD", vals, getLineNumber(el), getJSPLocation());
		}
//Get the attributes
		List atts = el.getAttributes();
		NameValuePair nvp[] = new NameValuePair[atts.size()];
		for (int i = 0; i < atts.size(); i++) {
			Attribute att = (Attribute) atts.get(i);
			Expression expr = getExpression(att.getValue(), el);
			// Each attribute carries either a literal, which TagStart quotes, or an expression, never both.
			nvp[i] = new NameValuePair(att.getName(), expr == null ? att.getValue() : null, expr);
		}
//Create our start and end tags and add to the JSP
		String parentTag = "null";
		Element parent = el.getParent();
//Is the parent a custom tag?
		if (isCustomTag(parent)) {
//Check to ensure we have already found the custom tag
			TagStart ts = getCustomTagStart(parent);
			if (ts == null) {
//If this occurs, we have an internal error. We should always have the previous custom element in the TagStart Map
//Otherwise we could have botched the tree in doCustomTag
				throw new IllegalStateException("We should have already found custom tag " + parent.getQualifiedName());
			}
			parentTag = ts.getTagVarName();
		}
		TagStart tagstart = null;
		try {
			tagstart = new TagStart(tag, parentTag, nvp, getLineNumber(el), getJSPLocation(), getJSP());
		} catch(java.lang.ClassNotFoundException cnfe) {
			String[] errs = {tag.getTagClassName(), tag.getTagName(), tag.getTLD().getTagLibLoc()};
			formatException(el, "ERR_LOADING_TAG_CLASS", errs);
		} catch(Exception e) {
			formatException(el, "ERR_TAG_UNKNOWN", el.getName(), e.getMessage());
		}
//Add the tag start even if its creation failed
		getJSP().addTagStart(tagstart);
//Keep track of custom start tag objects in case they are parents for elements below
		addCustomTagStart(el, tagstart);
		doElementChildren(el);
		// The end tag is added after the children so the body output sits between the start and
		// end.
		getJSP().addTagEnd(new TagEnd(tagstart, getLineNumber(el), getJSPLocation()));

		return true;
	}

	/**
	 * Unlike doCompile, this sets no writer and generates nothing. The included content is added
	 * through getJSP().
	 */
	protected void doCompileIncluded(Document doc) throws Exception {
		m_document = doc;
		Element root = m_document.getRootElement();
		doJsp(root);
	}

	private void doJspIncludeDirective(Element el) throws JSPCompilerException {
//Shouldn't have any children
		checkForUnwantedChildren(el);
//There is only one required attribute (key = file)
		String satts[] = {"file"};
		Attribute atts[] = getRequiredAttributes(el, satts);
		try {
			doIncludedCompile(atts[0].getValue());
		} catch(Exception ex) {
			formatException(el, "ERR_NO_INCLUDE", atts[0].getValue(), ex.getMessage());
		}
	}

	private void doUseBean(Element el) throws JSPCompilerException {
//there is one required attribute (id)
		String id = escape(getRequiredAttributeValue(el, "id"));
		String scope = escape(el.getAttributeValue("scope"));
		String beanClass = escape(el.getAttributeValue("class"));
		String beanName = escape(el.getAttributeValue("beanName"));
		String type = escape(el.getAttributeValue("type"));
//Session scoped beans require the page to use a session
		JSP jsp = getJSP();
		// The session setting is checked as it stands at this point in document order.
		if (!jsp.getNeedsSession() && "session".equals(scope)) {
			formatException(el, "ERR_NO_SESSION", id);
		}
//Add the useBean and process all the children
		getJSP().addUseBean(new UseBean(id, scope, getLineNumber(el), beanClass, beanName, type, getJSPLocation()));
		doElementChildren(el);
//Add the end
		getJSP().addUseBeanEnd(new UseBeanEnd());
	}

	private void doPlugin(Element el) throws JSPCompilerException {
		// An empty array, not null, when there is no params child.
		NameValuePair params[] = new NameValuePair[0];
		// params and fallback are looked up in the plugin element's own namespace.
		if (el.getChild("params", el.getNamespace()) != null) {
			params = getParamsAsNVPairs(el.getChild("params", el.getNamespace()));
		}
		Plugin plugin = new Plugin(
				escape(el.getAttributeValue("code")),
				escape(el.getAttributeValue("type")),
				escape(el.getAttributeValue("codebase")),
				escape(el.getAttributeValue("align")),
				escape(el.getAttributeValue("archive")),
				escape(el.getAttributeValue("height")),
				escape(el.getAttributeValue("hspace")),
				escape(el.getAttributeValue("jreversion")),
				escape(el.getAttributeValue("name")),
				escape(el.getAttributeValue("title")),
				escape(el.getAttributeValue("vspace")),
				escape(el.getAttributeValue("width")),
				escape(el.getAttributeValue("nspluginurl")),
				escape(el.getAttributeValue("iepluginurl")),
				params,
				getLineNumber(el),
				getJSPLocation()
		);
		getJSP().addPlugin(plugin);
		if (el.getChild("fallback", el.getNamespace()) != null) {
			doElementChildren(el.getChild("fallback", el.getNamespace()));
		}
		getJSP().addPluginEnd(new PluginEnd(getLineNumber(el), getJSPLocation()));
	}

	private void doJspImplicitElement(Element el) throws JSPCompilerException {
		if (!el.getNamespacePrefix().equals("jsp")) {
			formatException(el, "ERR_INVALID_DEFAULT_NAME_SPACE", el.getQualifiedName());
		}
		// Any name starting with "directive" is routed here; one with no dot, such as
		// "directivepage", ends in an IllegalStateException in doJspDirective.
		if (el.getName().startsWith("directive")) {
			doJspDirective(el);
		} else
		if (el.getName().equals("declaration") || el.getName().equals("scriptlet") || el.getName().equals("expression")) {
			doJspScriptingElement(el);
		} else
		if (el.getName().equals("forward")) {
			doForward(el);
		} else
		if (el.getName().equals("include")) {
			doInclude(el);
		} else
		if (el.getName().equals("getProperty")) {
			doGetProperty(el);
		} else
		if (el.getName().equals("setProperty")) {
			doSetProperty(el);
		} else
		if (el.getName().equals("useBean")) {
			doUseBean(el);
		} else
		if (el.getName().equals("plugin")) {
			doPlugin(el);
		} else
		if (el.getName().equals("cdata")) {
			doCData(el);
		} else
		if (el.getName().equals("text")) {
			doCData(el);
		} else {
			// An unrecognised jsp: element is warned about and then written verbatim.
			formatWarning(el, "WRN_UNKNOWN_IMPLICIT_ACTION", el.getQualifiedName());
			doUnknownTag(el);
		}
	}

	private void doSetProperty(Element el) throws JSPCompilerException {
		checkForUnwantedChildren(el);
//Name and property are the only required attributes, also need to check for param or value
		String name = escape(getRequiredAttributeValue(el, "name"));
		String prop = escape(getRequiredAttributeValue(el, "property"));
		String param = escape(el.getAttributeValue("param"));
		String value = escape(el.getAttributeValue("value"));
		Expression expr = null;
		// param and value are mutually exclusive. A value in "%=...%" form is passed as an
		// expression instead of a literal.
		if (param != null && value != null) {
			formatException(el, "ERR_VALUE_AND_PARAM");
		}
		expr = getExpression(value, el);
		if (expr != null) {
			value = null;
		}

		getJSP().addSetProperty(new SetProperty(name, prop, getLineNumber(el), param, value, expr, getJSPLocation()));
	}

	private boolean isExpression(String s) {
		// Both the "%=" prefix and the "%" suffix are needed; "%=x" alone stays a literal.
		return s != null && s.startsWith("%=") && s.endsWith("%");
	}

	private Expression getExpression(String s, Element el) {
		if (!isExpression(s)) {
			return null;
		}
		// Strips the "%=" prefix and the trailing "%", e.g. "%=user.getName()%" becomes
		// "user.getName()".
		return new Expression(escapeExpr(s.substring(2, s.length() - 1)), getLineNumber(el), getJSPLocation());
	}

	private String getRequiredAttributeValue(Element el, String name) throws JSPCompilerException {
		String val = el.getAttributeValue(name);
		if (val == null) {
			formatException(el, "ERR_MISSING_REQUIRED_ATT", el.getQualifiedName(), name);
		}
		return val;
	}

	private void doGetProperty(Element el) throws JSPCompilerException {
		checkForUnwantedChildren(el);
//Name and property are the only required attributes
		String satts[] = {"name", "property"};
		Attribute atts[] = getRequiredAttributes(el, satts);
		getJSP().addGetProperty(new GetProperty(atts[0].getValue(), atts[1].getValue(), getLineNumber(el), getJSPLocation()));
	}

	private void doForward(Element el) throws JSPCompilerException {
		String uri = el.getAttributeValue("page");
		// A page attribute that is empty or only whitespace counts as missing.
		if (uri == null || uri.trim().length() == 0) {
			formatException(el, "ERR_MISSING_REQUIRED_ATT", el.getQualifiedName(), "page");
		}
//Params are allowed (even if they aren't valid JSP element names)
		Expression expr = getExpression(uri, el);
		getJSP().addForward(new Forward(expr == null ? uri : null, expr, getParams(el, uri.indexOf("?") == -1), getLineNumber(el), getJSPLocation()));
	}

	private void doInclude(Element el) throws JSPCompilerException {
		String uri = el.getAttributeValue("page");
		if (uri == null || uri.trim().length() == 0) {
			formatException(el, "ERR_MISSING_REQUIRED_ATT", el.getQualifiedName(), "page");
		}
//Params are allowed (even if they aren't valid JSP element names)
		Expression expr = getExpression(uri, el);
		// flush defaults to false when the attribute is absent.
		boolean flush = false;
		Attribute aFlush = el.getAttribute("flush");
		try {
			if (aFlush != null) {
				flush = aFlush.getBooleanValue();
			}
		} catch(DataConversionException dce) {
			String vals[] = new String[] {aFlush.getValue(), aFlush.getName(), el.getQualifiedName()};
			formatException(el, "ERR_INVALID_TRUE_FALSE_ATTRIBUTE_VALUE", vals);
		}
		getJSP().addInclude(new Include(expr == null ? uri : null, expr, flush, getParams(el, uri.indexOf("?") == -1), getLineNumber(el), getJSPLocation()));
	}

	private Param[] getParams(Element el, boolean first) throws JSPCompilerException {
		ArrayList params = new ArrayList();
		List children = el.getChildren();
		for (int i = 0; i < children.size(); i++) {
			Element child = (Element) children.get(i);
			if (child.getName().equals("param")) {
				Attribute[] atts = validateParam(child);
				// Only the "%=" prefix is tested here, and escapeParam strips the prefix and
				// suffix independently, so "%=n" and "n%" both become "n".
				boolean nameExp = atts[0].getValue().startsWith("%=");
				boolean valuExp = atts[1].getValue().startsWith("%=");

				params.add(new Param(escapeParam(escape(atts[0].getValue())), escapeParam(escape(atts[1].getValue())), first, getLineNumber(child), getJSPLocation(), nameExp, valuExp));
				// Only the first param can get first=true, and only when the page URI has no "?".
				first = false;
			} else {
				//issue warning for anything other than param or text
				if (!child.getName().equals("text")) {
					formatWarning(el, "WRN_UNKNOWN_CHILD", el.getQualifiedName(), child.getQualifiedName());
				}
			}
		}
		Param[] ret = new Param[params.size()];
		params.toArray(ret);
		return ret;
	}

	private String escapeParam(String param) {
		if (param.startsWith("%=")) {
			param = param.substring(2);
		}
		if (param.endsWith("%")) {
			param = param.substring(0, param.length() - 1);
		}
		return param;
	}

	private NameValuePair[] getParamsAsNVPairs(Element el) throws JSPCompilerException {
		ArrayList params = new ArrayList();
		List children = el.getChildren();
		for (int i = 0; i < children.size(); i++) {
			Element child = (Element) children.get(i);
			if (child.getName().equals("param")) {
				Attribute[] atts = validateParam(child);
				params.add(new NameValuePair(escape(atts[0].getValue()), escape(atts[1].getValue()), null));
			} else {
				//issue warning for anything other than param or text
				if (!child.getName().equals("text")) {
					formatWarning(el, "WRN_UNKNOWN_CHILD", el.getQualifiedName(), child.getQualifiedName());
				}
			}
		}
		NameValuePair[] ret = new NameValuePair[params.size()];
		params.toArray(ret);
		return ret;
	}

	private void checkForUnwantedChildren(Element el) throws JSPCompilerException {
		// Only a warning; processing continues.
		if (el.getChildren().size() != 0) {
			formatWarning(el, "WRN_UNKNOWN_CHILD", el.getQualifiedName(), el.getQualifiedName());
		}
	}

	private Attribute[] validateParam(Element el) throws JSPCompilerException {
		checkForUnwantedChildren(el);
//A param requires both a "name" and a "value" attribute
		String atts[] = {"name", "value"};
		return getRequiredAttributes(el, atts);
	}

	/**
	 * The result follows the order of atts. An entry stays null if its attribute is missing.
	 */
	private Attribute[] getRequiredAttributes(Element el, String atts[]) throws JSPCompilerException {
		Attribute[] rets = new Attribute[atts.length];
		for (int i = 0; i < atts.length; i++) {
			rets[i] = el.getAttribute(atts[i]);
			if (rets[i] == null) {
				formatException(el, "ERR_MISSING_REQUIRED_ATT", el.getQualifiedName(), atts[i]);
			}
		}
		// Required attributes are always checked. Unknown attributes only cause warnings when
		// warnings are enabled.
		if (shouldIssueWarnings()) {
			List latts = el.getAttributes();
			for (int i = 0; i < latts.size(); i++) {
				String name = ((Attribute) latts.get(i)).getName();
				//Skip the internal line number attribute
				if (!name.equals("_ag_line")) {
					int j = 0;
					for (; j < atts.length; j++) {
						if (name.equals(atts[j])) {
							break;
						}
					}
					if (j == atts.length) {
						formatWarning(el, "WRN_UNKNOWN_ATTRIBUTE", name, el.getQualifiedName());
					}
				}
			}
		}
		return rets;
	}

	private void doJspScriptingElement(Element el) throws JSPCompilerException {
		if (el.getName().equals("declaration")) {
			// Declaration and expression text is trimmed. Scriptlet text is passed as written.
			getJSP().addDeclaration(new Declaration(el.getTextTrim(), getLineNumber(el), getJSPLocation()));
		} else
		if (el.getName().equals("scriptlet")) {
			getJSP().addScriptlet(new Scriptlet(el.getText(), getLineNumber(el), getJSPLocation()));
		} else
		if (el.getName().equals("expression")) {
			getJSP().addExpression(new Expression(el.getTextTrim(), getLineNumber(el), getJSPLocation()));
		}
		checkForUnwantedChildren(el);
	}

	private void doJspDirective(Element el) throws JSPCompilerException {
		if (el.getName().indexOf(".") != -1 && el.getName().startsWith("directive")) {
			// Skips "directive." (10 characters), so "directive.page" gives "page".
			String name = el.getName().substring("directive".length() + 1);
			if (name.equals("page")) {
				doJspPageDirective(el);
			} else
			if (name.equals("include")) {
				doJspIncludeDirective(el);
			} else {
				formatWarning(el, "WRN_UNKNOWN_IMPLICIT_ACTION", el.getQualifiedName());
				doUnknownTag(el);
			}
		} else {
			throw new IllegalStateException("Unable to do JSP directive if the element is not a directive" + el.getName());
		}
	}

	private void doJspPageDirective(Element el) throws JSPCompilerException {
		List atts = el.getAttributes();
		for (int i = 0; i < atts.size(); i++) {
			Attribute cur = (Attribute) atts.get(i);
			getJSP().doPageDirectiveAttribute(cur.getName(), cur.getValue(), getLineNumber(el));
		}
	}

	private void getTagLibraries(Element root) throws Exception {
		List list = root.getAdditionalNamespaces();
		for (int i = 0; i < list.size(); i++) {
			Namespace ns = (Namespace) list.get(i);
			// The jsp prefix is never loaded as a TLD. A prefix that is already registered is not
			// loaded again, so the first registration wins.
			if (!ns.getPrefix().equals("jsp") && getTagLibrary(ns.getPrefix()) == null) {
				addTLD(new TLD(getDeploymentDescriptor(), ns.getURI(), ns.getPrefix(), this));
			}
		}
	}

	/*
	 * Turns the escaped sequences %\> and <\% back into %> and <%, then escapes backslashes and
	 * double quotes so the value can be placed inside a Java string literal.
	 */
	public static String escape(String code) {
		if (code == null) {
			return null;
		}
		AgoEditBuffer c = new AgoEditBuffer(code);
		c.replace("%\\>", "%>");
		c.replace("<\\%", "<%");
		// Backslashes are doubled before quotes are escaped, so the backslash added before each
		// quote is not doubled again: a"b\c becomes a\"b\\c.
		c.replace("\\", "\\\\");
		c.replace("\"", "\\\"");
		return c.toString();
	}

	//Unescape stuff within the quotes of a Java Expression
	public static String escapeExpr(String code) {
		if (code == null) {
			return null;
		}
		AgoEditBuffer c = new AgoEditBuffer(code);
		// This reverses quote and backslash escaping inside an expression, e.g. x.equals(\"a\")
		// becomes x.equals("a").
		c.replace("\\\'", "'");
		c.replace("\\\"", "\"");
		c.replace("\\\\", "\\");
		c.replace("%\\>", "%>");
		c.replace("<\\%", "<%");
		return c.toString();
	}
}
