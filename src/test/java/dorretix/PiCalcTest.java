/*
 * Captures what the pi calculator's main prints and compares it with known digits. It also checks
 * the two BigDecimal square roots, the Newton-based one and the bisecting one, against residual
 * bounds.
 */
package dorretix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;

import org.junit.Test;

public class PiCalcTest {

    // The first 500 decimals of pi.
    private static final String PI_500 = "3." +
        "1415926535897932384626433832795028841971693993751058209749445923078164062862089986280348253421170679" +
        "8214808651328230664709384460955058223172535940812848111745028410270193852110555964462294895493038196" +
        "4428810975665933446128475648233786783165271201909145648566923460348610454326648213393607260249141273" +
        "7245870066063155881748815209209628292540917153643678925903600113305305488204665213841469519415116094" +
        "3305727036575959195309218611738193261179310511854807446237996274956735188575272489122793818301194912";

    @Test
    public void mainPrintsTimeThenPi() {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Output goes to an in-memory buffer, and the finally block restores the real stream even
        // if main throws.
        System.setOut(new PrintStream(buffer));
        try {
            PiCalc.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // \R splits on any line break, so the check does not depend on the platform separator.
        String[] lines = buffer.toString().split("\\R");
        assertTrue(lines[0], lines[0].matches("\\d+ms"));
        // Only the prefix is compared, so main may print more digits than the reference holds.
        assertEquals(PI_500, lines[1].substring(0, PI_500.length()));
    }

    @Test
    public void newtSqrtAtTheGivenScale() {
        BigDecimal two = new BigDecimal("2");
        BigDecimal r = PiCalc.newtSqrt(two, 40);
        assertTrue(r.pow(2).subtract(two).abs().compareTo(new BigDecimal("1e-39")) <= 0);
        // BigDecimal equals also compares scale, so the result needs exactly ten decimals. Because
        // the next digit of the root is 7, they must be cut off rather than rounded up.
        assertEquals(new BigDecimal("1.4142135623"), PiCalc.newtSqrt(two, 10));
    }

    @Test
    public void sqrtBisectsAboveAndBelowOne() {
        // 0.5 exercises the case x < 1, where the root is larger than x.
        for (String s : new String[] {"2", "0.5"}) {
            BigDecimal x = new BigDecimal(s);
            BigDecimal r = PiCalc.sqrt(x, 20);
            assertTrue(s, x.subtract(r.pow(2)).abs().compareTo(new BigDecimal("1e-20")) <= 0);
        }
    }
}
