/*
 * Drives the Newton's method window on the Swing event thread. It finds the Step and Clear
 * buttons, the derivative field and the chart dataset by walking the component tree, then clicks
 * Step repeatedly and checks the plotted function and tangents. Two identical rounds separated by
 * Clear show that clearing resets the iteration to the same starting point.
 */
package dorretix;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.Test;

public class NewtonGUITest {

    /**
     * Depth-first, pre-order walk, so each component is listed before its children; the derivative
     * lookup below depends on this order.
     */
    private static void collect(Container c, List<Component> all) {
        for (Component child : c.getComponents()) {
            all.add(child);
            if (child instanceof Container) {
                collect((Container) child, all);
            }
        }
    }

    @Test
    public void stepPlotsThenAddsTangentsAndClearStartsOver() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            List<Component> all = new ArrayList<>();
            collect(new NewtonGUI().getContentPane(), all);
            JButton step = null;
            JButton clear = null;
            JTextField derivative = null;
            XYSeriesCollection data = null;
            for (int i = 0; i < all.size(); i++) {
                Component c = all.get(i);
                if (c instanceof JButton) {
                    // Any button whose text is not "Step" is taken to be Clear, so a third button
                    // would be misassigned.
                    if (((JButton) c).getText().equals("Step")) {
                        step = (JButton) c;
                    } else {
                        clear = (JButton) c;
                    }
                } else if (c instanceof JLabel && ((JLabel) c).getText().equals("Derivative")) {
                    // Assumes the derivative field is the component directly after its label in
                    // traversal order.
                    derivative = (JTextField) all.get(i + 1);
                } else if (c instanceof ChartPanel) {
                    data = (XYSeriesCollection) ((ChartPanel) c).getChart().getXYPlot().getDataset();
                }
            }
            clear.doClick();
            for (int round = 0; round < 2; round++) {
                step.doClick();
                assertEquals(1, data.getSeriesCount());
                XYSeries function = data.getSeries(0);
                // Twenty-one points from -10 to 10 means a spacing of 1; the end values -1005 and
                // 995 agree with x^3 - 5, whose derivative matches the expected text.
                assertEquals(21, function.getItemCount());
                assertEquals(-10.0, function.getX(0).doubleValue(), 0);
                assertEquals(-1005.0, function.getY(0).doubleValue(), 1e-9);
                assertEquals(10.0, function.getX(20).doubleValue(), 0);
                assertEquals(995.0, function.getY(20).doubleValue(), 1e-9);
                assertEquals("3.0*x^2.0", derivative.getText());
                step.doClick();
                // A series keeps its points sorted by x: the new estimate comes first.
                XYSeries tangent = data.getSeries("Tangent #1");
                // Newton step from x0 = 3: f(3) = 22 and f'(3) = 27, so x1 = 3 - 22/27, about
                // 2.185, where the tangent meets y = 0.
                assertEquals(3 - 22.0 / 27, tangent.getX(0).doubleValue(), 1e-12);
                assertEquals(0.0, tangent.getY(0).doubleValue(), 0);
                assertEquals(3.0, tangent.getX(1).doubleValue(), 0);
                assertEquals(22.0, tangent.getY(1).doubleValue(), 1e-9);
                step.doClick();
                // The estimate taken from x1 is again the smallest x of its tangent series.
                assertEquals(1.8058277563209097, data.getSeries("Tangent #2").getX(0).doubleValue(), 1e-12);
                clear.doClick();
                assertEquals(0, data.getSeriesCount());
            }
        });
    }
}
