/*
 * Parses the token stream of a JSP page with two tokens of lookahead and builds a JDOM Document
 * that mirrors the page as text, scripting, directive, standard-action and custom-action elements.
 * jsp() is the entry point: it creates the root and calls contents(), which loops over constructs
 * and dispatches to one rule per construct, recursing into contents() for action bodies. m_element
 * is the shared insertion point: rules that open an element assign it and restore its parent when
 * they finish, while addElement only appends to it. Tree-building steps run only when
 * inputState.guessing is zero, so syntactic predicates can trial-parse and rewind without leaving
 * elements behind; pushes onto m_namespaces are the one step not guarded this way. Prefixes
 * collected in m_uriMap decide whether a prefixed tag becomes a namespaced custom-action element
 * or is copied through as text, and the declared charsets are checked against the reader's
 * charset.
 */
package com.syrorio.shr.parser;

import antlr.LLkParser;
import antlr.NoViableAltException;
import antlr.ParserSharedInputState;
import antlr.RecognitionException;
import antlr.SemanticException;
import antlr.Token;
import antlr.TokenBuffer;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.TokenStreamIOException;
import antlr.TokenStreamRecognitionException;
import antlr.collections.impl.BitSet;

import com.syrorio.shr.jspcompiler.JSPCompilerBase;
import com.syrorio.shr.jspcompiler.TLDDeclarationNotFoundException;
import com.syrorio.shr.jspcompiler.tag.TLD;
import com.syrorio.shr.jspcompiler.tag.Tag;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.jdom.Attribute;
import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Extends ANTLR's LLkParser and implements the lexer's token-type interface, so constants such as
 * TAG, CUSTOM_ACTION and the LITERAL_ types resolve directly. The fields carry state from one rule
 * to the next, so the rule methods depend on being driven from jsp() on the same instance.
 */
