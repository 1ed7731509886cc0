/*
 * Shows Newton's root-finding method step by step in a Swing window, with a row of text fields and
 * buttons above a JFreeChart line chart drawn from the static series collection. The first Step
 * press plots the formula at whole-number x across the From–To range and takes the starting point
 * from Guess. Every later press draws one tangent segment from (x_n, f(x_n)) down to the x axis at
 * x_n+1 and moves to that point. Each press also differentiates the formula with the shared DJep
 * parser and shows the result, while Clear drops all series and resets the step count so the next
 * press starts over.
 */
package dorretix;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.lsmp.djep.djep.DJep;
import org.nfunk.jep.Node;
import org.nfunk.jep.ParseException;

public class NewtonGUI extends JFrame {
    
    private static final long serialVersionUID = 1L;

    /**
     * Static, so every window of this class feeds one shared dataset; the chart is built on it, so
     * adding or removing a series here redraws the plot.
     */
    private static XYSeriesCollection collection = new XYSeriesCollection();

    private JFreeChart chart;

    private JPanel jContentPane = null;

    private ChartPanel chartPanel;

    private JPanel jPanel = null;

    private JTextField textFormula = null;

    private JLabel lblFormula = null;

    private JButton btnCalculate = null;

    private JButton btnClear = null;

    /**
     * Count of successful Step presses since start or the last Clear; zero means the next press
     * draws the function curve instead of a tangent.
     */
    private int step;

    private JTextField textFrom = null;

    private JLabel lblFrom = null;

    private JLabel lblTo = null;

    private JTextField textTo = null;

    /**
     * Single parser used to parse, differentiate and evaluate; getValue evaluates the expression
     * last set by parseExpression, with x assigned just before.
     */
    private DJep jep = new DJep();

    private JLabel lblGuess = null;

    private JTextField textGuess = null;

    private JLabel lblDerivative = null;

    private JTextField textDerivative = null;

    /**
     * Current Newton iterate x_n, read from Guess on the first press and replaced by x_n+1 on each
     * later one.
     */
    private double lastX;

    /**
     * This method initializes jPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel() {
        if (jPanel == null) {
            lblDerivative = new JLabel();
            lblDerivative.setText("Derivative");
            lblGuess = new JLabel();
            lblGuess.setText("Guess");
            lblTo = new JLabel();
            lblTo.setText("To");
            lblFrom = new JLabel();
            lblFrom.setText("From");
            lblFormula = new JLabel();
            lblFormula.setText("Formula");
            jPanel = new JPanel();
            // FlowLayout keeps the labels, fields and buttons in the order added, wrapping them if
            // the frame is too narrow.
            jPanel.setLayout(new FlowLayout());
            jPanel.add(lblFormula, null);
            jPanel.add(getTextFormula(), null);
            jPanel.add(lblDerivative, null);
            jPanel.add(getTextDerivative(), null);
            jPanel.add(lblFrom, null);
            jPanel.add(getTextFrom(), null);
            jPanel.add(lblTo, null);
            jPanel.add(getTextTo(), null);
            jPanel.add(lblGuess, null);
            jPanel.add(getTextGuess(), null);
            jPanel.add(getBtnCalculate(), null);
            jPanel.add(getBtnClear(), null);
        }
        return jPanel;
    }

    /**
     * This method initializes textFormula
     * 
     * @return javax.swing.JTextField
     */
    private JTextField getTextFormula() {
        if (textFormula == null) {
            textFormula = new JTextField();
            // No column count is set, so the padded default text decides the field's preferred
            // width.
            textFormula.setText("x^3-5              ");
        }
        return textFormula;
    }

