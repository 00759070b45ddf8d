/*
 * Stand-in for the third-party expression parser shipped in jv.thirdParty.expr,
 * which no registry serves: parsing and evaluation are handed on to exp4j.
 */
package jv.thirdParty.expr;

import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.ExpressionBuilder;
import net.objecthunter.exp4j.ValidationResult;

/**
 * Parser of mathematical expressions in the variables made so far.
 */
public class Parser {
	/**
	 * Parse an expression which may use every Variable made so far.
	 * @param input text of the expression, like "a*sin(x)+y".
	 * @return parsed expression.
	 * @throws Syntax_error if the text does not parse.
	 */
	public static Expr parse(String input) throws Syntax_error {
		Variable[] vars;
		synchronized (Variable.class) {
			vars = Variable.m_variables.values().toArray(new Variable[0]);
		}
		String[] names = new String[vars.length];
		for (int i=0; i<vars.length; i++) {
			names[i] = vars[i].m_name;
		}
		Expression expression;
		try {
			expression = new ExpressionBuilder(input).variables(names).build();
		} catch (RuntimeException e) {
			throw new Syntax_error(e.getMessage());
		}
		ValidationResult result = expression.validate(false);
		if (!result.isValid()) {
			throw new Syntax_error(String.valueOf(result.getErrors()));
		}
		return new Expr(expression, vars);
	}
}
