package jvx.numeric;

import jv.geom.PgPolygon;
import jv.object.PsDebug;
import jv.object.PsObject;

/**
 * This class provides a general interface for the numerical solution of
 * systems of first order differential equations of the type:
 * <BR>
 * 	dy<BR>
 * 	-- = f(x,y)<BR>
 * 	dx<BR>
 *
 * To use this class, the method 'diffEquation' has to be overwritten
 * to specify the problem equation.<BR>
 * By default, if the superclass is used, the problem of computing
 * <BR>
 * y(x) = x*x/2 for 0 &lt x &lt 1 <BR>
 * for the (trivial) initial value y(0) = 0 is addressed.
 *
 * For the integration, a classical Runge Kutta method with a fixed
 * step size is used.<BR>
 */

public class PnOde extends PsObject {

	/** Order of Ode system. */
	protected int m_order;

	/**
	 * Problem setting: starting parameter of the equation (usually x- or time-
	 * value).
	 */
	protected double m_x0;

	/**
	 * Problem setting: initial value of the equation.
	 */
	protected double[] m_y0;

	/**
	 * Problem setting: Step size for the solution.
	 */
	protected double m_stepSize;

	/**
	 * Problem setting: length of the integration range ]x0, x0+length[
	 */
	protected double m_length;


	/* ======== Static Functions. ============= */

	/**
	 * Solve system of ordinary differential equations (ODE) using a
	 * Runge-Kutta-4 scheme with step size 'stepSize'.<br>
	 * @param polygon polygon where the solution shall be stored.
	 * @param ode object implementing the method "diffEquation(x,y,dy)".
	 * @param x0 starting value.
	 * @param y0 initial value of ode system.
	 * @param stepSize size of x-steps to make.
	 * @param length length of integration.
	 */
	public static boolean solve(PgPolygon polygon, PnOde ode, double x0, double[] y0, double stepSize, double length) {
		if(polygon == null) {
			PsDebug.warning("missing polygon");
			return false;
		}
		if(y0 == null || stepSize == 0 || length < stepSize) {
			PsDebug.warning("wrong argument");
			return false;
		}
		int dim = y0.length;
		if(dim == 0) {
			PsDebug.warning("dim of initial value yStart is 0");
			return false;
		}
		int iNumSteps = (int)(length/stepSize);
		double[] y 		= new double[dim];
		double[] ynext 	= new double[dim];
		System.arraycopy(y0,0,y,0,dim);
		double x = x0;
		for(int i=0; i<y.length; i++)
			y[i] = y0[i];
		polygon.setNumVertices(iNumSteps);
		polygon.setVertex	 (0, x, y[0], 0);
		for(int iStep=1; iStep<iNumSteps; iStep++) {
			rungeKutta(ode, x, y, stepSize, ynext);
			x += stepSize;
			System.arraycopy(ynext,0,y,0,dim);
			polygon.setVertex(iStep, x, y[0], 0);
		}
		return true;
	}

	/**
	 * Set initial data of ode problem.
	 * @param x0 initial variable value.
	 * @param y0 initial function values.
	 * @param diffStep step size during solving.
	 * @param length (maximum) range of variable.
	 */
	public void setInitialData(double x0, double[] y0, double diffStep, double length) {
		m_x0 = x0;
		for(int i=0; i<m_order; i++)
		m_y0[i] = y0[i];
		m_stepSize = diffStep;
		m_length = length;
	}

	/**
	 * Constructor.
	 */
	public PnOde() {
		if(getClass() == PnOde.class) init();
	}

	/**
	 * Set order of ode.
	 * @param order order of ode set of equations.
	 */
	public void setOrder(int order) {
		if(order == m_order)
			return;
		m_order = order;
		m_y0 = new double[m_order];
	}

	/**
	 * Define difference equation.
	 * <BR>
	 * 	dy<BR>
	 * 	-- = f(x,y)<BR>
	 * 	dx<BR>
	 * <BR>
	 * Default equation is<BR>
	 * <BR>
	 *					    <BR>
	 * 	dy  =  x;<BR>								<BR>
	 * 	dx
	 * <BR>
	 * <BR>
	 * with x0 = 0 and y0 = 0.<BR>
	 * <BR>
	 * 	y(x in i...n) = x[i]*x[i]/2<BR>
	 * <BR>
	 * @param x actual iteration value.
	 * @param y array of actual value, number of entries equal length.
	 * @param dy array of values for which the derivative is to be computed.
	 * 	On return the entry dy[0] contains the evaluated function values
	 * 	of the function f(x,y).<BR>
	 */
	public void diffEquation(double x, double[] y, double[] dy) {
		dy[0] = x;
	}

	/**
	 * Solve ordinary differential equation using a
	 * Runge Kutta 4 step scheme.<BR>
	 * Arguments are
	 * @param ode object providing the method diffEquation
	 *				(x, y, dy).
	 * @param x current variable value.
	 * @param y current y vector.
	 * @param h step size of integration.
	 * @param ynext on return 'ynext' contains the updated values.
	 */
	public static void rungeKutta(PnOde ode, double x, double[] y, double h, double[] ynext) {
		if(ode == null || y == null ||ynext == null) {
			PsDebug.warning("missing argument");
			return;
		}
		int dim = y.length;
		if(dim == 0) {
			PsDebug.warning("dim of 'y' argument is 0");
			return;
		}
		double[][] dy 	= new double[4][dim];
		double[] ytrial = new double[dim];	// trial value for new y.
		// Compute '4 big steps'.
		int i;
		ode.diffEquation(x, y, dy[0]);
			for(i=0; i<dim; i++)
				ytrial[i] = y[i] + 0.5*h*dy[0][i];
		ode.diffEquation(x+0.5*h, ytrial, dy[1]);
			for(i=0; i<dim; i++)
				ytrial[i] = y[i] + 0.5*h*dy[1][i];
		ode.diffEquation(x+0.5*h, ytrial, dy[2]);
			for(i=0; i<dim; i++)
				ytrial[i] = y[i] + 	 h*dy[2][i];
		ode.diffEquation(x+	 h, ytrial, dy[3]);
		// Compute 'small step' for new trial value..
		for(i=0; i<dim; i++)
			ynext[i] = y[i] + h/6.*(	dy[0][i] +
										dy[1][i] * 2.
										+
										dy[2][i] * 2. +
										dy[3][i] );
	}

	/* =============== Object interface. ================ */

	public void init() {
		super.init();
	}

	public void solve(PgPolygon polygon) {
		solve(polygon, this, m_x0, m_y0, m_stepSize, m_length);
	}
}
