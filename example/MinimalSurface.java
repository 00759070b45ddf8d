import jv.geom.PgElementSet;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;
import jvx.numeric.PnConjugateGradient;
import jvx.numeric.PnDiriEnergy;

/**
 * Example: a square grid with a wavy boundary and a bumpy interior is smoothed by
 * minimizing its Dirichlet energy with respect to its own initial shape. Since the
 * Dirichlet energy bounds the area from above and equals it at the start, the area
 * decreases. Prints the area before and after.
 */
public class MinimalSurface {

	/** Make a triangulated n x n grid over the unit square with the given heights. */
	static PgElementSet makeGrid(int n) {
		PgElementSet geom = new PgElementSet(3);
		geom.setNumVertices((n+1)*(n+1));
		for (int i=0; i<=n; i++) {
			for (int j=0; j<=n; j++) {
				double x = (double)j/n, y = (double)i/n;
				double z = 0.2*Math.sin(2.*Math.PI*x)*Math.cos(2.*Math.PI*y);
				if (i > 0 && i < n && j > 0 && j < n) {
					z += 0.3*Math.sin(5.*Math.PI*x)*Math.sin(5.*Math.PI*y);
				}
				geom.setVertex(i*(n+1)+j, x, y, z);
			}
		}
		geom.setNumElements(2*n*n);
		int k = 0;
		for (int i=0; i<n; i++) {
			for (int j=0; j<n; j++) {
				int v = i*(n+1)+j;
				geom.setElement(k++, triangle(v, v+1, v+n+2));
				geom.setElement(k++, triangle(v, v+n+2, v+n+1));
			}
		}
		return geom;
	}

	static PiVector triangle(int a, int b, int c) {
		PiVector t = new PiVector(3);
		t.m_data = new int[] {a, b, c};
		return t;
	}

	static double area(PgElementSet geom) {
		double area = 0.;
		PdVector[] v = geom.getVertices();
		for (PiVector e : geom.getElements()) {
			area += PdVector.area(v[e.m_data[0]], v[e.m_data[1]], v[e.m_data[2]]);
		}
		return area;
	}

	public static void main(String[] args) {
		PgElementSet domain = makeGrid(16), surface = makeGrid(16);
		System.out.println("Area before: "+area(surface));
		PnDiriEnergy energy = new PnDiriEnergy();
		energy.setSurface(domain, surface);
		// Pack the vertex coordinates, minimize, and write them back.
		PdVector[] v = surface.getVertices();
		PdVector x = new PdVector(3*v.length);
		for (int i=0; i<v.length; i++) {
			System.arraycopy(v[i].m_data, 0, x.m_data, 3*i, 3);
		}
		new PnConjugateGradient().dfrprmn(x, 1.e-10, energy);
		for (int i=0; i<v.length; i++) {
			System.arraycopy(x.m_data, 3*i, v[i].m_data, 0, 3);
		}
		System.out.println("Area after:  "+area(surface));
	}
}
