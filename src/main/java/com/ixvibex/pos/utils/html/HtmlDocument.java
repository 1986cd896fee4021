/*
 * Accumulates an HTML page in a single StringBuilder through small append calls. Construction and
 * reset write the opening html, head (with the CssStyles stylesheet) and body tags. Callers then
 * add headers, paragraphs, divs and table pieces in document order, and closeDocument writes the
 * closing body and html tags before getDocument returns the text. Nothing is escaped or checked
 * for nesting, so callers must pair each open call with its close call. append(HtmlDocument)
 * merges another document's body into this one, removing and rewriting the closing tags when this
 * page is already closed.
 */
package com.ixvibex.pos.utils.html;

import com.ixvibex.core.print.DocumentLine;
import com.ixvibex.core.print.LineToken;
import com.ixvibex.pos.print.PrintableDocument;

public class HtmlDocument {
	
	/**
	 * Holds the whole page; public methods append at its end, except reset, clear and
	 * append(HtmlDocument), which rewrite it.
	 */
	private StringBuilder html;
	/**
	 * Set and cleared by modifier tokens 6 and 7 in documentLineToString; because these flags are
	 * fields, they carry over from one converted line to the next.
	 */
	private boolean negativePrint = false;
	private boolean centerPrint = false;

	/**
	 * Text sizes chosen per size modifier in documentLineToString and passed to addNormalLine.
	 */
	private static final int NORMAL_TEXT_SIZE = 25;
	private static final int DOUBLE_H_TEXT_SIZE = 35;
    private static final int BIG_TEXT_SIZE = 50;
    private static final int HUGE_TEXT_SIZE = 65;

	/**
	 * The new document is already open up to the body tag, so content calls can follow at once.
	 */
	public HtmlDocument() {
		html = new StringBuilder();
		openDocument();
	}
	
	public void reset() {
		html.setLength(0);
		openDocument();
	}
	
	/**
	 * Unlike reset, this leaves the buffer completely empty, with no html, head or body tags.
	 * Passing such a document to another document's append fails, because its text has no body tag
	 * to split on.
	 */
	public void clear() {
		html.setLength(0);
	}	
	
	/**
	 * Content goes in verbatim, so any tags in it become part of the markup.
	 */
	public void addRawHtml(String content) {
		html.append(content);
	}
	
	private void startBody() {		
		html.append("<body>\r\n");
	}
	
	private void addHeadSection() {
		html.append("<head>");
		html.append("<title>");
		html.append("");	
		html.append("</title>");
		addStyleSection();
		html.append("</head>");
	}
	
	private void addStyleSection() {
		html.append("<style rel=\"stylesheet\" type=\"text/css\">\r\n");
		html.append(CssStyles.style1);
		html.append("</style>\r\n");
	}	
	
	public void openDocument() {
		html.append("<html>\r\n");
		addHeadSection();		
		startBody();
	}
	
	/**
	 * Call this once after all content. append(HtmlDocument) looks for these tags to decide
	 * whether to remove and rewrite them.
	 */
	public void closeDocument() {
		html.append("</body>\r\n");
		html.append("</html>\r\n");
	}
	
	public void openDiv() {
		html.append("<div>");
	}
	
	public void openDiv(String style) {
		html.append("<div style='" + style + "'>");
	}
	
	public void openDivWithClass(String styleClass) {
		html.append("<div class='" + styleClass + "'>");
	}
	
	public void closeDiv() {
		html.append("</div>\r\n");
	}
	
	public void openParagraph() {
		html.append("<p>");
	}
	
	public void openParagraphWithClass(String styleClass) {		
		html.append("<p class='" + styleClass + "'>");
	}
	
	public void closeParagraph() {
		html.append("</p>\r\n");
	}
	
	public void addDiv(String content) {
		html.append("<div>" + content + "</div>");
	}
	
	/**
	 * Wraps one printer line in an outer div. Layout 0 emits one div per token, and layout 1
	 * floats the left text left and the right text right. Any other layout leaves the outer div
	 * empty.
	 */
	private void documentLineToString(String documentLine) {
		openDiv();
		
		DocumentLine line = PrintableDocument.parseLine(documentLine);

		// layout 0: simple token list, layout 1: left/right dual alignment
		int layout = line.getLayoutType();
		if (layout == 0) {
			for (LineToken token : line.tokens) {
				// Code -1 marks a token with no modifier; it is emitted as a plain div even when
				// its text is empty.
				if (token.modifierCode == -1)
                    addDiv (token.s);
                else {
                    switch (token.modifierCode) {
                        // Case 0 has no break and falls through to the normal size case. Every
                        // case skips empty text, but modifiers 6, 7, 9, 10 and 11 still update
                        // their flags when the text is empty.
                        case 0:

                        case 1: // normal size
                            if (token.s.length() > 0) {
                                addNormalLine(token.s, NORMAL_TEXT_SIZE);
                            }
                            break;
                        case 2: // double size
                            if (token.s.length() > 0) {
                                addNormalLine(token.s, DOUBLE_H_TEXT_SIZE);
                            }
                            break;
                            
                        case 4: // double height
                            if (token.s.length() > 0) {
                                addNormalLine(token.s, DOUBLE_H_TEXT_SIZE);
                            }
                            break;

                            case 12: // big size
                            if (token.s.length() > 0) {
                                addNormalLine(token.s, BIG_TEXT_SIZE);
                            }
                            break;
                            case 13: // huge height
                            if (token.s.length() > 0) {
                                addNormalLine(token.s, HUGE_TEXT_SIZE);
                            }
                            break;
                        case 6: // negative on
                            negativePrint = true;
                            if (token.s.length() > 0) {
                                addNormalLine(token.s);
                            }
                            break;
                        case 7: // negative off
                            negativePrint = false;
                            if (token.s.length() > 0) {
                                addNormalLine(token.s);
                            }
                            break;
                        case 10: // center
                            centerPrint = true;
                            if (token.s.length() > 0) {
                                addCenteredLine(token.s);
                            }
                            break;

                        case 11: // right
                            centerPrint = false;
                            if (token.s.length() > 0) {
                                addRightAlignedLine(token.s);
                            }
                            break;
                        case 9: // left
                            centerPrint = false;
                            if (token.s.length() > 0) {
                                addNormalLine(token.s);
                            }
                            break;
                        default:
                            if (token.s.length() > 0) {
                                addNormalLine(token.s);
                            }
                            break;
                    }
                }
			}
		} 
		else if (layout == 1) {
			line.getFirstModifierForDualAlignement();
			String lineToPrintLeft = line.getLeft();
			String lineToPrintRight = line.getRight();
			html.append("<div style='float: left;'>");			
			html.append(lineToPrintLeft);
			html.append("</div>");
			html.append("<div style='float: right;'>");			
			html.append(lineToPrintRight);
			html.append("</div>");
			line.getSecondModifierForDualAlignement();
		}
		closeDiv();

	}
	