public class JspCompilerRecognizer extends LLkParser
	implements JspParameterLexerTokenTypes
 {

	/**
	 * Created by jsp(); taglib_directive adds namespace declarations to its root element, so it
	 * must exist before any directive is parsed.
	 */
	private Document m_document;
	/**
	 * Current parent for new content. addElement appends here; opening rules replace it with their
	 * new element and set it back to getParent() once their closing token is matched.
	 */
	private Element m_element;
	/**
	 * Set at most once, by a pageEncoding attribute; a second one raises a RecognitionException.
	 * When present it takes precedence over m_contentTypeCharset in checkCharacterEncoding.
	 */
	private String m_pageEncodingCharset = null;
	/**
	 * Text after the first '=' of a contentType value that mentions charset; a later page
	 * directive's contentType replaces it.
	 */
	private String m_contentTypeCharset  = null;
	/**
	 * Charset the page is actually being read with, as given to setCharacterEncoding; the declared
	 * charset must equal it exactly, case included.
	 */
	private String m_readerCharset = "ISO-8859-1";
	/**
	 * Prefix to URI mappings. A prefix present here with a non-null URI makes prefix:name tags
	 * parse as custom actions rather than copied text.
	 */
	Map m_uriMap = new HashMap();
	/**
	 * Handed to each TLD constructed in custom_action.
	 */
	Document m_deploymentDesc = null;
	/**
	 * Queried for an existing TLD and given new ones in custom_action; it is used without a null
	 * check, so it must be set before parsing a page that uses a declared custom action.
	 */
	JSPCompilerBase m_compiler = null;

	/**
	 * Holds the ATTR texts pushed by namespace_specification_attr; contents pops one after each
	 * content_tag chosen by the namespace-specification predicate, and isXMLNSTag searches it.
	 */
	Stack m_namespaces = new Stack();

	/**
	 * Merges into the existing map instead of replacing it, so earlier prefixes stay unless uriMap
	 * redefines them.
	 */
	public void setUriMap( Map uriMap )
	{
		m_uriMap.putAll( uriMap );
	}

	/**
	 * Returns the live map, which also holds prefixes added by taglib directives during the parse.
	 */
	public Map getUriMap()
	{
		return m_uriMap;
	}

	public void setDeploymentDescriptor( Document dd )
	{
		m_deploymentDesc = dd;
	}

	public void setJSPCompiler( JSPCompilerBase compiler )
	{
		m_compiler = compiler;
	}

	/**
	 * Must be called before jsp() for the charset check to compare against the real reader
	 * charset; otherwise ISO-8859-1 is assumed.
	 */
	public void setCharacterEncoding( String charset )
	{
		m_readerCharset = charset;
	}


	/**
	 * Null until jsp() has run outside a guess.
	 */
	public Document getDocument()
	{
		return(m_document);
	}

	/**
	 * Resolves the declared charset as pageEncoding, else the contentType charset, else
	 * ISO-8859-1, and throws when it differs from m_readerCharset. Example: contentType charset
	 * UTF-8, no pageEncoding and a reader set to ISO-8859-1 gives UTF-8, which does not match, so
	 * the exception carries UTF-8 as the charset to use.
	 */
	private void checkCharacterEncoding() throws BadCharacterEncodingException
	{
		String charset = m_contentTypeCharset;
		if( charset == null )
		{
			charset = "ISO-8859-1";
		}
		if( m_pageEncodingCharset != null )
		{
			charset = m_pageEncodingCharset;
		}
		if( !charset.equals( m_readerCharset ) )
		{
			throw new BadCharacterEncodingException("Unable to read file using the encoding " +
				m_readerCharset + ". Please use the correct encoding.", charset);
		}
	}


	/**
	 * Creates an element named s in the jsp namespace, records the token's source line in an
	 * _ag_line attribute, adds val as text when non-null and appends it to m_element. m_element
	 * itself does not move; callers that need nesting assign the returned element.
	 */
	private Element addElement( String s, Token t, String val )
	{
		Element e = new Element( s, getJSPNamespace() );
		e.setAttribute(new Attribute("_ag_line", "" + t.getLine()));
		if ( val!=null )
			  e.addContent(val);
		m_element.addContent( e );
		return(e);
	}

	/**
	 * Root, directives, standard actions and copied text all use this jsp-prefixed namespace; only
	 * custom-action elements use a taglib namespace.
	 */
	private final Namespace getJSPNamespace()
	{
		return(Namespace.getNamespace("jsp", "http://java.sun.com/jsp_1_2"));
	}

	/**
	 * Sets attribute t on the current element from the unquoted value token. A name already
	 * present raises a RecognitionException at t's position; for example a second id in one
	 * useBean tag fails at that second id.
	 */
	private void setAttribute( Token t, Token val ) throws RecognitionException
	{
		String attrName = t.getText();

		if( m_element.getAttribute( attrName ) != null )
			throw new RecognitionException ( "Illegal duplicate attribute '" + attrName + "'", getFilename(), t.getLine(), t.getColumn() );
		m_element.setAttribute( new Attribute( attrName, unQuote( val.getText() ) ) );
	}

	/**
	 * Page imports accumulate into a single comma-separated attribute instead of being rejected as
	 * duplicates. Example: import "java.util.*" then import "java.io.*" leaves the value
	 * java.util.*,java.io.*.
	 */
	private void addImport( Token t, Token val )
	{
		String im = m_element.getAttributeValue( t.getText() );

		if ( im==null )
			im = "";
		// A comma goes in only when earlier text exists, so the first import has no leading
		// separator.
		if ( im.length()>0 )
			im += ",";
		im += unQuote( val.getText() );

		m_element.setAttribute( t.getText(), im );
	}

	/**
	 * True when the text before the first colon equals an entry on m_namespaces; text without a
	 * colon is never matched.
	 */
	private boolean isXMLNSTag( String val )
	{
		int idx = val.indexOf(':');

		if ( idx == -1 )
			return(false);

		String prefix = val.substring(0,idx);

		// Stack.search returns -1 only when no element equals prefix.
		return m_namespaces.search(prefix) != -1;
	}

	/**
	 * True when the text before the first colon has a non-null URI in m_uriMap, as filled by
	 * setUriMap or a taglib directive.
	 */
	private boolean isCustomAction( String val )
	{
		int idx = val.indexOf(':');

		if ( idx == -1 )
			return(false);

		String prefix = val.substring(0,idx);

		return m_uriMap.get(prefix) != null;
	}

	/**
	 * Drops the first and last characters and resolves backslash escapes by copying the character
	 * after each backslash. Example: the six characters "a\"b" with their outer quotes yield a"b;
	 * at i=2 the backslash is skipped and the quote at i=3 is kept. Input needs at least two
	 * characters.
	 */
	private String unQuote(String string)
	{
		int len = string.length();
		StringBuffer out = new StringBuffer(len-2);

		for ( int i=1 ; i<len -1 ; i++ )
	  {
			char c = string.charAt( i );

			if ( c == '\\' )
				c = string.charAt( ++i );

			out.append(c);
		}

		return out.toString();
	}
/**
 * The protected constructors let a subclass pick the lookahead depth k; each installs _tokenNames
 * so tokens can be named in error reports.
 */
protected JspCompilerRecognizer(TokenBuffer tokenBuf, int k) {
  super(tokenBuf,k);
  tokenNames = _tokenNames;
}

/**
 * The public constructors fix lookahead at two, which the LA(2) tests in contents, content_tag and
 * custom_action rely on.
 */
public JspCompilerRecognizer(TokenBuffer tokenBuf) {
  this(tokenBuf,2);
}

protected JspCompilerRecognizer(TokenStream lexer, int k) {
  super(lexer,k);
  tokenNames = _tokenNames;
}

public JspCompilerRecognizer(TokenStream lexer) {
  this(lexer,2);
}

/**
 * Shares input state with another parser, again with two tokens of lookahead.
 */
public JspCompilerRecognizer(ParserSharedInputState state) {
  super(state,2);
  tokenNames = _tokenNames;
}

	/**
	 * Entry rule: builds the document shell, parses the whole page, requires end of input, then
	 * checks the declared charset. Tree building and the final check happen only outside a guess.
	 */
	public final void jsp() throws RecognitionException, TokenStreamException,Exception {

		try {      // for error handling

			if ( inputState.guessing==0 )
			{
				// The root element and the DocType share the jsp:root name; m_element starts at
				// the root so top-level content lands there.
				DocType dt = new DocType( "jsp:root", "http://java.sun.com/dtd/jsp_1_2", "http://java.sun.com/dtd/jsp_1_2.dtd");
				m_element = new Element( "root", getJSPNamespace() );
				m_element.addNamespaceDeclaration( getJSPNamespace() );
				m_document = new Document( m_element, dt );
			}
			// contents returns at the first token that starts no construct; match(EOF) then
			// rejects any leftover token.
			contents();
			match(EOF);
			// Checked again at the end because a charset from contentType alone is not checked
			// while parsing; only pageEncoding triggers an early check.
			if ( inputState.guessing==0 )
				checkCharacterEncoding();
		}
		catch ( TokenStreamRecognitionException ex )
		{
			// Outside a guess the wrapped RecognitionException is thrown, so callers see the parse
			// error itself with its position.
			if (inputState.guessing==0)
				throw ex.recog;
			else
			  throw ex;
		}
		catch ( TokenStreamIOException ex )
		{
			if (inputState.guessing==0 )
			{
				// Before the read failure is rethrown, the charset declared so far is compared
				// with the reader charset, so a mismatch is reported as
				// BadCharacterEncodingException ahead of the IOException.
				checkCharacterEncoding();
				throw ex.io;
			}
			else
			  throw ex;
		}
	}

	/**
	 * Loops over page constructs until LA(1) cannot start one, then returns to the caller, which
	 * matches EOF or the closing tag of an enclosing action. Single-token constructs are decided
	 * on LA(1); tags need LA(2) and, for custom actions, syntactic predicates.
	 */
	public final void contents() throws RecognitionException, TokenStreamException,Exception {

		Token  c = null;
		Token  d = null;
		Token  e = null;
		Token  s = null;

		{
			_loop3:
			do {
				switch ( LA(1)) {
				case CONTENT:
				{
					c = LT(1);
					match(CONTENT);
					if ( inputState.guessing==0 )
					{
						// Text and scripting tokens become leaf jsp elements whose content is the
						// raw token text.
						addElement( "text", c, c.getText() );
					}
					break;
				}
				case DECLARATION:
				{
					d = LT(1);
					match(DECLARATION);
					if ( inputState.guessing==0 )
					{
						addElement( "declaration", d, d.getText() );
					}
					break;
				}
				case EXPRESSION:
				{
					e = LT(1);
					match(EXPRESSION);
					if ( inputState.guessing==0 )
					{
						addElement( "expression", e, e.getText() );
					}
					break;
				}
				case SCRIPTLET:
				{
					s = LT(1);
					match(SCRIPTLET);
					if ( inputState.guessing==0 )
					{
						addElement( "scriptlet", s, s.getText() );
					}
					break;
				}
				case JSP_COMMENT:
				{
					// JSP comments are consumed and leave nothing in the tree.
					match(JSP_COMMENT);
					break;
				}
				case PAGE_DIRECTIVE:
				{
					page_directive();
					break;
				}
				case TAGLIB_DIRECTIVE:
				{
					taglib_directive();
					break;
				}
				case INCLUDE_DIRECTIVE:
				{
					include_directive();
					break;
				}
				default:
					// TAG alone does not tell which action follows, so the second token picks the
					// standard action.
					if ((LA(1)==TAG) && (LA(2)==JSP_USEBEAN)) {
						jsp_usebean();
					}
					else if ((LA(1)==TAG) && (LA(2)==JSP_SETPROPERTY)) {
						jsp_setproperty();
					}
					else if ((LA(1)==TAG) && (LA(2)==JSP_GETPROPERTY)) {
						jsp_getproperty();
					}
					else if ((LA(1)==TAG) && (LA(2)==JSP_INCLUDE)) {
						jsp_include();
					}
					else if ((LA(1)==TAG) && (LA(2)==JSP_FORWARD)) {
						jsp_forward();
					}
					else if ((LA(1)==TAG) && (LA(2)==JSP_PLUGIN)) {
						jsp_plugin();
					}
					else if ((LA(1)==TAG) && (LA(2)==JSP_PARAM)) {
						jsp_param();
					}
					else if ((LA(1)==TAG) && (LA(2)==JSP_PARAMS)) {
						jsp_params();
					}
					else if ((LA(1)==TAG) && (LA(2)==JSP_FALLBACK)) {
						jsp_fallback();
					}
					else if ((LA(1)==TAG) && (LA(2)==CUSTOM_ACTION)) {
						// A TAG plus CUSTOM_ACTION is tried against three predicates in order,
						// each rewound after the trial: a tag carrying a namespace specification,
						// a tag whose prefix is on m_namespaces, and a tag whose prefix is not a
						// registered taglib. The first success copies the tag as text through
						// content_tag; if all fail, custom_action parses it as a taglib element.
						boolean synPredMatched5 = false;
						if ((LA(1)==TAG) && (LA(2)==CUSTOM_ACTION)) {
							int _m5 = mark();
							synPredMatched5 = true;
							// Raising guessing suppresses tree building while the predicate runs;
							// mark and rewind restore the token position whether it succeeds or
							// fails.
							inputState.guessing++;
							try {
								{
									namespace_specification_prefix();
								}
							}
							catch (RecognitionException pe) {
								synPredMatched5 = false;
							}
							rewind(_m5);
							inputState.guessing--;
						}
						if ( synPredMatched5 ) {
							content_tag();
							if ( inputState.guessing==0 )
							{
								// The namespace-specification predicate left its ATTR text on
								// m_namespaces, because that push is not guarded by guessing;
								// popping here removes it once the tag has been copied.
								m_namespaces.pop();
							}
						}
						else {
							boolean synPredMatched7 = false;
							if ((LA(1)==TAG) && (LA(2)==CUSTOM_ACTION)) {
								int _m7 = mark();
								synPredMatched7 = true;
								inputState.guessing++;
								try {
									{
										namespace_tag_usage_prefix();
									}
								}
								catch (RecognitionException pe) {
									synPredMatched7 = false;
								}
								rewind(_m7);
								inputState.guessing--;
							}
							if ( synPredMatched7 ) {
								content_tag();
							}
							else {
								boolean synPredMatched9 = false;
								if ((LA(1)==TAG) && (LA(2)==CUSTOM_ACTION)) {
									int _m9 = mark();
									synPredMatched9 = true;
									inputState.guessing++;
									try {
										{
											non_custom_action();
										}
									}
									catch (RecognitionException pe) {
										synPredMatched9 = false;
									}
									rewind(_m9);
									inputState.guessing--;
								}
								if ( synPredMatched9 ) {
									content_tag();
								}
								else if ((LA(1)==TAG) && (LA(2)==CUSTOM_ACTION)) {
									// Only reached when the prefix is registered in m_uriMap,
									// since otherwise the non_custom_action predicate would have
									// succeeded.
									custom_action();
								}
								else {
									// Falling out of the loop hands control back to the caller,
									// which expects EOF or a closing tag.
									break _loop3;
								}
							}
						}
					}
					else {
						break _loop3;
					}
				}
			} while (true);
		}
	}

	/**
	 * Opens a directive.page element, reads attributes in any order until the closing directive
	 * token, then returns m_element to its parent. Repeating an attribute other than import fails
	 * in setAttribute.
	 */
	public final void page_directive() throws RecognitionException, TokenStreamException {

		Token  pd = null;

		pd = LT(1);
		match(PAGE_DIRECTIVE);
		if ( inputState.guessing==0 )
		{
			m_element = addElement( "directive.page", pd, null);
		}
		// Validates that the next token is whitespace, an attribute keyword or the closing token
		// before the attribute loop starts.
		switch ( LA(1)) {
		case WS:
		{
			match(WS);
			break;
		}
		case CLOSE_DIRECTIVE_TAG:
		case LITERAL_language:
		case LITERAL_extends:
		case LITERAL_import:
		case LITERAL_session:
		case LITERAL_buffer:
		case LITERAL_autoFlush:
		case LITERAL_isThreadSafe:
		case LITERAL_info:
		case LITERAL_errorPage:
		case LITERAL_isErrorPage:
		case LITERAL_contentType:
		case LITERAL_pageEncoding:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		{
			_loop12:
			do {
				switch ( LA(1)) {
				case LITERAL_language:
				{
					language_attr();
					break;
				}
				case LITERAL_extends:
				{
					extends_attr();
					break;
				}
				case LITERAL_import:
				{
					// Passing false routes import through addImport, so several imports merge into
					// one attribute.
					import_attr(false);
					break;
				}
				case LITERAL_session:
				{
					session_attr();
					break;
				}
				case LITERAL_buffer:
				{
					buffer_attr();
					break;
				}
				case LITERAL_autoFlush:
				{
					autoflush_attr();
					break;
				}
				case LITERAL_isThreadSafe:
				{
					isthreadsafe_attr();
					break;
				}
				case LITERAL_info:
				{
					info_attr();
					break;
				}
				case LITERAL_errorPage:
				{
					errorpage_attr();
					break;
				}
				case LITERAL_isErrorPage:
				{
					iserrorpage_attr();
					break;
				}
				case LITERAL_contentType:
				{
					Token ct = contenttype_attr();
					if ( inputState.guessing==0 )
					{
						// Extracts the charset from the contentType value. Example: text/html;
						// charset=UTF-8 has '=' at index 18, so the charset becomes UTF-8; a value
						// mentioning charset without '=' is rejected as a bad contentType.
						String ctValue = unQuote(ct.getText());
						if (ctValue.indexOf("charset") != -1)
						{
							int charsetLoc = ctValue.indexOf('=');
							if (charsetLoc == -1)
							{
								throw new RecognitionException("Bad contentType", getFilename(), ct.getLine(), ct.getColumn());
							}
							m_contentTypeCharset = ctValue.substring(charsetLoc+1);
						}
					}
					break;
				}
				case LITERAL_pageEncoding:
				{
					Token pe = pageencoding_attr();
					if ( inputState.guessing==0 )
					{
						// pageEncoding may appear only once; the first value is checked against
						// the reader charset immediately, so a mismatch is reported at this
						// directive.
						if (m_pageEncodingCharset == null)
						{
							m_pageEncodingCharset = unQuote(pe.getText());
							checkCharacterEncoding();
						}
						else
							throw new RecognitionException("More than one pageEncoding attribute", getFilename(), pe.getLine(), pe.getColumn());
					}
					break;
				}
				default:
				{
					break _loop12;
				}
				}
			} while (true);
		}
		// The closing token is required; an unrecognised attribute keyword ends the loop and fails
		// here.
		match(CLOSE_DIRECTIVE_TAG);
		if ( inputState.guessing==0 )
		{
			m_element = m_element.getParent();
		}
	}

	/**
	 * Reads uri and prefix attributes, each accepted once and in either order, then registers the
	 * pair. It adds no element to the tree; its effect is the new m_uriMap entry and the namespace
	 * declaration on the root.
	 */
	public final void taglib_directive() throws RecognitionException, TokenStreamException {

		Token  t = null;
		Token u = null; Token p = null;

		try {      // for error handling
			t = LT(1);
			match(TAGLIB_DIRECTIVE);
			switch ( LA(1)) {
			case WS:
			{
				match(WS);
				break;
			}
			case LITERAL_uri:
			case LITERAL_prefix:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			{
				int _cnt30=0;
				_loop30:
				do {
					// The null checks stop a second uri or prefix from being taken; a repeat ends
					// the loop and then fails at the closing-token match.
					if ((LA(1)==LITERAL_uri) && (u==null)) {
						u = uri_attr_taglib();
					}
					else if ((LA(1)==LITERAL_prefix) && (p==null)) {
						p = prefix_attr_taglib();
					}
					else {
						// At least one attribute is required before the loop may stop.
						if ( _cnt30>=1 ) { break _loop30; } else {throw new NoViableAltException(LT(1), getFilename());}
					}

					_cnt30++;
				} while (true);
			}
			match(CLOSE_DIRECTIVE_TAG);
			// Both attributes must be present; the SemanticException is turned into a
			// RecognitionException at the directive token below.
			if (!( u != null && p != null ))
			  throw new SemanticException("u != null && p != null");
			if (inputState.guessing == 0) {

				String prefix = unQuote(p.getText());
				String uri = unQuote(u.getText());
				Namespace ns = Namespace.getNamespace(prefix, uri);

				// From here on, tags with this prefix parse as custom actions, and the prefix is
				// declared on the root so serialised custom elements can refer to it.
				m_uriMap.put(prefix, uri);
				m_document.getRootElement().addNamespaceDeclaration(ns);

			}
		}
		catch (SemanticException ex) {
			if (inputState.guessing==0) {
				throw new RecognitionException( "Bad taglib directive", getFilename(), t.getLine(), t.getColumn() );
			} else {
				throw ex;
			}
		}
	}

	/**
	 * Opens a directive.include element holding exactly one file attribute, then returns m_element
	 * to its parent.
	 */
	public final void include_directive() throws RecognitionException, TokenStreamException {

		Token  id = null;

		id = LT(1);
		match(INCLUDE_DIRECTIVE);
		if ( inputState.guessing==0 )
		{
			m_element = addElement( "directive.include", id, null);
		}
		switch ( LA(1)) {
		case WS:
		{
			match(WS);
			break;
		}
		case LITERAL_file:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		file_attr();
		match(CLOSE_DIRECTIVE_TAG);
		if ( inputState.guessing==0 )
		{
			m_element = m_element.getParent();
		}
	}

	/**
	 * Opens a useBean element, takes one or more of id, scope, class, beanName and type in any
	 * order, then accepts either the form without a body or a body parsed by contents followed by
	 * the matching close tag. m_element is restored only after the close, so body content nests
	 * inside the element.
	 */
	public final void jsp_usebean() throws RecognitionException, TokenStreamException,Exception {

		Token  j = null;

		match(TAG);
		j = LT(1);
		match(JSP_USEBEAN);
		if ( inputState.guessing==0 )
		{
			m_element = addElement( "useBean", j, null);
		}
		switch ( LA(1)) {
		case WS:
		{
			match(WS);
			break;
		}
		case LITERAL_id:
		case LITERAL_scope:
		case LITERAL_class:
		case LITERAL_beanName:
		case LITERAL_type:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		{
			// The counter forces at least one attribute; any other token ends the loop once one
			// has been read.
			int _cnt41=0;
			_loop41:
			do {
				switch ( LA(1)) {
				case LITERAL_id:
				{
					id_attr();
					break;
				}
				case LITERAL_scope:
				{
					scope_attr();
					break;
				}
				case LITERAL_class:
				{
					class_attr();
					break;
				}
				case LITERAL_beanName:
				{
					beanname_attr();
					break;
				}
				case LITERAL_type:
				{
					type_attr();
					break;
				}
				default:
				{
					if ( _cnt41>=1 ) { break _loop41; } else {throw new NoViableAltException(LT(1), getFilename());}
				}
				}
				_cnt41++;
			} while (true);
		}
		// CLOSE_END_TAG ends the action with no body; END_TAG starts a body that must be closed by
		// CLOSE_TAG, the same action token, optional whitespace and END_TAG.
		switch ( LA(1)) {
		case CLOSE_END_TAG:
		{
			match(CLOSE_END_TAG);
			break;
		}
		case END_TAG:
		{
			match(END_TAG);
			// Body content is parsed recursively, so scripting and nested actions inside the
			// action become children of its element.
			contents();
			match(CLOSE_TAG);
			match(JSP_USEBEAN);
			switch ( LA(1)) {
			case WS:
			{
				match(WS);
				break;
			}
			case END_TAG:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			match(END_TAG);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		if ( inputState.guessing==0 )
		{
			m_element = m_element.getParent();
		}
	}

	/**
	 * Same shape as jsp_usebean for setProperty with the name, property, param and value
	 * attributes, at least one required.
	 */
	public final void jsp_setproperty() throws RecognitionException, TokenStreamException,Exception {

		Token  j = null;

		match(TAG);
		j = LT(1);
		match(JSP_SETPROPERTY);
		if ( inputState.guessing==0 )
		{
			m_element = addElement( "setProperty", j, null);
		}
		switch ( LA(1)) {
		case WS:
		{
			match(WS);
			break;
		}
		case LITERAL_name:
		case LITERAL_property:
		case LITERAL_param:
		case LITERAL_value:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		{
			int _cnt53=0;
			_loop53:
			do {
				switch ( LA(1)) {
				case LITERAL_name:
				{
					name_attr();
					break;
				}
				case LITERAL_property:
				{
					property_attr();
					break;
				}
				case LITERAL_param:
				{
					param_attr();
					break;
				}
				case LITERAL_value:
				{
					value_attr();
					break;
				}
				default:
				{
					if ( _cnt53>=1 ) { break _loop53; } else {throw new NoViableAltException(LT(1), getFilename());}
				}
				}
				_cnt53++;
			} while (true);
		}
		switch ( LA(1)) {
		case CLOSE_END_TAG:
		{
			match(CLOSE_END_TAG);
			break;
		}
		case END_TAG:
		{
			match(END_TAG);
			contents();
			match(CLOSE_TAG);
			match(JSP_SETPROPERTY);
			switch ( LA(1)) {
			case WS:
			{
				match(WS);
				break;
			}
			case END_TAG:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			match(END_TAG);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		if ( inputState.guessing==0 )
		{
			m_element = m_element.getParent();
		}
	}

	/**
	 * Same shape for getProperty, accepting one or more name and property attributes.
	 */
	public final void jsp_getproperty() throws RecognitionException, TokenStreamException,Exception {

		Token  j = null;

		match(TAG);
		j = LT(1);
		match(JSP_GETPROPERTY);
		if ( inputState.guessing==0 )
		{
			m_element = addElement( "getProperty", j, null);
		}
		switch ( LA(1)) {
		case WS:
		{
			match(WS);
			break;
		}
		case LITERAL_name:
		case LITERAL_property:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		{
			int _cnt64=0;
			_loop64:
			do {
				switch ( LA(1)) {
				case LITERAL_name:
				{
					name_attr();
					break;
				}
				case LITERAL_property:
				{
					property_attr();
					break;
				}
				default:
				{
					if ( _cnt64>=1 ) { break _loop64; } else {throw new NoViableAltException(LT(1), getFilename());}
				}
				}
				_cnt64++;
			} while (true);
		}
		switch ( LA(1)) {
		case CLOSE_END_TAG:
		{
			match(CLOSE_END_TAG);
			break;
		}
		case END_TAG:
		{
			match(END_TAG);
			contents();
			match(CLOSE_TAG);
			match(JSP_GETPROPERTY);
			switch ( LA(1)) {
			case WS:
			{
				match(WS);
				break;
			}
			case END_TAG:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			match(END_TAG);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		if ( inputState.guessing==0 )
		{
			m_element = m_element.getParent();
		}
	}

	/**
	 * Same shape for include, accepting one or more page and flush attributes.
	 */
	public final void jsp_include() throws RecognitionException, TokenStreamException,Exception {

		Token  j = null;

		match(TAG);
		j = LT(1);
		match(JSP_INCLUDE);
		if ( inputState.guessing==0 )
		{
			m_element = addElement( "include", j, null);
		}
		switch ( LA(1)) {
		case WS:
		{
			match(WS);
			break;
		}
		case LITERAL_page:
		case LITERAL_flush:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		{
			int _cnt71=0;
			_loop71:
			do {
				switch ( LA(1)) {
				case LITERAL_page:
				{
					page_attr();
					break;
				}
				case LITERAL_flush:
				{
					flush_attr();
					break;
				}
				default:
				{
					if ( _cnt71>=1 ) { break _loop71; } else {throw new NoViableAltException(LT(1), getFilename());}
				}
				}
				_cnt71++;
			} while (true);
		}
		switch ( LA(1)) {
		case CLOSE_END_TAG:
		{
			match(CLOSE_END_TAG);
			break;
		}
		case END_TAG:
		{
			match(END_TAG);
			contents();
			match(CLOSE_TAG);
			match(JSP_INCLUDE);
			switch ( LA(1)) {
			case WS:
			{
				match(WS);
				break;
			}
			case END_TAG:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			match(END_TAG);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		if ( inputState.guessing==0 )
		{
			m_element = m_element.getParent();
		}
	}

	/**
	 * Same shape for forward, except that exactly one page attribute is required.
	 */
	public final void jsp_forward() throws RecognitionException, TokenStreamException,Exception {

		Token  j = null;

		match(TAG);
		j = LT(1);
		match(JSP_FORWARD);
		if ( inputState.guessing==0 )
		{
			m_element = addElement( "forward", j, null);
		}
		switch ( LA(1)) {
		case WS:
		{
			match(WS);
			break;
		}
		case LITERAL_page:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		// A single page_attr call, so a second attribute of any kind fails at the closing-form
		// switch.
		page_attr();
		switch ( LA(1)) {
		case CLOSE_END_TAG:
		{
			match(CLOSE_END_TAG);
			break;
		}
		case END_TAG:
		{
			match(END_TAG);
			contents();
			match(CLOSE_TAG);
			match(JSP_FORWARD);
			switch ( LA(1)) {
			case WS:
			{
				match(WS);
				break;
			}
			case END_TAG:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			match(END_TAG);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		if ( inputState.guessing==0 )
		{
			m_element = m_element.getParent();
		}
	}

	/**
	 * Same shape for plugin, with one or more of its fourteen attribute keywords in any order.
	 */
	public final void jsp_plugin() throws RecognitionException, TokenStreamException,Exception {

		Token  j = null;

		match(TAG);
		j = LT(1);
		match(JSP_PLUGIN);
		if ( inputState.guessing==0 )
		{
			m_element = addElement( "plugin", j, null);
		}
		switch ( LA(1)) {
		case WS:
		{
			match(WS);
			break;
		}
		case LITERAL_type:
		case LITERAL_name:
		case LITERAL_code:
		case LITERAL_codebase:
		case LITERAL_align:
		case LITERAL_archive:
		case LITERAL_height:
		case LITERAL_hspace:
		case LITERAL_jreversion:
		case LITERAL_vspace:
		case LITERAL_width:
		case LITERAL_nspluginurl:
		case LITERAL_iepluginurl:
		case LITERAL_title:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		{
			int _cnt92=0;
			_loop92:
			do {
				switch ( LA(1)) {
				case LITERAL_type:
				{
					type_attr();
					break;
				}
				case LITERAL_name:
				{
					name_attr();
					break;
				}
				case LITERAL_code:
				{
					code_attr();
					break;
				}
				case LITERAL_codebase:
				{
					codebase_attr();
					break;
				}
				case LITERAL_align:
				{
					align_attr();
					break;
				}
				case LITERAL_archive:
				{
					archive_attr();
					break;
				}
				case LITERAL_height:
				{
					height_attr();
					break;
				}
				case LITERAL_hspace:
				{
					hspace_attr();
					break;
				}
				case LITERAL_jreversion:
				{
					jreversion_attr();
					break;
				}
				case LITERAL_vspace:
				{
					vspace_attr();
					break;
				}
				case LITERAL_width:
				{
					width_attr();
					break;
				}
				case LITERAL_nspluginurl:
				{
					nspluginurl_attr();
					break;
				}
				case LITERAL_iepluginurl:
				{
					iepluginurl_attr();
					break;
				}
				case LITERAL_title:
				{
					title_attr();
					break;
				}
				default:
				{
					if ( _cnt92>=1 ) { break _loop92; } else {throw new NoViableAltException(LT(1), getFilename());}
				}
				}
				_cnt92++;
			} while (true);
		}
		switch ( LA(1)) {
		case CLOSE_END_TAG:
		{
			match(CLOSE_END_TAG);
			break;
		}
		case END_TAG:
		{
			match(END_TAG);
			contents();
			match(CLOSE_TAG);
			match(JSP_PLUGIN);
			switch ( LA(1)) {
			case WS:
			{
				match(WS);
				break;
			}
			case END_TAG:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			match(END_TAG);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		if ( inputState.guessing==0 )
		{
			m_element = m_element.getParent();
		}
	}

	/**
	 * Same shape for param, accepting one or more name and value attributes.
	 */
	public final void jsp_param() throws RecognitionException, TokenStreamException,Exception {

		Token  j = null;

		match(TAG);
		j = LT(1);
		match(JSP_PARAM);
		if ( inputState.guessing==0 )
		{
			m_element = addElement( "param", j, null);
		}
		switch ( LA(1)) {
		case WS:
		{
			match(WS);
			break;
		}
		case LITERAL_name:
		case LITERAL_value:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		{
			int _cnt85=0;
			_loop85:
			do {
				switch ( LA(1)) {
				case LITERAL_name:
				{
					name_attr();
					break;
				}
				case LITERAL_value:
				{
					value_attr();
					break;
				}
				default:
				{
					if ( _cnt85>=1 ) { break _loop85; } else {throw new NoViableAltException(LT(1), getFilename());}
				}
				}
				_cnt85++;
			} while (true);
		}
		switch ( LA(1)) {
		case CLOSE_END_TAG:
		{
			match(CLOSE_END_TAG);
			break;
		}
		case END_TAG:
		{
			match(END_TAG);
			contents();
			match(CLOSE_TAG);
			match(JSP_PARAM);
			switch ( LA(1)) {
			case WS:
			{
				match(WS);
				break;
			}
			case END_TAG:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			match(END_TAG);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		if ( inputState.guessing==0 )
		{
			m_element = m_element.getParent();
		}
	}

	/**
	 * params takes no attributes, only optional whitespace before either closing form; a body,
	 * when present, is parsed by contents.
	 */
	public final void jsp_params() throws RecognitionException, TokenStreamException,Exception {

		Token  j = null;

		match(TAG);
		j = LT(1);
		match(JSP_PARAMS);
		if ( inputState.guessing==0 )
		{
			m_element = addElement( "params", j, null);
		}
		switch ( LA(1)) {
		case WS:
		{
			match(WS);
			break;
		}
		case CLOSE_END_TAG:
		case END_TAG:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		switch ( LA(1)) {
		case CLOSE_END_TAG:
		{
			match(CLOSE_END_TAG);
			break;
		}
		case END_TAG:
		{
			match(END_TAG);
			contents();
			match(CLOSE_TAG);
			match(JSP_PARAMS);
			switch ( LA(1)) {
			case WS:
			{
				match(WS);
				break;
			}
			case END_TAG:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			match(END_TAG);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		if ( inputState.guessing==0 )
		{
			m_element = m_element.getParent();
		}
	}

	/**
	 * fallback, like params, takes no attributes and allows either closing form.
	 */
	public final void jsp_fallback() throws RecognitionException, TokenStreamException,Exception {

		Token  j = null;

		match(TAG);
		j = LT(1);
		match(JSP_FALLBACK);
		if ( inputState.guessing==0 )
		{
			m_element = addElement( "fallback", j, null);
		}
		switch ( LA(1)) {
		case WS:
		{
			match(WS);
			break;
		}
		case CLOSE_END_TAG:
		case END_TAG:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		switch ( LA(1)) {
		case CLOSE_END_TAG:
		{
			match(CLOSE_END_TAG);
			break;
		}
		case END_TAG:
		{
			match(END_TAG);
			contents();
			match(CLOSE_TAG);
			match(JSP_FALLBACK);
			switch ( LA(1)) {
			case WS:
			{
				match(WS);
				break;
			}
			case END_TAG:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			match(END_TAG);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		if ( inputState.guessing==0 )
		{
			m_element = m_element.getParent();
		}
	}

	/**
	 * Predicate rule for a custom-action tag whose arguments end with token type 67 followed by an
	 * ATTR token. Only used inside a guess from contents; its last step pushes the ATTR text onto
	 * m_namespaces.
	 */
	public final void namespace_specification_prefix() throws RecognitionException, TokenStreamException {

		match(TAG);
		match(CUSTOM_ACTION);
		switch ( LA(1)) {
		case WS:
		{
			match(WS);
			break;
		}
		case LITERAL_language:
		case LITERAL_extends:
		case LITERAL_import:
		case LITERAL_session:
		case LITERAL_buffer:
		case LITERAL_autoFlush:
		case LITERAL_isThreadSafe:
		case LITERAL_info:
		case LITERAL_errorPage:
		case LITERAL_isErrorPage:
		case LITERAL_contentType:
		case LITERAL_pageEncoding:
		case LITERAL_uri:
		case LITERAL_prefix:
		case LITERAL_file:
		case LITERAL_id:
		case LITERAL_scope:
		case LITERAL_class:
		case LITERAL_beanName:
		case LITERAL_type:
		case LITERAL_name:
		case LITERAL_property:
		case LITERAL_param:
		case LITERAL_value:
		case LITERAL_page:
		case LITERAL_flush:
		case LITERAL_code:
		case LITERAL_codebase:
		case LITERAL_align:
		case LITERAL_archive:
		case LITERAL_height:
		case LITERAL_hspace:
		case LITERAL_jreversion:
		case LITERAL_vspace:
		case LITERAL_width:
		case LITERAL_nspluginurl:
		case LITERAL_iepluginurl:
		case LITERAL_title:
		case ATTR:
		case 67:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		{
			// Any number of ordinary arguments may come first; the loop stops at the first token
			// outside _tokenSet_0.
			_loop121:
			do {
				if ((_tokenSet_0.member(LA(1)))) {
					custom_action_arg();
				}
				else {
					break _loop121;
				}

			} while (true);
		}
		match(67);
		namespace_specification_attr();
	}

	/**
	 * Copies a prefixed tag through as text: every token, from TAG to the final end token, becomes
	 * a jsp text element appended to the current m_element, and no custom-action element is
	 * created. A predicate decides whether the tag has a body.
	 */
	public final void content_tag() throws RecognitionException, TokenStreamException,Exception {

		Token  t = null;
		Token  op = null;
		Token  l = null;
		Token  e = null;
		Token  ct = null;
		Token  w2 = null;
		Token  cl = null;
		Token  w3 = null;
		Token  e2 = null;
		Token  l2 = null;
		Token  ce = null;

		t = LT(1);
		match(TAG);
		if ( inputState.guessing==0 )
		{
			addElement( "text", t, t.getText() );
		}
		op = LT(1);
		match(CUSTOM_ACTION);
		if ( inputState.guessing==0 )
		{
			// A space is appended after the tag name so the copied text still separates the name
			// from the following attribute text.
			addElement( "text", op, op.getText() + " ");
		}
		{
			// The predicate scans ahead for END_TAG past tokens of _tokenSet_7; success selects
			// the body form, otherwise the form ending in CLOSE_END_TAG is tried.
			boolean synPredMatched145 = false;
			if (((LA(1) >= CONTENT && LA(1) <= TOKEN) && (LA(2) >= CONTENT && LA(2) <= TOKEN))) {
				int _m145 = mark();
				synPredMatched145 = true;
				inputState.guessing++;
				try {
					{
						content_tag_with_body_prefix();
					}
				}
				catch (RecognitionException pe) {
					synPredMatched145 = false;
				}
				rewind(_m145);
				inputState.guessing--;
			}
			if ( synPredMatched145 ) {
				{
					_loop147:
					do {
						if ((_tokenSet_1.member(LA(1)))) {
							l = LT(1);
							matchNot(END_TAG);
							if ( inputState.guessing==0 )
							{
								addElement( "text", l, l.getText() );
							}
						}
						else {
							break _loop147;
						}

					} while (true);
				}
				e = LT(1);
				match(END_TAG);
				if ( inputState.guessing==0 )
				{
					addElement( "text", e, e.getText() );
				}
				// The body is parsed as normal page content, so scripting and actions inside a
				// copied tag are still recognised.
				contents();
				ct = LT(1);
				match(CLOSE_TAG);
				if ( inputState.guessing==0 )
				{
					addElement( "text", ct, ct.getText() );
				}
				{
					switch ( LA(1)) {
					case WS:
					{
						w2 = LT(1);
						match(WS);
						if ( inputState.guessing==0 )
						{
							addElement( "text", w2, w2.getText() );
						}
						break;
					}
					case CUSTOM_ACTION:
					{
						break;
					}
					default:
					{
						throw new NoViableAltException(LT(1), getFilename());
					}
					}
				}
				cl = LT(1);
				match(CUSTOM_ACTION);
				if ( inputState.guessing==0 )
				{
					// The closing name must equal the opening name exactly, or a
					// RecognitionException is raised at the closing name.
					if (!cl.getText().equals(op.getText()))
					  throw new RecognitionException("bad custom action close tag", getFilename(), cl.getLine(), cl.getColumn());
					addElement( "text", cl, cl.getText() );
				}
				{
					switch ( LA(1)) {
					case WS:
					{
						w3 = LT(1);
						match(WS);
						if ( inputState.guessing==0 )
						{
							addElement( "text", w3, w3.getText() );
						}
						break;
					}
					case END_TAG:
					{
						break;
					}
					default:
					{
						throw new NoViableAltException(LT(1), getFilename());
					}
					}
				}
				e2 = LT(1);
				match(END_TAG);
				if ( inputState.guessing==0 )
				{
					addElement( "text", e2, e2.getText() );
				}
			}
			else if (((LA(1) >= CONTENT && LA(1) <= TOKEN) && (_tokenSet_2.member(LA(2))))) {
				{
					// Form without a body: every token up to CLOSE_END_TAG is copied as text, then
					// the CLOSE_END_TAG itself.
					_loop150:
					do {
						if ((_tokenSet_3.member(LA(1)))) {
							l2 = LT(1);
							matchNot(CLOSE_END_TAG);
							if ( inputState.guessing==0 )
							{
								addElement( "text", l2, l2.getText() );
							}
						}
						else {
							break _loop150;
						}

					} while (true);
				}
				ce = LT(1);
				match(CLOSE_END_TAG);
				if ( inputState.guessing==0 )
				{
					addElement( "text", ce, ce.getText() );
				}
			}
			else {
				throw new NoViableAltException(LT(1), getFilename());
			}

		}
	}

	/**
	 * Predicate rule: succeeds when the tag's prefix is on m_namespaces. The SemanticException is
	 * caught by contents as a failed guess.
	 */
	public final void namespace_tag_usage_prefix() throws RecognitionException, TokenStreamException {

		match(TAG);
		if (!(isXMLNSTag(LT(1).getText())))
		  throw new SemanticException("isXMLNSTag(LT(1).getText())");
		match(CUSTOM_ACTION);
	}

	/**
	 * Predicate rule: succeeds when the tag name's prefix is not a registered taglib, which sends
	 * the tag to content_tag as text.
	 */
	public final void non_custom_action() throws RecognitionException, TokenStreamException,Exception {

		match(TAG);
		if (!(!isCustomAction(LT(1).getText())))
		  throw new SemanticException("!isCustomAction(LT(1).getText())");
		match(CUSTOM_ACTION);
	}

	/**
	 * Builds an element for a taglib action: splits the name at its colon, resolves the URI and
	 * tag library, and enters the new element as m_element. Arguments become attributes; the body
	 * is parsed by contents, or copied as text when the tag's body content is tagdependent.
	 */
	public final void custom_action() throws RecognitionException, TokenStreamException,Exception {

		Token  op = null;
		Token  cl = null;

		boolean isTagDependent = false;

		match(TAG);
		op = LT(1);
		match(CUSTOM_ACTION);
		if ( inputState.guessing==0 )
		{
			String cust = op.getText();

			// Example: c:out splits at index 1 into prefix c and tag name out.
			int idx = cust.indexOf(':');
			String prefix = cust.substring(0,idx);
			String uri = (String) m_uriMap.get(prefix);
			String tagname = cust.substring(idx+1, cust.length());

			// A prefix without a registered URI is reported with the tag's source line.
			if (uri == null)
				throw new TLDDeclarationNotFoundException( prefix, op.getLine() );

			// A TLD is built once per prefix and registered with the compiler, so later tags with
			// the same prefix reuse it.
			TLD tld = m_compiler.getTagLibrary(prefix);
			if (tld == null)
			{
				tld = new TLD(m_deploymentDesc, uri, prefix, m_compiler);
				m_compiler.addTLD(tld);
			}
			{
				Tag tag = tld.getTag(tagname);
				if (tag != null)
				{
					// Only a tag the TLD knows about with body content equal to tagdependent
					// switches the body to verbatim copying; unknown tags keep normal parsing.
					String body_content = tag.getBodyContent();
					if (body_content != null && body_content.equals("tagdependent"))
					{
						isTagDependent = true;
					}
				}
			}
			Namespace ns = Namespace.getNamespace(prefix, uri);

			// The element uses the taglib namespace built from prefix and URI, and carries
			// _ag_line like jsp elements.
			Element elem = new Element( cust.substring(idx+1), ns );
			elem.setAttribute(new Attribute("_ag_line", "" + op.getLine() ));
			m_element.addContent( elem );
			m_element = elem;
		}
		switch ( LA(1)) {
		case WS:
		{
			match(WS);
			break;
		}
		case LITERAL_language:
		case LITERAL_extends:
		case LITERAL_import:
		case LITERAL_session:
		case LITERAL_buffer:
		case LITERAL_autoFlush:
		case LITERAL_isThreadSafe:
		case LITERAL_info:
		case LITERAL_errorPage:
		case LITERAL_isErrorPage:
		case LITERAL_contentType:
		case LITERAL_pageEncoding:
		case LITERAL_uri:
		case LITERAL_prefix:
		case LITERAL_file:
		case CLOSE_END_TAG:
		case END_TAG:
		case LITERAL_id:
		case LITERAL_scope:
		case LITERAL_class:
		case LITERAL_beanName:
		case LITERAL_type:
		case LITERAL_name:
		case LITERAL_property:
		case LITERAL_param:
		case LITERAL_value:
		case LITERAL_page:
		case LITERAL_flush:
		case LITERAL_code:
		case LITERAL_codebase:
		case LITERAL_align:
		case LITERAL_archive:
		case LITERAL_height:
		case LITERAL_hspace:
		case LITERAL_jreversion:
		case LITERAL_vspace:
		case LITERAL_width:
		case LITERAL_nspluginurl:
		case LITERAL_iepluginurl:
		case LITERAL_title:
		case ATTR:
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		{
			_loop154:
			do {
				if ((_tokenSet_0.member(LA(1)))) {
					custom_action_arg();
				}
				else {
					break _loop154;
				}

			} while (true);
		}
		switch ( LA(1)) {
		case CLOSE_END_TAG:
		{
			match(CLOSE_END_TAG);
			break;
		}
		case END_TAG:
		{
			match(END_TAG);
			{
				// The isTagDependent flag, set outside a guess, picks between full parsing and
				// verbatim copying of the body; a lookahead that fits neither raises
				// NoViableAltException.
				if (((_tokenSet_4.member(LA(1))) && (_tokenSet_5.member(LA(2))))&&(!isTagDependent)) {
					contents();
				}
				else if ((((LA(1) >= CONTENT && LA(1) <= TOKEN)) && ((LA(2) >= CONTENT && LA(2) <= TOKEN))&&(isTagDependent))) {
					tag_dependent_contents(op.getText());
				}
				else {
					throw new NoViableAltException(LT(1), getFilename());
				}

			}
			match(CLOSE_TAG);
			cl = LT(1);
			match(CUSTOM_ACTION);
			if ( inputState.guessing==0 )
			{
				// The closing name must match the opening name, or a RecognitionException is
				// raised at the closing name.
				if (!cl.getText().equals(op.getText()))
				  throw new RecognitionException("bad custom action close tag", getFilename(), cl.getLine(), cl.getColumn());
			}
			switch ( LA(1)) {
			case WS:
			{
				match(WS);
				break;
			}
			case END_TAG:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			match(END_TAG);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		// Restoring the parent after the close keeps later siblings out of this element.
		if ( inputState.guessing==0 )
		{
			m_element = m_element.getParent();
		}
	}

	/**
	 * Each attribute rule matches its keyword, reads the value with value() and, outside a guess,
	 * sets an attribute named by the keyword's text on m_element.
	 */
	public final void language_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(LITERAL_language);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void extends_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(LITERAL_extends);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	/**
	 * addAttr selects the duplicate-rejecting setAttribute, used in custom actions, or the merging
	 * addImport, used in page directives.
	 */
	public final void import_attr(boolean addAttr) throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(LITERAL_import);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			if (addAttr)
				setAttribute( a, v );
			else
				addImport( a, v );
		}
	}

	public final void session_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(LITERAL_session);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void autoflush_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(LITERAL_autoFlush);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void isthreadsafe_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(LITERAL_isThreadSafe);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void info_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(LITERAL_info);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void errorpage_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(LITERAL_errorPage);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void iserrorpage_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(LITERAL_isErrorPage);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	/**
	 * Returns the value token as well so page_directive can read the charset from it;
	 * custom_action_arg ignores the return.
	 */
	public final Token  contenttype_attr() throws RecognitionException, TokenStreamException {
		Token v=null;

		Token  a = null;

		a = LT(1);
		match(LITERAL_contentType);
		v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
		return v;
	}

	/**
	 * Returns the value token so page_directive can record and check the page encoding.
	 */
	public final Token  pageencoding_attr() throws RecognitionException, TokenStreamException {
		Token v=null;

		Token  a = null;

		a = LT(1);
		match(LITERAL_pageEncoding);
		v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
		return v;
	}

	public final void buffer_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(LITERAL_buffer);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	/**
	 * Parses optional whitespace, EQUAL, optional whitespace, VALUE and optional whitespace,
	 * returning the VALUE token with its quotes intact. A token after it outside the listed set
	 * raises NoViableAltException.
	 */
	public final Token  value() throws RecognitionException, TokenStreamException {
		Token v=null;

		Token  vv = null;

		{
			switch ( LA(1)) {
			case WS:
			{
				match(WS);
				break;
			}
			case EQUAL:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		}
		match(EQUAL);
		{
			switch ( LA(1)) {
			case WS:
			{
				match(WS);
				break;
			}
			case VALUE:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		}
		vv = LT(1);
		match(VALUE);
		if ( inputState.guessing==0 )
		{
			// The token is returned only outside a guess; while guessing the result is null, and
			// callers use it only in guarded code.
			v = vv;
		}
		{
			switch ( LA(1)) {
			case WS:
			{
				match(WS);
				break;
			}
			case CLOSE_DIRECTIVE_TAG:
			case LITERAL_language:
			case LITERAL_extends:
			case LITERAL_import:
			case LITERAL_session:
			case LITERAL_buffer:
			case LITERAL_autoFlush:
			case LITERAL_isThreadSafe:
			case LITERAL_info:
			case LITERAL_errorPage:
			case LITERAL_isErrorPage:
			case LITERAL_contentType:
			case LITERAL_pageEncoding:
			case LITERAL_uri:
			case LITERAL_prefix:
			case LITERAL_file:
			case CLOSE_END_TAG:
			case END_TAG:
			case LITERAL_id:
			case LITERAL_scope:
			case LITERAL_class:
			case LITERAL_beanName:
			case LITERAL_type:
			case LITERAL_name:
			case LITERAL_property:
			case LITERAL_param:
			case LITERAL_value:
			case LITERAL_page:
			case LITERAL_flush:
			case LITERAL_code:
			case LITERAL_codebase:
			case LITERAL_align:
			case LITERAL_archive:
			case LITERAL_height:
			case LITERAL_hspace:
			case LITERAL_jreversion:
			case LITERAL_vspace:
			case LITERAL_width:
			case LITERAL_nspluginurl:
			case LITERAL_iepluginurl:
			case LITERAL_title:
			case ATTR:
			case 67:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		}
		return(v);
	}

	/**
	 * Taglib variant: returns the value token without touching m_element, since taglib_directive
	 * creates no element.
	 */
	public final Token  uri_attr_taglib() throws RecognitionException, TokenStreamException {
		Token u;

		Token  a = null;

		a = LT(1);
		match(LITERAL_uri);
		u = value();
		return( u );
	}

	/**
	 * Taglib variant of prefix: returns the value for taglib_directive to register.
	 */
	public final Token  prefix_attr_taglib() throws RecognitionException, TokenStreamException {
		Token p;

		Token  a = null;

		a = LT(1);
		match(LITERAL_prefix);
		p = value();
		return( p );
	}

	/**
	 * Used for custom-action arguments, where uri becomes an ordinary attribute of the custom
	 * element.
	 */
	public final void uri_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(LITERAL_uri);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void prefix_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(LITERAL_prefix);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void file_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(LITERAL_file);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void id_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(LITERAL_id);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void scope_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(LITERAL_scope);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void class_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(LITERAL_class);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void beanname_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(LITERAL_beanName);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void type_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(LITERAL_type);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void name_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(LITERAL_name);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void property_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(LITERAL_property);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void param_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(LITERAL_param);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void value_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(LITERAL_value);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void page_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(LITERAL_page);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void flush_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(LITERAL_flush);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void code_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(LITERAL_code);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void codebase_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(LITERAL_codebase);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void align_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(LITERAL_align);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void archive_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(LITERAL_archive);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void height_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(LITERAL_height);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void hspace_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(LITERAL_hspace);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void jreversion_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(LITERAL_jreversion);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void vspace_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(LITERAL_vspace);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void width_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(LITERAL_width);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void nspluginurl_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(LITERAL_nspluginurl);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void iepluginurl_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(LITERAL_iepluginurl);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	public final void title_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(LITERAL_title);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	/**
	 * Dispatches one custom-action argument. Any attribute keyword is accepted here as a plain
	 * attribute, import included through setAttribute, and any other name arrives as ATTR and goes
	 * to custom_attr.
	 */
	public final void custom_action_arg() throws RecognitionException, TokenStreamException {

		switch ( LA(1)) {
		case LITERAL_language:
		{
			language_attr();
			break;
		}
		case LITERAL_extends:
		{
			extends_attr();
			break;
		}
		case LITERAL_import:
		{
			import_attr(true);
			break;
		}
		case LITERAL_session:
		{
			session_attr();
			break;
		}
		case LITERAL_buffer:
		{
			buffer_attr();
			break;
		}
		case LITERAL_autoFlush:
		{
			autoflush_attr();
			break;
		}
		case LITERAL_isThreadSafe:
		{
			isthreadsafe_attr();
			break;
		}
		case LITERAL_info:
		{
			info_attr();
			break;
		}
		case LITERAL_errorPage:
		{
			errorpage_attr();
			break;
		}
		case LITERAL_isErrorPage:
		{
			iserrorpage_attr();
			break;
		}
		case LITERAL_contentType:
		{
			contenttype_attr();
			break;
		}
		case LITERAL_pageEncoding:
		{
			pageencoding_attr();
			break;
		}
		case LITERAL_uri:
		{
			uri_attr();
			break;
		}
		case LITERAL_prefix:
		{
			prefix_attr();
			break;
		}
		case LITERAL_file:
		{
			file_attr();
			break;
		}
		case LITERAL_id:
		{
			id_attr();
			break;
		}
		case LITERAL_scope:
		{
			scope_attr();
			break;
		}
		case LITERAL_class:
		{
			class_attr();
			break;
		}
		case LITERAL_beanName:
		{
			beanname_attr();
			break;
		}
		case LITERAL_type:
		{
			type_attr();
			break;
		}
		case LITERAL_name:
		{
			name_attr();
			break;
		}
		case LITERAL_property:
		{
			property_attr();
			break;
		}
		case LITERAL_param:
		{
			param_attr();
			break;
		}
		case LITERAL_value:
		{
			value_attr();
			break;
		}
		case LITERAL_page:
		{
			page_attr();
			break;
		}
		case LITERAL_flush:
		{
			flush_attr();
			break;
		}
		case LITERAL_code:
		{
			code_attr();
			break;
		}
		case LITERAL_codebase:
		{
			codebase_attr();
			break;
		}
		case LITERAL_align:
		{
			align_attr();
			break;
		}
		case LITERAL_archive:
		{
			archive_attr();
			break;
		}
		case LITERAL_height:
		{
			height_attr();
			break;
		}
		case LITERAL_hspace:
		{
			hspace_attr();
			break;
		}
		case LITERAL_jreversion:
		{
			jreversion_attr();
			break;
		}
		case LITERAL_vspace:
		{
			vspace_attr();
			break;
		}
		case LITERAL_width:
		{
			width_attr();
			break;
		}
		case LITERAL_nspluginurl:
		{
			nspluginurl_attr();
			break;
		}
		case LITERAL_iepluginurl:
		{
			iepluginurl_attr();
			break;
		}
		case LITERAL_title:
		{
			title_attr();
			break;
		}
		case ATTR:
		{
			custom_attr();
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
	}

	/**
	 * Copies a tagdependent body verbatim as text elements until a CLOSE_TAG followed by the open
	 * tag's name, which is left for custom_action to match. A CLOSE_TAG followed by a different
	 * name is copied as ordinary text.
	 */
	public final void tag_dependent_contents(String open) throws RecognitionException, TokenStreamException {

		Token  c = null;
		Token  nc = null;

		{
			_loop136:
			do {
				{
					boolean synPredMatched130 = false;
					// The predicate runs tag_dependent_not_close_tag on a copy of the lookahead;
					// success means this close tag belongs to some other name and can be copied.
					if (((LA(1)==CLOSE_TAG) && (LA(2) >= CONTENT && LA(2) <= TOKEN))) {
						int _m130 = mark();
						synPredMatched130 = true;
						inputState.guessing++;
						try {
							{
								tag_dependent_not_close_tag(open);
							}
						}
						catch (RecognitionException pe) {
							synPredMatched130 = false;
						}
						rewind(_m130);
						inputState.guessing--;
					}
					if ( synPredMatched130 ) {
						c = LT(1);
						match(CLOSE_TAG);
						if ( inputState.guessing==0 )
						{
							addElement( "text", c, c.getText() );
						}
					}
					else if ((_tokenSet_6.member(LA(1)))) {
						// Other tokens in _tokenSet_6 are copied one at a time; a token outside it
						// ends the loop.
						nc = LT(1);
						matchNot(CLOSE_TAG);
						if ( inputState.guessing==0 )
						{
							addElement( "text", nc, nc.getText() );
						}
					}
					else {
						break _loop136;
					}

				}
			} while (true);
		}
	}

	/**
	 * Predicate rule: matches CLOSE_TAG and a name, failing with SemanticException when the name
	 * equals open, which marks the real end of the body.
	 */
	public final void tag_dependent_not_close_tag(String open) throws RecognitionException, TokenStreamException {

		Token  cl = null;

		match(CLOSE_TAG);
		cl = LT(1);
		match(CUSTOM_ACTION);
		if (!(!cl.getText().equals(open)))
		  throw new SemanticException("!cl.getText().equals(open)");
	}

	/**
	 * Any attribute name the lexer returns as ATTR becomes an attribute with that exact text on
	 * the custom element.
	 */
	public final void custom_attr() throws RecognitionException, TokenStreamException {

		Token  a = null;

		a = LT(1);
		match(ATTR);
		Token v = value();
		if ( inputState.guessing==0 )
		{
			setAttribute( a, v );
		}
	}

	/**
	 * Pushes the ATTR text before matching it, and does so at any guessing level; contents relies
	 * on this push to pop it after the copied tag.
	 */
	public final void namespace_specification_attr() throws RecognitionException, TokenStreamException {

		Token  ignored = null;

		m_namespaces.push(LT(1).getText());
		match(ATTR);
	}

	/**
	 * Predicate rule for content_tag: succeeds when END_TAG is reached after only tokens from
	 * _tokenSet_7.
	 */
	public final void content_tag_with_body_prefix() throws RecognitionException, TokenStreamException {

		{
			_loop158:
			do {
				if ((_tokenSet_7.member(LA(1)))) {
					match(_tokenSet_7);
				}
				else {
					break _loop158;
				}

			} while (true);
		}
		match(END_TAG);
	}


	/**
	 * Token display names indexed by token type; the constructors install this array so errors can
	 * name tokens.
	 */
	public static final String[] _tokenNames = {
		"<0>",
		"EOF",
		"<2>",
		"NULL_TREE_LOOKAHEAD",
		"CONTENT",
		"DECLARATION",
		"EXPRESSION",
		"SCRIPTLET",
		"JSP_COMMENT",
		"PAGE_DIRECTIVE",
		"WS",
		"CLOSE_DIRECTIVE_TAG",
		"\"language\"",
		"\"extends\"",
		"\"import\"",
		"\"session\"",
		"\"buffer\"",
		"\"autoFlush\"",
		"\"isThreadSafe\"",
		"\"info\"",
		"\"errorPage\"",
		"\"isErrorPage\"",
		"\"contentType\"",
		"\"pageEncoding\"",
		"TAGLIB_DIRECTIVE",
		"\"uri\"",
		"\"prefix\"",
		"INCLUDE_DIRECTIVE",
		"\"file\"",
		"<",
		"JSP_USEBEAN",
		"CLOSE_END_TAG",
		"END_TAG",
		"</",
		"\"id\"",
		"\"scope\"",
		"\"class\"",
		"\"beanName\"",
		"\"type\"",
		"JSP_SETPROPERTY",
		"\"name\"",
		"\"property\"",
		"\"param\"",
		"\"value\"",
		"JSP_GETPROPERTY",
		"JSP_INCLUDE",
		"\"page\"",
		"\"flush\"",
		"JSP_FORWARD",
		"JSP_PARAM",
		"JSP_PLUGIN",
		"\"code\"",
		"\"codebase\"",
		"\"align\"",
		"\"archive\"",
		"\"height\"",
		"\"hspace\"",
		"\"jreversion\"",
		"\"vspace\"",
		"\"width\"",
		"\"nspluginurl\"",
		"\"iepluginurl\"",
		"\"title\"",
		"JSP_FALLBACK",
		"JSP_PARAMS",
		"CUSTOM_ACTION",
		"ATTR",
		"\"xmlns:\"",
		"EQUAL",
		"VALUE",
		"TAG_START",
		"ACTION",
		"SKIP_TO_TERMINATOR",
		"NEWLINE",
		"TOKEN"
	};

	/**
	 * Each mk_tokenSet_N builds the word array for the matching _tokenSet_N BitSet, which the
	 * rules test with member() or match as lookahead sets.
	 */
	private static final long[] mk_tokenSet_0() {
		long[] data = { 9221348368909856768L, 4L, 0L, 0L};
		return data;
	}
	/**
	 * Tested in the argument loops of custom_action and namespace_specification_prefix to decide
	 * whether another custom_action_arg follows.
	 */
	public static final BitSet _tokenSet_0 = new BitSet(mk_tokenSet_0());
	private static final long[] mk_tokenSet_1() {
		long[] data = { -4294967312L, 2047L, 0L, 0L};
		return data;
	}
	/**
	 * Tokens copied as text before END_TAG in the body form of content_tag.
	 */
	public static final BitSet _tokenSet_1 = new BitSet(mk_tokenSet_1());
	private static final long[] mk_tokenSet_2() {
		long[] data = { -14L, 2047L, 0L, 0L};
		return data;
	}
	/**
	 * Second-token test that selects the form of content_tag without a body.
	 */
	public static final BitSet _tokenSet_2 = new BitSet(mk_tokenSet_2());
	private static final long[] mk_tokenSet_3() {
		long[] data = { -2147483664L, 2047L, 0L, 0L};
		return data;
	}
	/**
	 * Tokens copied as text before CLOSE_END_TAG in the form of content_tag without a body.
	 */
	public static final BitSet _tokenSet_3 = new BitSet(mk_tokenSet_3());
	private static final long[] mk_tokenSet_4() {
		long[] data = { 9277801456L, 0L};
		return data;
	}
	/**
	 * Paired with _tokenSet_5 as the first and second lookahead for parsing a custom action body
	 * with contents.
	 */
	public static final BitSet _tokenSet_4 = new BitSet(mk_tokenSet_4());
	private static final long[] mk_tokenSet_5() {
		long[] data = { -9221348374966435856L, 3L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_5 = new BitSet(mk_tokenSet_5());
	private static final long[] mk_tokenSet_6() {
		long[] data = { -8589934608L, 2047L, 0L, 0L};
		return data;
	}
	/**
	 * Tokens tag_dependent_contents copies when they are not a close tag.
	 */
	public static final BitSet _tokenSet_6 = new BitSet(mk_tokenSet_6());
	private static final long[] mk_tokenSet_7() {
		long[] data = { -6442450960L, 2047L, 0L, 0L};
		return data;
	}
	/**
	 * Tokens content_tag_with_body_prefix may skip while looking for END_TAG.
	 */
	public static final BitSet _tokenSet_7 = new BitSet(mk_tokenSet_7());
}
