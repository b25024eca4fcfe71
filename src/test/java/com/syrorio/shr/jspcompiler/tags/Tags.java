package com.syrorio.shr.jspcompiler.tags;

import java.io.InputStream;
import java.util.Map;

import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.PageData;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.TagLibraryValidator;
import javax.servlet.jsp.tagext.TagSupport;
import javax.servlet.jsp.tagext.ValidationMessage;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 * Tag handlers, a TagExtraInfo and a TagLibraryValidator that the test tag library names.
 */
public class Tags {
	/** A plain Tag, with setters of seven types. */
	public static class Simple implements Tag {
		public void setCount(int count) {}
		public void setSmall(byte small) {}
		public void setRatio(float ratio) {}
		public void setBig(long big) {}
		public void setInitial(char initial) {}
		public void setFlag(boolean flag) {}
		public void setLabel(String label) {}
		public void setPageContext(PageContext pc) {}
		public void setParent(Tag t) {}
		public Tag getParent() { return null; }
		public int doStartTag() { return SKIP_BODY; }
		public int doEndTag() { return EVAL_PAGE; }
		public void release() {}
	}

	public static class Loop extends TagSupport {
	}

	public static class Body extends BodyTagSupport {
	}

	/** Declares a variable of each scope; refuses the label "bad". */
	public static class Tei extends TagExtraInfo {
		public VariableInfo[] getVariableInfo(TagData data) {
			return new VariableInfo[] {
				new VariableInfo("first", "java.lang.Integer", true, VariableInfo.AT_BEGIN),
				new VariableInfo("item", "java.lang.String", true, VariableInfo.NESTED),
				new VariableInfo("last", "java.lang.Long", true, VariableInfo.AT_END) };
		}

		public boolean isValid(TagData data) {
			return !"bad".equals(data.getAttributeString("label"));
		}
	}

	/** Refuses a page whose XML view holds the text of its init-param "forbid"; else no messages, or null for "quiet". */
	public static class Validator extends TagLibraryValidator {
		public ValidationMessage[] validate(String prefix, String uri, PageData page) {
			try (InputStream in = page.getInputStream()) {
				String xml = new String(in.readAllBytes(), "UTF-8");
				String forbid = (String) ((Map) getInitParameters()).get("forbid");
				if (xml.contains(forbid))
					return new ValidationMessage[] { new ValidationMessage(null, prefix + " forbids " + forbid) };
				return xml.contains("quiet") ? null : new ValidationMessage[0];
			} catch (Exception ex) {
				throw new IllegalStateException(ex);
			}
		}
	}
}