    /**
     * This method initializes btnCalculate
     * 
     * @return javax.swing.JButton
     */
    private JButton getBtnCalculate() {
        if (btnCalculate == null) {
            btnCalculate = new JButton();
            btnCalculate.setText("Step");
            btnCalculate.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    String formula = textFormula.getText();
                    String derivative = null;
                    try {
                        // Parse the Expression
                        Node node = jep.parse(formula);
                        // Differentiate the expression node
                        Node diff = jep.differentiate(node, "x");
                        // To simplify the expression, use the general simplification
                        // algorithm
                        diff = jep.simplify(diff);
                        // Convert the node to a string
                        derivative = jep.toString(diff);
                        // Each press derives f' afresh from the formula and shows it; the Step
                        // logic below uses this string, not the field's text.
                        textDerivative.setText(derivative);
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                        // A formula that fails to parse or differentiate leaves step and the chart
                        // unchanged.
                        return;
                    }
                    if (step == 0) {
                        // Double.parseDouble trims surrounding whitespace, so the padded default
                        // "3     " reads as 3.
                        lastX = Double.parseDouble(textGuess.getText());
                        XYSeries functionSeries = new XYSeries("Function");
                        // Integer.parseInt does not trim, so From and To must hold bare whole
                        // numbers; otherwise a NumberFormatException ends the handler before step
                        // advances.
                        Integer fromVal = Integer.parseInt(textFrom.getText());
                        Integer toVal = Integer.parseInt(textTo.getText());
                        // Must come before the loop, because getValue evaluates the expression set
                        // here, not the node returned by parse above.
                        jep.parseExpression(formula);
                        // Samples whole numbers only, with To included. For -10 to 10 that is 21
                        // points, the last at x = 10.
                        for (int i = fromVal; i <= toVal; i++) {
                            jep.addVariable("x", i);
                            functionSeries.add(i, jep.getValue());
                        }
                        // Added only on step 0, so the curve appears once per run until Clear
                        // removes it.
                        collection.addSeries(functionSeries);
                    } else {
                        // Named from the step count before it is incremented, so the first tangent
                        // is Tangent #1.
                        XYSeries newLine = new XYSeries("Tangent #" + step);
                        jep.parseExpression(formula);
                        jep.addVariable("x", lastX);
                        double y1 = jep.getValue();
                        // The segment starts on the curve at (x_n, f(x_n)); for the default guess
                        // 3 that is (3, 22).
                        newLine.add(lastX, y1);
                        // 1. calculate f(x_n)
                        jep.parseExpression(formula);
                        jep.addVariable("x", lastX);
                        double fx1 = jep.getValue();

                        // 2. calculate f'(x_n)
                        jep.parseExpression(derivative);
                        jep.addVariable("x", lastX);
                        // If f'(x_n) is zero the double division below gives an infinite or NaN x,
                        // which is then stored and plotted.
                        double fderiv1 = jep.getValue();

                        // 3. calculate x_n+1
                        // Newton update x_n+1 = x_n - f(x_n)/f'(x_n). For x^3-5 from 3, f = 22 and
                        // f' = 27, giving 3 - 22/27 ≈ 2.185.
                        lastX = lastX - fx1 / fderiv1;
                        System.out.println(lastX);
                        // Ending at (x_n+1, 0) puts the segment on the tangent at x_n, which
                        // crosses the x axis exactly at the new iterate; the default run draws (3,
                        // 22) to about (2.185, 0).
                        newLine.add(lastX, 0.0);
                        collection.addSeries(newLine);
                    }
                    // Reached only when nothing above threw, so a failed press does not count as a
                    // step.
                    step++;
                }
            });
        }
        return btnCalculate;
    }

    /**
     * This method initializes btnClear
     * 
     * @return javax.swing.JButton
     */
    private JButton getBtnClear() {
        if (btnClear == null) {
            btnClear = new JButton();
            btnClear.setText("Clear");
            btnClear.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // With step at zero the next press re-reads Guess and redraws the curve,
                    // overwriting lastX then.
                    step = 0;
                    collection.removeAllSeries();
                }
            });
        }
        return btnClear;
    }

    /**
     * This method initializes textFrom
     * 
     * @return javax.swing.JTextField
     */
    private JTextField getTextFrom() {
        if (textFrom == null) {
            textFrom = new JTextField();
            textFrom.setText("-10");
        }
        return textFrom;
    }

    /**
     * This method initializes textTo
     * 
     * @return javax.swing.JTextField
     */
    private JTextField getTextTo() {
        if (textTo == null) {
            textTo = new JTextField();
            textTo.setText("10");
        }
        return textTo;
    }

    /**
     * This method initializes textGuess
     * 
     * @return javax.swing.JTextField
     */
    private JTextField getTextGuess() {
        if (textGuess == null) {
            textGuess = new JTextField();
            textGuess.setText("3     ");
        }
        return textGuess;
    }

    /**
     * This method initializes textDerivative
     * 
     * @return javax.swing.JTextField
     */
    private JTextField getTextDerivative() {
        if (textDerivative == null) {
            textDerivative = new JTextField();
            textDerivative.setText("3*x^2              ");
        }
        return textDerivative;
    }

    public static void main(String[] args) {
        NewtonGUI g = new NewtonGUI();
        // pack resizes the frame to its components' preferred sizes, replacing the size set in
        // initialize.
        g.pack();
        g.setVisible(true);
    }

    /**
     * This is the default constructor
     */
    public NewtonGUI() {
        initialize();
        jep.addStandardFunctions();
        jep.addStandardConstants();
        jep.addComplex();
        // Undeclared names are allowed and x is declared with 0.0, so formulas parse before any
        // value is set; the standard diff rules are what differentiate needs.
        jep.setAllowUndeclared(true);
        jep.setAllowAssignment(true);
        jep.setImplicitMul(true);
        jep.addStandardDiffRules();
        jep.addVariable("x", 0.0);
    }

    /**
     * This method initializes this
     * 
     * @return void
     */
    private void initialize() {
        this.setSize(771, 515);
        this.setContentPane(getJContentPane());
        this.setTitle("JFrame");
        this.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
    }

    /**
     * This method initializes jContentPane
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJContentPane() {
        if (jContentPane == null) {
            jContentPane = new JPanel();
            jContentPane.setLayout(new BorderLayout());
            // Input row at the top, chart below it.
            jContentPane.add(getJPanel(), BorderLayout.NORTH);
            jContentPane.add(getChartPanel(), BorderLayout.SOUTH);
        }
        return jContentPane;
    }

    /**
     * This method initializes chartPanel
     * 
     * @return org.jfree.chart.ChartPanel
     */
    private ChartPanel getChartPanel() {
        if (chartPanel == null) {
            chartPanel = new ChartPanel(getChart());
            chartPanel.setVisible(true);
            chartPanel.setPreferredSize(new Dimension(400, 400));
        }
        return chartPanel;
    }

    /**
     * This method initializes chart
     * 
     * @return org.jfree.chart.JFreeChart
     */
    private JFreeChart getChart() {
        if (chart == null) {
            // Legend and tooltips on, URLs off; the chart reads the static collection, so its
            // series change with each Step or Clear.
            chart = ChartFactory.createXYLineChart("Iterationsverfahren", "X", "Y",
                collection, PlotOrientation.VERTICAL, true, true, false);
        }
        return chart;
    }

}
