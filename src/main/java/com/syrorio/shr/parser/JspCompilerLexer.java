package com.syrorio.shr.parser;

import antlr.ANTLRHashString;
import antlr.CharBuffer;
import antlr.CharScanner;
import antlr.CharStreamException;
import antlr.CharStreamIOException;
import antlr.NoViableAltForCharException;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.TokenStreamIOException;
import antlr.TokenStreamRecognitionException;
import antlr.TokenStreamSelector;

import java.io.Reader;
import java.util.Hashtable;

/**
 * Lexer of standard-syntax JSP pages. In content it returns template text, scripting elements,
 * comments, directives and the start of tags; after a directive or a tag name it returns the
 * attribute tokens up to the end of that directive or tag. After "<" or "</" it pushes the
 * JspActionLexer, which shares this lexer's input, returns the action's name and pops back.
 */
public class JspCompilerLexer extends CharScanner implements JspParameterLexerTokenTypes, TokenStream
 {
	TokenStreamSelector m_selector;
	JspActionLexer m_actionLexer;

	/**
	 * True from a directive or tag start to its end, while attribute tokens are returned. The
	 * other fields name what is open and where it began, for the error at the end of input.
	 */
	private boolean m_inAttributes = false;
	private String m_open;
	private int m_openLine;
	private int m_openColumn;

	public JspCompilerLexer(Reader in, TokenStreamSelector selector) {
		super(new CharBuffer(in));
		caseSensitiveLiterals = true;
		setCaseSensitive(true);
		// The keywords are the quoted names of the vocabulary, the same table as JspActionLexer's.
		literals = new Hashtable();
		for (int i = 0; i < JspCompilerRecognizer._tokenNames.length; i++) {
			String name = JspCompilerRecognizer._tokenNames[i];
			if (name.startsWith("\""))
				literals.put(new ANTLRHashString(name.substring(1, name.length() - 1), this), new Integer(i));
		}
		m_selector = selector;
		m_actionLexer = new JspActionLexer(getInputState(), selector);
		selector.addInputStream(this, "jsp");
		selector.addInputStream(m_actionLexer, "action");
		selector.select(this);
	}

public Token nextToken() throws TokenStreamException {
	resetText();
	try {   // for char stream error handling
		try {   // for lexical error handling
			if (LA(1)==EOF_CHAR) {
				if (m_inAttributes)
					throw new RecognitionException(m_open + " left open at the end of input", getFilename(), m_openLine, m_openColumn);
				uponEOF(); _returnToken = makeToken(Token.EOF_TYPE);
			}
			else if (m_inAttributes) {
				mATTRIBUTE_PART();
			}
			else if (LA(1)=='<' && LA(2)=='%') {
				mJSP_ELEMENT();
			}
			else if (isTagAhead()) {
				mTAG();
			}
			else {
				mCONTENT();
			}
			return _returnToken;
		}
		catch (RecognitionException e) {
			throw new TokenStreamRecognitionException(e);
		}
	}
	catch (CharStreamException cse) {
		if ( cse instanceof CharStreamIOException ) {
			throw new TokenStreamIOException(((CharStreamIOException)cse).io);
		}
		else {
			throw new TokenStreamException(cse.getMessage());
		}
	}
}

	/**
	 * Template text up to the next "<%", tag, close tag or the end of input.
	 */
	protected final void mCONTENT() throws RecognitionException, CharStreamException {
		do {
			mCHAR();
		} while (LA(1)!=EOF_CHAR && !(LA(1)=='<' && LA(2)=='%') && !isTagAhead());
		token(CONTENT);
	}

	/**
	 * A JSP comment, declaration, expression, scriptlet or directive. The text of the first four
	 * is what stands between their delimiters.
	 */
	protected final void mJSP_ELEMENT() throws RecognitionException, CharStreamException {
		int line = getLine(), column = getColumn();
		match("<%");
		if (LA(1)=='-' && LA(2)=='-') {
			match("--");
			mBODY("--%>", "JSP comment", line, column);
			token(JSP_COMMENT);
		}
		else if (LA(1)=='!') {
			match('!');
			mBODY("%>", "declaration", line, column);
			token(DECLARATION);
		}
		else if (LA(1)=='=') {
			match('=');
			mBODY("%>", "expression", line, column);
			token(EXPRESSION);
		}
		else if (LA(1)=='@') {
			mDIRECTIVE(line, column);
		}
		else {
			mBODY("%>", "scriptlet", line, column);
			token(SCRIPTLET);
		}
	}

	/**
	 * Drops the opening delimiter from the text, keeps everything up to end and consumes end.
	 */
	private void mBODY(String end, String what, int line, int column) throws RecognitionException, CharStreamException {
		text.setLength(0);
		while (!lookingAt(end)) {
			if (LA(1)==EOF_CHAR)
				throw new RecognitionException(what + " left open at the end of input", getFilename(), line, column);
			mCHAR();
		}
		int len = text.length();
		match(end);
		text.setLength(len);
	}

	protected final void mDIRECTIVE(int line, int column) throws RecognitionException, CharStreamException {
		int type;
		match('@');
		while (LA(1)!=EOF_CHAR && LA(1)<=' ')
			mCHAR();
		if (lookingAt("page")) {
			match("page");
			type = PAGE_DIRECTIVE;
		}
		else if (lookingAt("taglib")) {
			match("taglib");
			type = TAGLIB_DIRECTIVE;
		}
		else if (lookingAt("include")) {
			match("include");
			type = INCLUDE_DIRECTIVE;
		}
		else {
			throw new RecognitionException("unknown directive", getFilename(), getLine(), getColumn());
		}
		openAttributes("directive", line, column);
		token(type);
	}

	/**
	 * "<" or "</" before an action's name, which the action lexer returns next.
	 */
	protected final void mTAG() throws RecognitionException, CharStreamException {
		int line = getLine(), column = getColumn();
		if (LA(2)=='/') {
			match("</");
			token(CLOSE_TAG);
		}
		else {
			match('<');
			token(TAG);
		}
		openAttributes("tag", line, column);
		m_selector.push(m_actionLexer);
	}

	protected final void mATTRIBUTE_PART() throws RecognitionException, CharStreamException {
		char c = LA(1);
		if (c<=' ') {
			do {
				mCHAR();
			} while (LA(1)!=EOF_CHAR && LA(1)<=' ');
			token(WS);
		}
		else if (lookingAt("%>")) {
			match("%>");
			m_inAttributes = false;
			token(CLOSE_DIRECTIVE_TAG);
		}
		else if (lookingAt("/>")) {
			match("/>");
			m_inAttributes = false;
			token(CLOSE_END_TAG);
		}
		else if (c=='>') {
			match('>');
			m_inAttributes = false;
			token(END_TAG);
		}
		else if (c=='=') {
			match('=');
			token(EQUAL);
		}
		else if (c=='"' || c=='\'') {
			mVALUE(c);
		}
		else if (isNameChar(c)) {
			mATTR();
		}
		else {
			throw new NoViableAltForCharException(c, getFilename(), getLine(), getColumn());
		}
	}

	/**
	 * An attribute name: a keyword, "xmlns:" or ATTR.
	 */
	protected final void mATTR() throws RecognitionException, CharStreamException {
		do {
			match(LA(1));
		} while (isNameChar(LA(1)));
		if (getText().equals("xmlns") && LA(1)==':')
			match(':');
		token(testLiteralsTable(ATTR));
	}

	/**
	 * A quoted value, quotes included; a backslash takes the next character into the value. A
	 * value that is wholly "<%= expr %>" is returned as "%= expr %" in the same quotes.
	 */
	protected final void mVALUE(char quote) throws RecognitionException, CharStreamException {
		int line = getLine(), column = getColumn();
		match(quote);
		if (isWholeExpression(quote)) {
			int len = text.length();
			match('<');
			text.setLength(len);
			match("%=");
			while (!lookingAt("%>"))
				mCHAR();
			match('%');
			len = text.length();
			match('>');
			text.setLength(len);
		}
		else {
			while (LA(1)!=quote) {
				if (LA(1)==EOF_CHAR)
					throw new RecognitionException("attribute value left open at the end of input", getFilename(), line, column);
				if (LA(1)=='\\' && LA(2)!=EOF_CHAR)
					match('\\');
				mCHAR();
			}
		}
		match(quote);
		token(VALUE);
	}

	/**
	 * One character; a newline of any form counts a line.
	 */
	protected final void mCHAR() throws RecognitionException, CharStreamException {
		if (LA(1)=='\r') {
			match('\r');
			if (LA(1)=='\n')
				match('\n');
			newline();
		}
		else if (LA(1)=='\n') {
			match('\n');
			newline();
		}
		else {
			matchNot(EOF_CHAR);
		}
	}

	private void token(int type) {
		_returnToken = makeToken(type);
		_returnToken.setText(getText());
	}

	private void openAttributes(String what, int line, int column) {
		m_inAttributes = true;
		m_open = what;
		m_openLine = line;
		m_openColumn = column;
	}

	private boolean lookingAt(String s) throws CharStreamException {
		for (int i = 0; i < s.length(); i++)
			if (LA(i + 1)!=s.charAt(i))
				return false;
		return true;
	}

	/**
	 * A character of an attribute name: no ':', '=', '/', '>', quote, whitespace or "%>".
	 */
	private boolean isNameChar(char c) throws CharStreamException {
		return c>' ' && c!=EOF_CHAR && ":=/>\"'".indexOf(c)==-1 && !(c=='%' && LA(2)=='>');
	}

	/**
	 * True where "<" or "</" is followed at once by prefix:name in the characters of
	 * JspActionLexer's TOKEN.
	 */
	private boolean isTagAhead() throws CharStreamException {
		if (LA(1)!='<')
			return false;
		int start = LA(2)=='/' ? 3 : 2;
		int i = start;
		while (isActionChar(LA(i)))
			i++;
		return i > start && LA(i)==':' && isActionChar(LA(i + 1));
	}

	private static boolean isActionChar(char c) {
		return c=='-' || (c!=EOF_CHAR && JspActionLexer._tokenSet_2.member(c));
	}

	/**
	 * True when the value after the opening quote is "<%=", then the first "%>", then the quote.
	 */
	private boolean isWholeExpression(char quote) throws CharStreamException {
		if (!lookingAt("<%="))
			return false;
		int i = 4;
		while (!(LA(i)=='%' && LA(i + 1)=='>')) {
			if (LA(i)==EOF_CHAR)
				return false;
			i++;
		}
		return LA(i + 2)==quote;
	}
}
