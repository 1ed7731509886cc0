/*
 * Computes pi to 512 places with the Gauss–Legendre AGM iteration on BigDecimal, printing the loop
 * time and the result; newtSqrt supplies the square roots, and sqrt is a bisection alternative.
 */
package dorretix;

import java.math.BigDecimal;

public class PiCalc {
    
    public static final BigDecimal ZERO = new BigDecimal("0");
    public static final BigDecimal ONE = new BigDecimal("1");
    public static final BigDecimal TWO = new BigDecimal("2");
    
    public static void main(String[] args) {
        int precision = 512;
        int scale = precision;
        long start = System.currentTimeMillis();
        long end = 0l; // timer
        // init values for AGM algorithm
        BigDecimal a = ONE;
        // b starts at 1/√2 truncated to scale places; with a = 1, t = 1/4 and p = 1 this is the
        // usual starting state.
        BigDecimal b = ONE.divide(newtSqrt(TWO, scale), scale, BigDecimal.ROUND_DOWN);
        BigDecimal t = new BigDecimal("0.25");
        BigDecimal p = ONE;
        // run AGM algorithm for a fixed number of iterations
        for (int i = 0; i < precision; i++) {
            // Halving needs no scale because dividing by two always terminates. One pass from the
            // start gives a ≈ 0.8536, b ≈ 0.8409, t ≈ 0.2286 and (a+b)²/(4t) ≈ 3.1405.
            BigDecimal x = a.add(b).divide(TWO);
            BigDecimal y = newtSqrt(a.multiply(b), scale);
            BigDecimal ax = a.subtract(x);
            ax = ax.pow(2);
            t = t.subtract(p.multiply(ax));
            a = x;
            b = y;
            p = TWO.multiply(p);
        }
        end = System.currentTimeMillis();
        System.out.println(end - start + "ms");
        // Final estimate pi = (a+b)²/(4t), rounded up at 512 places.
        BigDecimal pi = a.add(b).pow(2).divide(t.multiply(new BigDecimal(4)), precision,
            BigDecimal.ROUND_UP);
        System.out.println(pi);
    }
    
    public static BigDecimal newtSqrt(BigDecimal x, int scale) {
        String xstr = x.toString();
        // Only the first ten characters of the decimal string feed the double guess, which the
        // Newton steps then refine.
        double x0 = Math.sqrt(Double.parseDouble(xstr.substring(0,
            xstr.length() > 10 ? 10 : xstr.length())));
        BigDecimal xn = new BigDecimal(x0 + "");
        xn = xn.setScale(scale, BigDecimal.ROUND_DOWN);
        BigDecimal lastVal = null;
        for (int i = 0; i < scale; i++) {
            if (lastVal == null) {
                lastVal = xn;
            }
            // Newton step xn − (xn² − x)/(2·xn), truncated to scale places; it returns early once
            // a step leaves xn unchanged.
            xn = xn.subtract(xn.pow(2).subtract(x).divide(xn.multiply(TWO), scale,
                BigDecimal.ROUND_DOWN));
            if (lastVal.equals(xn)) {
                return xn;
            }
            lastVal = xn;
        }
        return xn;
    }
    
    private static BigDecimal fx(BigDecimal xn, BigDecimal z) {
        return xn.pow(2).subtract(z);
    }
    
    private static BigDecimal fxdiff(BigDecimal xn) {
        return xn.multiply(TWO);
    }
    
    public static BigDecimal sqrt(BigDecimal x, int digits) {
        System.out.println("SQRT: " + x);
        BigDecimal zero = ZERO.setScale(digits + 10);
        BigDecimal one = ONE.setScale(digits + 10);
        BigDecimal two = TWO.setScale(digits + 10);
        BigDecimal maxerr = one.movePointLeft(digits);
        BigDecimal lower = zero;
        // √x never exceeds max(1, x), so the root lies between 0 and this bound.
        BigDecimal upper =
            x.compareTo(one) <= 0 ? one : x;
        
        while (true) {
            // The scale of the bounds is digits + 10.
            BigDecimal mid = lower.add(upper).divide(two, BigDecimal.ROUND_HALF_UP);
            BigDecimal sqr = mid.multiply(mid);
            BigDecimal error = x.subtract(sqr).abs();
            if (error.compareTo(maxerr) <= 0) {
                return mid;
            } else if (sqr.compareTo(x) < 0) {
                // For x = 2, lower 0 and upper 2 give mid 1, whose square is below 2, so lower
                // becomes 1; the next mid 1.5 squares to 2.25, so upper drops to 1.5.
                lower = mid;
            } else {
                upper = mid;
            }
        }
    }
    
}
