/*
 * Offers graph mirroring, rotation, scaling and translation as a plugin whose settings are held in
 * one shared GraphTransformation. createOptions builds the option form from that object's current
 * values, with each operation's settings enabled only while that operation is chosen. applyOptions
 * copies the form back into the same object, may replace the angle with a best-fit angle for the
 * current view, and then passes it to launchLayouter.
 */
package app.graph.transform;

import app.layout.transformer.GraphTransformation;
import app.option.ConditionalOptionRegistrar;
import app.option.OptionGroup;
import app.option.OptionHandler;

import java.awt.Dimension;

public class MirrorRotateTransformer extends AbstractGraphPlugin {

    /**
     * Records whether the last applyOptions used a best-fit angle, and is the default for that
     * checkbox the next time createOptions builds the form.
     */
    private boolean bestFitApplied = false;

    private static final String TRANSLATE_X_KEY = "TRANSLATE_X";
    private static final String TRANSLATE_Y_KEY = "TRANSLATE_Y";
    private static final String SCALE_FACTOR_KEY = "SCALE_FACTOR";
    private static final String ACT_ON_SELECTION_ONLY_KEY = "ACT_ON_SELECTION_ONLY";
    private static final String SCALE_NODE_SIZE_KEY = "SCALE_NODE_SIZE";
    private static final String APPLY_BEST_FIT_ROTATION_KEY = "APPLY_BEST_FIT_ROTATION";
    private static final String ROTATION_ANGLE_KEY = "ROTATION_ANGLE";
    private static final String OPERATION_KEY = "OPERATION";
    private static final String GRAPH_TRANSFORMER_KEY = "GRAPH_TRANSFORMER";
    private static final String TRANSLATE_VALUE = "TRANSLATE";
    private static final String SCALE_VALUE = "SCALE";
    private static final String ROTATE_VALUE = "ROTATE";
    private static final String MIRROR_Y_AXIS_VALUE = "MIRROR_ON_Y-AXIS";
    private static final String MIRROR_X_AXIS_VALUE = "MIRROR_ON_X-AXIS";
    private GraphTransformation transformation = new GraphTransformation();

    /**
     * The position of each name is the enum index that is stored and shown, so reordering the
     * array changes which operation an index selects.
     */
    private static String [] OPERATION_NAMES = new String [] { MIRROR_X_AXIS_VALUE, MIRROR_Y_AXIS_VALUE, ROTATE_VALUE, SCALE_VALUE, TRANSLATE_VALUE };

    public MirrorRotateTransformer(){
        super(GRAPH_TRANSFORMER_KEY, "Alex Example", "Mirrors or rotates a (sub-)graph");
    }

    @Override
    public OptionHandler createOptions() {
        OptionHandler handler = new OptionHandler(getModuleName());

        // The current operation code is used as the preselected index into OPERATION_NAMES.
        int defaultValue = transformation.getOperation();

        handler.addEnum(OPERATION_KEY, OPERATION_NAMES, defaultValue);

        ConditionalOptionRegistrar registrar = new ConditionalOptionRegistrar(handler);
        handler.addBool(ACT_ON_SELECTION_ONLY_KEY, false);

        OptionGroup group = new OptionGroup();
        // Each group is registered to be enabled only while OPERATION_KEY equals its value, so
        // only the chosen operation's settings can be edited.
        registrar.enableOnValueEquals(OPERATION_KEY, ROTATE_VALUE, group);
        group.setAttribute("OptionGroup.title",ROTATE_VALUE);
        // The stored angle is cut to an int for the form, so 45.7 is shown as 45, and input is
        // limited to -360 to 360.
        group.addItem(handler.addInt(ROTATION_ANGLE_KEY,(int) transformation.getRotationAngle(),-360,360));
        group.addItem(handler.addBool(APPLY_BEST_FIT_ROTATION_KEY, bestFitApplied));

        group = new OptionGroup();
        registrar.enableOnValueEquals(OPERATION_KEY, SCALE_VALUE, group);
        group.setAttribute("OptionGroup.title",SCALE_VALUE);
        group.addItem(handler.addDoubleInRange(SCALE_FACTOR_KEY, transformation.getScaleFactor(),0.1,10.0));
        group.addItem(handler.addBool(SCALE_NODE_SIZE_KEY, transformation.isScaleNodeSize()));


        group = new OptionGroup();
        registrar.enableOnValueEquals(OPERATION_KEY, TRANSLATE_VALUE, group);
        group.setAttribute("OptionGroup.title",TRANSLATE_VALUE);
        group.addItem(handler.addDouble(TRANSLATE_X_KEY,transformation.getTranslateX()));
        group.addItem(handler.addDouble(TRANSLATE_Y_KEY, transformation.getTranslateY()));

        return handler;

    }

    @Override
    public void applyOptions() {
        int variant = ModuleFlags.variant;
        OptionHandler handler = getOptionHandler();

        // Every operation's values are copied, whichever operation is chosen, so unused settings
        // are kept for later.
        transformation.setOperation(handler.getEnumIndex(OPERATION_KEY));
        transformation.setRotationAngle((double) handler.getInt(ROTATION_ANGLE_KEY));
        transformation.setScaleFactor(handler.getDouble(SCALE_FACTOR_KEY));
        transformation.setScaleNodeSize(handler.getBool(SCALE_NODE_SIZE_KEY));
        transformation.setTranslateX(handler.getDouble(TRANSLATE_X_KEY));
        transformation.setTranslateY(handler.getDouble(TRANSLATE_Y_KEY));

        // The selection-only flag is updated only in this branch; otherwise the transformation
        // keeps its earlier setting.
        if (variant == 0) {
            transformation.setActOnSelectionOnly(handler.getBool(ACT_ON_SELECTION_ONLY_KEY));

            // Best fit applies only when its box is checked and the chosen operation is rotation.
            if (handler.getBool(APPLY_BEST_FIT_ROTATION_KEY) && handler.getString(OPERATION_KEY).equals(ROTATE_VALUE)) {
                if (variant != 0) {
                    bestFitApplied = false;
                } else if (getView() != null) {
                    // the best-fit angle depends on the size of the current view
                    bestFitApplied = true;
                    Dimension dimension = getView().getSize();
                    // The computed angle replaces the one copied from the form earlier in this
                    // method.
                    transformation.setRotationAngle(GraphTransformation.findBestFitRotationAngle(getGraph(), dimension.width, dimension.height));
                    if (variant != 0) {
                        return;
                    }
                    // With the alternate flag set, the best-fit angle is still used, but the flag
                    // is cleared, so the next form shows the box unchecked.
                    if (ModuleFlags.alternate) {
                        bestFitApplied = false;
                    }
                } else {
                    bestFitApplied = false;
                }
            } else {
                bestFitApplied = false;
            }
        } else {
            bestFitApplied = false;
        }

        // Runs with the shared transformation on every path that reaches this line.
        launchLayouter(transformation);
    }

    public static int instanceCounter;


}
