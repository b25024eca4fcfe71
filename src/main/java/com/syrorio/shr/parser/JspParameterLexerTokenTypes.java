/*
 * Defines the integer token type codes shared by the JSP lexer and parser classes, covering page,
 * taglib and include directives, standard jsp: actions, their attribute keywords, and the generic
 * tag, attribute and quoted-value tokens. Implementing the interface brings the names into scope,
 * and any lexer and parser exchanging tokens must agree on every value.
 */
package com.syrorio.shr.parser;

public interface JspParameterLexerTokenTypes {
	/**
	 * EOF and NULL_TREE_LOOKAHEAD keep ANTLR's reserved codes 1 and 3; user-defined types start at
	 * 4.
	 */
	int EOF = 1;
	int NULL_TREE_LOOKAHEAD = 3;
	int CONTENT = 4;
	int DECLARATION = 5;
	int EXPRESSION = 6;
	int SCRIPTLET = 7;
	int JSP_COMMENT = 8;
	int PAGE_DIRECTIVE = 9;
	int WS = 10;
	int CLOSE_DIRECTIVE_TAG = 11;
	/**
	 * Keyword literals are numbered right after the directive or action token they first follow,
	 * so later actions such as JSP_GETPROPERTY get no new codes for name or property.
	 */
	int LITERAL_language = 12;
	int LITERAL_extends = 13;
	int LITERAL_import = 14;
	int LITERAL_session = 15;
	int LITERAL_buffer = 16;
	int LITERAL_autoFlush = 17;
	int LITERAL_isThreadSafe = 18;
	int LITERAL_info = 19;
	int LITERAL_errorPage = 20;
	int LITERAL_isErrorPage = 21;
	int LITERAL_contentType = 22;
	int LITERAL_pageEncoding = 23;
	int TAGLIB_DIRECTIVE = 24;
	int LITERAL_uri = 25;
	int LITERAL_prefix = 26;
	int INCLUDE_DIRECTIVE = 27;
	int LITERAL_file = 28;
	int TAG = 29;
	int JSP_USEBEAN = 30;
	int CLOSE_END_TAG = 31;
	int END_TAG = 32;
	int CLOSE_TAG = 33;
	int LITERAL_id = 34;
	int LITERAL_scope = 35;
	int LITERAL_class = 36;
	int LITERAL_beanName = 37;
	int LITERAL_type = 38;
	int JSP_SETPROPERTY = 39;
	int LITERAL_name = 40;
	int LITERAL_property = 41;
	int LITERAL_param = 42;
	int LITERAL_value = 43;
	int JSP_GETPROPERTY = 44;
	int JSP_INCLUDE = 45;
	int LITERAL_page = 46;
	int LITERAL_flush = 47;
	int JSP_FORWARD = 48;
	int JSP_PARAM = 49;
	int JSP_PLUGIN = 50;
	int LITERAL_code = 51;
	int LITERAL_codebase = 52;
	int LITERAL_align = 53;
	int LITERAL_archive = 54;
	int LITERAL_height = 55;
	int LITERAL_hspace = 56;
	int LITERAL_jreversion = 57;
	int LITERAL_vspace = 58;
	int LITERAL_width = 59;
	int LITERAL_nspluginurl = 60;
	int LITERAL_iepluginurl = 61;
	int LITERAL_title = 62;
	int JSP_FALLBACK = 63;
	int JSP_PARAMS = 64;
	int CUSTOM_ACTION = 65;
	int ATTR = 66;
	int EQUAL = 68;
	int VALUE = 69;
	int TAG_START = 70;
	int ACTION = 71;
	int SKIP_TO_TERMINATOR = 72;
	int NEWLINE = 73;
	int TOKEN = 74;
	int DQUOTED_STRING = 75;
	int SQUOTED_STRING = 76;
	int DQUOTED_EXPRESSION = 77;
	int SQUOTED_EXPRESSION = 78;
}
