package com.syrorio.shr.parser;

import antlr.ANTLRHashString;
import antlr.ByteBuffer;
import antlr.CharBuffer;
import antlr.CharScanner;
import antlr.CharStreamException;
import antlr.CharStreamIOException;
import antlr.InputBuffer;
import antlr.LexerSharedInputState;
import antlr.NoViableAltForCharException;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.TokenStreamIOException;
import antlr.TokenStreamRecognitionException;
import antlr.TokenStreamSelector;
import antlr.collections.impl.BitSet;

import java.io.InputStream;
import java.io.Reader;
import java.util.Hashtable;

public class JspActionLexer extends CharScanner implements JspActionLexerTokenTypes, TokenStream
 {
	TokenStreamSelector m_selector;
	
	public JspActionLexer(LexerSharedInputState state, TokenStreamSelector selector) {
		this(state);
		m_selector = selector;
	}
public JspActionLexer(InputStream in) {
	this(new ByteBuffer(in));
}
public JspActionLexer(Reader in) {
	this(new CharBuffer(in));
}
public JspActionLexer(InputBuffer ib) {
	this(new LexerSharedInputState(ib));
}
public JspActionLexer(LexerSharedInputState state) {
	super(state);
	caseSensitiveLiterals = true;
	setCaseSensitive(true);
	literals = new Hashtable();
	literals.put(new ANTLRHashString("session", this), new Integer(15));
	literals.put(new ANTLRHashString("isThreadSafe", this), new Integer(18));
	literals.put(new ANTLRHashString("info", this), new Integer(19));
	literals.put(new ANTLRHashString("scope", this), new Integer(35));
	literals.put(new ANTLRHashString("jreversion", this), new Integer(57));
	literals.put(new ANTLRHashString("errorPage", this), new Integer(20));
	literals.put(new ANTLRHashString("class", this), new Integer(36));
	literals.put(new ANTLRHashString("name", this), new Integer(40));
	literals.put(new ANTLRHashString("align", this), new Integer(53));
	literals.put(new ANTLRHashString("id", this), new Integer(34));
	literals.put(new ANTLRHashString("archive", this), new Integer(54));
	literals.put(new ANTLRHashString("param", this), new Integer(42));
	literals.put(new ANTLRHashString("buffer", this), new Integer(16));
	literals.put(new ANTLRHashString("nspluginurl", this), new Integer(60));
	literals.put(new ANTLRHashString("isErrorPage", this), new Integer(21));
	literals.put(new ANTLRHashString("title", this), new Integer(62));
	literals.put(new ANTLRHashString("prefix", this), new Integer(26));
	literals.put(new ANTLRHashString("import", this), new Integer(14));
	literals.put(new ANTLRHashString("pageEncoding", this), new Integer(23));
	literals.put(new ANTLRHashString("vspace", this), new Integer(58));
	literals.put(new ANTLRHashString("type", this), new Integer(38));
	literals.put(new ANTLRHashString("iepluginurl", this), new Integer(61));
	literals.put(new ANTLRHashString("extends", this), new Integer(13));
	literals.put(new ANTLRHashString("width", this), new Integer(59));
	literals.put(new ANTLRHashString("value", this), new Integer(43));
	literals.put(new ANTLRHashString("height", this), new Integer(55));
	literals.put(new ANTLRHashString("xmlns:", this), new Integer(67));
	literals.put(new ANTLRHashString("beanName", this), new Integer(37));
	literals.put(new ANTLRHashString("autoFlush", this), new Integer(17));
	literals.put(new ANTLRHashString("property", this), new Integer(41));
	literals.put(new ANTLRHashString("uri", this), new Integer(25));
	literals.put(new ANTLRHashString("code", this), new Integer(51));
	literals.put(new ANTLRHashString("flush", this), new Integer(47));
	literals.put(new ANTLRHashString("file", this), new Integer(28));
	literals.put(new ANTLRHashString("hspace", this), new Integer(56));
	literals.put(new ANTLRHashString("page", this), new Integer(46));
	literals.put(new ANTLRHashString("codebase", this), new Integer(52));
	literals.put(new ANTLRHashString("contentType", this), new Integer(22));
	literals.put(new ANTLRHashString("language", this), new Integer(12));
}

public Token nextToken() throws TokenStreamException {
	Token theRetToken=null;
tryAgain:
	for (;;) {
		Token _token = null;
		int _ttype = Token.INVALID_TYPE;
		resetText();
		try {   // for char stream error handling
			try {   // for lexical error handling
				if ((_tokenSet_0.member(LA(1)))) {
					mACTION(true);
					theRetToken=_returnToken;
				}
				else if ((LA(1) >= '\u0000' && LA(1) <= ' ')) {
					mWS(true);
					theRetToken=_returnToken;
				}
				else if ((LA(1)=='\uFFFF')) {
					uponEOF(); _returnToken = makeToken(Token.EOF_TYPE);
				}
				else {
					throw new NoViableAltForCharException((char)LA(1), getFilename(), getLine(), getColumn());
				}
				if ( _returnToken==null ) continue tryAgain; // found SKIP token
				_ttype = _returnToken.getType();
				_returnToken.setType(_ttype);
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
}

	public final void mACTION(boolean _createToken) throws RecognitionException, CharStreamException, TokenStreamException {
		Token _token = null; int _begin = text.length();
		int _ttype = ACTION;
		Token l=null; Token a=null;
		
		
		mTAG_LIBRARY(true);
		l=_returnToken;
		match(":");
		mTOKEN(true);
		a=_returnToken;
		
				if(inputState.guessing==0) {
				 if("jsp".equals(l.getText())) {
				   if("useBean".equals(a.getText())) {
				     _ttype=JSP_USEBEAN;
				   } else if("setProperty".equals(a.getText())) {
				     _ttype=JSP_SETPROPERTY;
				   } else if("getProperty".equals(a.getText())) {
				     _ttype=JSP_GETPROPERTY;
				   } else if("forward".equals(a.getText())) {
				     _ttype=JSP_FORWARD;
				   } else if("include".equals(a.getText())) {
				     _ttype=JSP_INCLUDE;
				   } else if("param".equals(a.getText())) {
				     _ttype=JSP_PARAM;
				   } else if("plugin".equals(a.getText())) {
				     _ttype=JSP_PLUGIN;
				   } else if("params".equals(a.getText())) {
				     _ttype=JSP_PARAMS;
				   } else if("fallback".equals(a.getText())) {
				     _ttype=JSP_FALLBACK;
				   } else {
				     throw new RecognitionException("unrecognized stardard action:" + a.getText(), getFilename(), getLine(), -1);
				   }
				 } else {
				   _ttype=CUSTOM_ACTION;
				 }
				 m_selector.pop();
				}
		if ( _createToken && _token==null && _ttype!=Token.SKIP ) {
			_token = makeToken(_ttype);
			_token.setText(new String(text.getBuffer(), _begin, text.length()-_begin));
		}
		_returnToken = _token;
	}
	
	protected final void mTAG_LIBRARY(boolean _createToken) throws RecognitionException, CharStreamException, TokenStreamException {
		Token _token = null; int _begin = text.length();
		int _ttype = TAG_LIBRARY;
		boolean synPredMatched8=false;
		if (((LA(1)=='j') && (LA(2)=='s') && (LA(3)=='p') && (LA(4)==':'))) {
			int _m8 = mark();
			synPredMatched8 = true;
			inputState.guessing++;
			try {
				{
				match("jsp");
				}
			}
			catch (RecognitionException pe) {
				synPredMatched8 = false;
			}
			rewind(_m8);
			inputState.guessing--;
		}
		if ( synPredMatched8 ) {
			match("jsp");
		}
		else if ((_tokenSet_0.member(LA(1))) && (_tokenSet_1.member(LA(2))) && (_tokenSet_1.member(LA(3)))) {
			mTOKEN(false);
		}
		else {
			throw new NoViableAltForCharException((char)LA(1), getFilename(), getLine(), getColumn());
		}
		
		if ( _createToken && _token==null && _ttype!=Token.SKIP ) {
			_token = makeToken(_ttype);
			_token.setText(new String(text.getBuffer(), _begin, text.length()-_begin));
		}
		_returnToken = _token;
	}
	
	protected final void mTOKEN(boolean _createToken) throws RecognitionException, CharStreamException, TokenStreamException {
		Token _token = null; int _begin = text.length();
		int _ttype = TOKEN;
		{
		int _cnt15=0;
		_loop15:
		do {
			// a '-' belongs to the token unless it starts "-->" or is followed by '>'
			if ((LA(1)=='-') && ((LA(2)!='-') || (LA(3)!='>')) && (LA(2)!='>')) {
				{
				match('-');
				}
			}
			else if ((_tokenSet_2.member(LA(1)))) {
				{
				match(_tokenSet_2);
				}
			}
			else {
				if ( _cnt15>=1 ) { break _loop15; } else {throw new NoViableAltForCharException((char)LA(1), getFilename(), getLine(), getColumn());}
			}
			
			_cnt15++;
		} while (true);
		}
		if ( _createToken && _token==null && _ttype!=Token.SKIP ) {
			_token = makeToken(_ttype);
			_token.setText(new String(text.getBuffer(), _begin, text.length()-_begin));
		}
		_returnToken = _token;
	}
	
	public final void mWS(boolean _createToken) throws RecognitionException, CharStreamException, TokenStreamException {
		Token _token = null; int _begin = text.length();
		int _ttype = WS;
		boolean synPredMatched5=false;
		if (((LA(1)=='\n'||LA(1)=='\r'))) {
			int _m5 = mark();
			synPredMatched5 = true;
			inputState.guessing++;
			try {
				{
				mNEWLINE(false);
				}
			}
			catch (RecognitionException pe) {
				synPredMatched5 = false;
			}
			rewind(_m5);
			inputState.guessing--;
		}
		if ( synPredMatched5 ) {
			mNEWLINE(false);
		}
		else if (((LA(1) >= '\u0000' && LA(1) <= ' '))&&(true)) {
			matchRange('\u0000',' ');
		}
		else {
			throw new NoViableAltForCharException((char)LA(1), getFilename(), getLine(), getColumn());
		}
		
		if ( inputState.guessing==0 ) {
			_ttype = Token.SKIP;
		}
		if ( _createToken && _token==null && _ttype!=Token.SKIP ) {
			_token = makeToken(_ttype);
			_token.setText(new String(text.getBuffer(), _begin, text.length()-_begin));
		}
		_returnToken = _token;
	}
	
	protected final void mNEWLINE(boolean _createToken) throws RecognitionException, CharStreamException, TokenStreamException {
		Token _token = null; int _begin = text.length();
		int _ttype = NEWLINE;
		
		if ((LA(1)=='\r') && (LA(2)=='\n')) {
			match('\r');
			match('\n');
		}
		else if ((LA(1)=='\r')) {
			match('\r');
		}
		else if ((LA(1)=='\n')) {
			match('\n');
		}
		else {
			throw new NoViableAltForCharException((char)LA(1), getFilename(), getLine(), getColumn());
		}
		
		if ( inputState.guessing==0 ) {
			newline();
		}
		if ( _createToken && _token==null && _ttype!=Token.SKIP ) {
			_token = makeToken(_ttype);
			_token.setText(new String(text.getBuffer(), _begin, text.length()-_begin));
		}
		_returnToken = _token;
	}
	
	protected final void mNAME(boolean _createToken) throws RecognitionException, CharStreamException, TokenStreamException {
		Token _token = null; int _begin = text.length();
		int _ttype = NAME;
		
		mTOKEN(false);
		if ( _createToken && _token==null && _ttype!=Token.SKIP ) {
			_token = makeToken(_ttype);
			_token.setText(new String(text.getBuffer(), _begin, text.length()-_begin));
		}
		_returnToken = _token;
	}
	
	
	private static final long[] mk_tokenSet_0() {
		long[] data = new long[2048];
		data[0]=-7205900716806766592L;
		for (int i = 1; i<=1022; i++) { data[i]=-1L; }
		data[1023]=9223372036854775807L;
		return data;
	}
	public static final BitSet _tokenSet_0 = new BitSet(mk_tokenSet_0());
	private static final long[] mk_tokenSet_1() {
		long[] data = new long[2048];
		data[0]=-6917670340655054848L;
		for (int i = 1; i<=1022; i++) { data[i]=-1L; }
		data[1023]=9223372036854775807L;
		return data;
	}
	public static final BitSet _tokenSet_1 = new BitSet(mk_tokenSet_1());
	private static final long[] mk_tokenSet_2() {
		long[] data = new long[2048];
		data[0]=-7205935901178855424L;
		for (int i = 1; i<=1022; i++) { data[i]=-1L; }
		data[1023]=9223372036854775807L;
		return data;
	}
	public static final BitSet _tokenSet_2 = new BitSet(mk_tokenSet_2());
	
	}
