package jvx.numeric;

import jv.object.PsDebug;
import jv.thirdParty.expr.Expr;
import jv.thirdParty.expr.Parser;
import jv.thirdParty.expr.Syntax_error;
import jv.thirdParty.expr.Variable;

/**
 * This class computes the solution of an ordinary differential equation
 * given as an expression string, by using the expression parser
 * of the package jv.thirdParty.expr.<br>
 * The expression defines the highest derivative of y in terms of the
 * variables x, y, dy, d2y, ... . The equation is reduced to a system of
 * first order equations
 * <BR>
 * 	dy<BR>
 * 	-- = f(x,y)<BR>
 * 	dx<BR>
 * <BR>
 * which is integrated by the fourth order Runge-Kutta scheme of the superclass:<BR>
 * <BR>
 *	y0' = f(x, y)<BR>
 *	y1' = f(x+h/2, y + h/2*y0')<BR>
 *	y2' = f(x+h/2, y + h/2*y1')<BR>
 *	y3' = f(x+h,   y + h*y2')<BR>
 *	<BR>
 *	yNext = y + h*(  y0'/6
 *	                +y1'/3
 *	                +y2'/3
 *	                +y3'/6
 *	;<BR>
 * <BR>
 * A usage example is
 * <PRE>
 *    PnOdeExpr    ode = new PnOdeExpr();
 *          ode.setOrder(1);
 *          ode.setEquation("x");
 * </PRE>
 * @see PnOde
 */

public class PnOdeExpr extends PnOde {
	// Static variables.
	/** default names of required variables in ode-language. */
	public static final String[] m_defaultVariable = {"x", "y", "dy", "d2y", "d3y", "d4y"};

	/* ---------- attributes. -------------- */
	/**  Expression containing ode-functions. */
	protected Expr m_expr;	
	/**  String containing equation. */
	protected String m_equation;
	/** Array containing parameter-variables. */
	protected Variable[] m_parm;
	/**
	 * Elements of Array 'm_var' hold the variables (default is x, y, dy, d2y, ...).
	 * These variables can be passed into the parser and so be used in the expressions.
	 */
	protected Variable[] m_var;

   /* ---------- Constructor. -------------- */
	/**
	 * Constructor.
	 */
	public PnOdeExpr() {
		if(getClass() == PnOdeExpr.class) init();
	}

	/**
	 * Set order of ode and initialize arrays.
	 * @param order order of ode set of equations.
	 */
	public void setOrder(int order)	{
			if(order == m_order)
				return;

			super.setOrder(order);

			m_order = order;
	}


	/**
	 * Set expression corresponding to the ordinary differential equation.
	 * This is a short version of this function that assumes there are no parameters.
	 * @param equation must be a valid mathematical expression.
     */
	public void setEquation(String equation)	{
		m_equation 	= new String(equation);
		try {
			m_expr = Parser.parse(m_equation);
   		} catch(Syntax_error e) {
			PsDebug.warning("Syntax error parsing string eq = "+equation+"\n\tSyntax error: "+e);
		}
	}

	/**
	 * Set expression corresponding ordinary differential equation
	 * together with the names of parameters used in the expression.
	 * Each parameter name is registered as a variable of the parser.
	 * The names x, y, dy, d2y, ... are reserved for the ode variables.
	 * @param equation must be a valid mathematical expression.
	 * @param parameters names of parameters, may be null.
     */
	public void setEquation(String equation, String parameters[]) {
		if(parameters != null) {
			m_parm = new Variable[parameters.length];
			for(int p = 0; p < parameters.length; p++)
				m_parm[p] = Variable.make(parameters[p]);
		}
		setEquation(equation);
	}

	/* ******************************* Functions that overwrite the ODE-evaluation ******************** */
	/**
	 * Evaluate differential equation.
	 * The variables x, y, dy, ... of the parser are set to the current values,
	 * the derivatives of the lower order entries are copied from y,
	 * and the highest derivative is obtained by evaluating the expression.
	 * @param x current variable (i.e. time) of initial value problem.
	 * @param y current vector of initial value problem (left hand side).
	 * @param dy on return, corresponding value of right hand side of the
	 * ode problem.
	 */
	public void diffEquation(double x, double[] y, double[] dy) {
		m_var[0].setValue(x);
		for(int c = 0; c < m_order; c++)
			m_var[c + 1].setValue(y[c]);

		for(int c = 0; c < m_order - 1; c++)
				dy[c] = y[c + 1];
		dy[m_order - 1] = m_expr.getValue();
	}

	/* =============== Object interface.	================ */
	/**
	 * Init ODE Solver.
	 */
	public void init() {
		super.init();
		/* Now variables for corresponding system. */
		m_var  = new Variable[m_defaultVariable.length];
		for(int i=0; i<m_defaultVariable.length;i++)
			m_var[i] = Variable.make(m_defaultVariable[i]);
	}
}
