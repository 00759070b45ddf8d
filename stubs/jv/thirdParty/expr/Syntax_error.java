/*
 * Stand-in for the third-party expression parser shipped in jv.thirdParty.expr,
 * which no registry serves: parsing and evaluation are handed on to exp4j.
 */
package jv.thirdParty.expr;

/**
 * Checked exception thrown by Parser.parse for text that does not parse.
 */
public class Syntax_error extends Exception {
	/**
	 * Create the exception with a description of the error.
	 */
	public Syntax_error(String msg) {
		super(msg);
	}
}