	private void addNormalLine(String line) {
		openDiv();
		html.append(line);
		closeDiv();
	}
	
	private void addNormalLine(String line, int size) {
		openDiv();
		html.append(line);
		closeDiv();
	}
	
	private void addCenteredLine(String line) {
		openDiv();
		html.append(line);
		closeDiv();
	}

	/**
	 * Uses an inline float rather than a class, so the line sits at the right edge of its
	 * container.
	 */
	private void addRightAlignedLine(String line) {
		openDiv("float: right;");
		html.append(line);
		closeDiv();
	}
	
	/**
	 * Returns the buffer as it stands; before closeDocument the text ends without the closing body
	 * and html tags.
	 */
	public String getDocument() {
		return html.toString();
	}
	
	private void append(String s) {
		html.append(s);
	}
	
	public void addLineWithClass(String s, String styleClass) {
		openParagraphWithClass(styleClass);
		append(s);
		closeParagraph();
	}
	
	public void addLine(String s) {
		openParagraph();
		append(s);
		closeParagraph();
	}
	
	public void addHeader1(String s) {
		openDivWithClass("header1");
		append(s);
		closeDiv();
	}
	
	public void addHeader2(String s) {
		openDivWithClass("header2");
		append(s);
		closeDiv();
	}	
	
	public void addHeader3(String s) {
		openDivWithClass("header3");
		append(s);
		closeDiv();
	}	
	
	public void openTable() {
		html.append("<table>");
	}
	
	/**
	 * The argument is inserted as raw attribute text, so pass a full attribute such as
	 * class='right-col'; a bare name would produce <table right-col>.
	 */
	public void openTable(String styleClass) {
		html.append("<table " + styleClass + ">");
	}
	
	/**
	 * Every closed table is followed by two line breaks.
	 */
	public void closeTable() {
		html.append("</table>\r\n");
		addLineFeed(2);		
	}
	
	/**
	 * A zero or negative n appends nothing.
	 */
	public void addLineFeed(int n) {
		for (int i=0; i<n; i++)
			html.append("<br/>\r\n");
	}
	
	public void startRow() {
		html.append("<tr>");
	}
	
	public void startRow(String styleClass) {
		html.append("<tr class='" + styleClass + "'>");
	}	
	
	public void endRow() {
		html.append("</tr>\r\n");
	}	
	
	public void addCell(String cell) {
		html.append("<td>");
		html.append(cell);
		html.append("</td>");
	}
	
	public void addCellWithClass(String cell, String styleClass) {
		html.append("<td class='"+styleClass+"'>");
		html.append(cell);
		html.append("</td>");
	}
	
	/**
	 * Takes the text between the first <body> in another and the next </body>. If another has no
	 * body tag, for example after clear, indexing the split result throws
	 * ArrayIndexOutOfBoundsException. If another was never closed, everything after <body> is
	 * taken.
	 */
	public void append(HtmlDocument another) {
		// get only the body of "another" and append it to *this
		
		String anotherBody = another.getDocument().split("<body>")[1].split("</body>")[0];
		
		// If this document is closed, its closing body and html tags are removed so that the other
		// body lands before them; closeDocument then writes both tags again.
		int endBodyIndex = html.indexOf("</body>");
		boolean closeDoc = false;
		if (endBodyIndex != -1) {
			html.replace(endBodyIndex, endBodyIndex + "</body>".length(), "");
			
			// The closing html tag is searched after the body tag is removed, so it must still be
			// present, or replace receives -1 and throws.
			int endHtmlIndex = html.indexOf("</html>");
			html.replace(endHtmlIndex, endHtmlIndex + "</html>".length(), "");
			closeDoc = true;
		}
		// Example: a page ending in <body>A</body></html>, with another whose body is B, becomes
		// <body>A<div>B</div></body></html>, with a line break after each closing tag.
		addDiv(anotherBody);		
		// An open document stays open, so later content still goes inside its body.
		if (closeDoc)
			closeDocument();
	}
	
}
