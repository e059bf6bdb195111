/*
 * Supplies default presentation for a generic graph. It holds the graph and builder it draws from
 * and its own settings. It hands out new node realizers, gray arrowed edges, italic edge labels
 * and the common popup actions, and sets up bridges and antialiasing for the view. Most other
 * hooks return null, false or a shared policy, so subclasses override what they need. The builder
 * must be set, by constructor or setGraphBuilder, before getGraphBuilder or the view-based
 * customizeSettings runs. dispose does its cleanup at most once, guarded by an atomic flag.
 */
package com.intellij.openapi.graph.builder.components;

import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.graph.GraphManager;
import com.intellij.openapi.graph.base.Graph;
import com.intellij.openapi.graph.builder.DeleteProvider;
import com.intellij.openapi.graph.builder.EdgeCreationPolicy;
import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.graph.builder.GraphPresentationModel;
import com.intellij.openapi.graph.builder.actions.AbstractGraphAction;
import com.intellij.openapi.graph.layout.Layouter;
import com.intellij.openapi.graph.services.GraphLayoutService;
import com.intellij.openapi.graph.settings.GraphSettings;
import com.intellij.openapi.graph.view.Arrow;
import com.intellij.openapi.graph.view.AutoRotationSliderEdgeLabelModel;
import com.intellij.openapi.graph.view.BridgeCalculator;
import com.intellij.openapi.graph.view.DefaultBackgroundRenderer;
import com.intellij.openapi.graph.view.DefaultGraph2DRenderer;
import com.intellij.openapi.graph.view.Drawable;
import com.intellij.openapi.graph.view.EdgeLabel;
import com.intellij.openapi.graph.view.EdgeRealizer;
import com.intellij.openapi.graph.view.EditMode;
import com.intellij.openapi.graph.view.GenericNodeRealizer;
import com.intellij.openapi.graph.view.Graph2DNodeRealizer;
import com.intellij.openapi.graph.view.Graph2DRenderer;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.graph.view.GraphBuilderDisplay;
import com.intellij.openapi.graph.view.LineType;
import com.intellij.openapi.graph.view.NodeCellEditor;
import com.intellij.openapi.graph.view.NodeRealizer;
import com.intellij.openapi.graph.view.PolyLineEdgeRealizer;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.ui.JBColor;
import com.intellij.util.ArrayUtil;
import com.intellij.util.concurrency.annotations.RequiresEdt;
import com.intellij.util.ui.GraphicsUtil;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import net.jcip.annotations.ThreadSafe;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ThreadSafe
public class BasicGraphPresentationModel<N, E> extends GraphPresentationModel<N, E>
{
	/**
	 * Volatile so a graph swapped in by setGraph is seen by other threads; none of the fields are
	 * set under a lock.
	 */
	private volatile @NotNull Graph myGraph;
	/**
	 * Stays null when the model is built from a graph alone, until setGraphBuilder is called.
	 */
	private volatile @Nullable GraphBuilder<N, E> myGraphBuilder;
	/**
	 * Each model owns its own settings; the default layouter, the bridge choice and
	 * setShowEdgeLabels all go through this one object.
	 */
	private final @NotNull GraphSettings mySettings = new GraphSettings();

	// Switched to true by the first dispose() call, so the cleanup runs only once.
	final protected @NotNull AtomicBoolean myIsDisposed = new AtomicBoolean(false);

	public BasicGraphPresentationModel(final @NotNull Graph graph)
	{
		myGraph = graph;
	}

	/**
	 * Takes the graph from the builder, so both fields refer to the same graph until either setter
	 * is called.
	 */
	public BasicGraphPresentationModel(final @NotNull GraphBuilder<N, E> graphBuilder)
	{
		myGraph = graphBuilder.getGraph();
		myGraphBuilder = graphBuilder;
	}

	public @NotNull Graph getGraph()
	{
		@SuppressWarnings("ConstantConditions")
		final @NotNull Graph result = myGraph;
		return result;
	}

	public void setGraph(final @NotNull Graph graph)
	{
		myGraph = graph;
	}

	public @NotNull GraphBuilder<N, E> getGraphBuilder()
	{
		// Reads the volatile field once into a local, so the check and the return see the same
		// value even if another thread sets it meanwhile.
		final @Nullable GraphBuilder<N, E> builder = myGraphBuilder;
		assert builder != null : "Forgot to set graphBuilder";
		@SuppressWarnings("ConstantConditions")
		final @NotNull GraphBuilder<N, E> result = builder;
		return result;
	}

	public void setGraphBuilder(final @NotNull GraphBuilder<N, E> graphBuilder)
	{
		myGraphBuilder = graphBuilder;
	}

	@Override
	public @NotNull GraphSettings getSettings()
	{
		@SuppressWarnings("ConstantConditions")
		final @NotNull GraphSettings result = mySettings;
		return result;
	}

	@Deprecated(forRemoval = true)
	public void setShowEdgeLabels(final boolean showEdgeLabels)
	{
		getSettings().setShowEdgeLabels(showEdgeLabels);
	}

	@Override
	public @NotNull NodeRealizer getNodeRealizer(final @Nullable N node)
	{
		// A new realizer on each call, the same for every node, null included.
		final Graph2DNodeRealizer result = GraphManager.getGraphManager().createGraph2DNodeRealizer();
		@SuppressWarnings("ConstantConditions")
		final @NotNull NodeRealizer finalResult = result;
		return finalResult;
	}

	@Override
	public @NotNull EdgeRealizer getEdgeRealizer(final @Nullable E edge)
	{
		// Every edge gets the same look, built new on each call: a thin gray line ending in a
		// standard arrow.
		final PolyLineEdgeRealizer result = GraphManager.getGraphManager().createPolyLineEdgeRealizer();
		result.setLineType(LineType.LINE_1);
		result.setLineColor(JBColor.GRAY);
		result.setArrow(Arrow.STANDARD);
		@SuppressWarnings("ConstantConditions")
		final @NotNull EdgeRealizer finalResult = result;
		return finalResult;
	}

	@Override
	public @Nullable String getNodeTooltip(final @Nullable N node)
	{
		return null;
	}

	@Override
	public @Nullable String getEdgeTooltip(final @Nullable E edge)
	{
		return null;
	}

	@Override
	public boolean editNode(final @Nullable N node)
	{
		return false;
	}

	@Override
	public boolean editEdge(final @Nullable E edge)
	{
		return false;
	}

	@Override
	public @Nullable NodeCellEditor getCustomNodeCellEditor(final @Nullable N node)
	{
		return null;
	}

	@Override
	public @NotNull DefaultActionGroup getNodeActionGroup(final @Nullable N node)
	{
		@SuppressWarnings("ConstantConditions")
		final @NotNull DefaultActionGroup result = getCommonActionGroup();
		return result;
	}

	@Override
	public @NotNull DefaultActionGroup getEdgeActionGroup(final @Nullable E edge)
	{
		@SuppressWarnings("ConstantConditions")
		final @NotNull DefaultActionGroup result = getCommonActionGroup();
		return result;
	}

	@Override
	public @NotNull DefaultActionGroup getPaperActionGroup()
	{
		@SuppressWarnings("ConstantConditions")
		final @NotNull DefaultActionGroup result = getCommonActionGroup();
		return result;
	}

	/**
	 * Node, edge and paper menus all come from here, so overriding this one method changes all
	 * three.
	 */
	protected @NotNull DefaultActionGroup getCommonActionGroup()
	{
		// A new group per call, so a caller may add to it without changing the other menus.
		final DefaultActionGroup result = new DefaultActionGroup();
		result.add(AbstractGraphAction.getCommonPopupActions());
		return result;
	}

	@Override
	public @NotNull Layouter getDefaultLayouter()
	{
		@SuppressWarnings("ConstantConditions")
		final @NotNull Layouter result = getSettings().getCurrentLayouter();
		return result;
	}

	@Override
	@SuppressWarnings("deprecation")
	public void dispose()
	{
		// compareAndSet lets only the first caller, even among racing threads, do the cleanup;
		// later calls return at once.
		if (myIsDisposed.compareAndSet(false, true))
		{
			// Drop every named configuration registered at the shared node realizer factory
			final GenericNodeRealizer.Factory instance = GenericNodeRealizer.Statics.getFactory();
			final Set availableConfigurations = instance.getAvailableConfigurations();
			// Walks a copied array, so removals made inside the loop don't change the collection
			// being walked.
			for (final Object configurationName : ArrayUtil.toObjectArray(availableConfigurations))
			{
				// The set is raw; entries that are not strings are skipped.
				if (configurationName instanceof String)
				{
					instance.removeConfiguration((String) configurationName);
				}
			}
		}
	}

	@Override
	public EdgeLabel @NotNull [] getEdgeLabels(final @Nullable E edge, final @NotNull String edgeName)
	{
		// Always returns exactly one label, carrying the edge name.
		final EdgeLabel label = createLabel(edgeName);
		// isAutoRotateLabels returns false here, so this branch runs only in subclasses that
		// override it, replacing the two-position model set by createLabel.
		if (isAutoRotateLabels())
		{
			final AutoRotationSliderEdgeLabelModel labelModel = GraphManager.getGraphManager()
					.createAutoRotationSliderEdgeLabelModel();
			// Every label gets the same fixed distance of -15, and the model's default parameter
			// as its position.
			labelModel.setDistance(-15);
			label.setLabelModel(labelModel);
			label.setModelParameter(labelModel.getDefaultParameter());
		}
		final EdgeLabel[] result = {label};
		@SuppressWarnings("ConstantConditions")
		final EdgeLabel[] finalResult = result;
		return finalResult;
	}

	protected @NotNull EdgeLabel createLabel(final @NotNull String edgeName)
	{
		// TWO_POS limits the label to two candidate positions, of which HEAD is chosen.
		final EdgeLabel label = GraphManager.getGraphManager().createEdgeLabel(edgeName, EdgeLabel.TWO_POS);
		label.setPosition(EdgeLabel.HEAD);
		label.setFontSize(10);
		label.setFontStyle(Font.ITALIC);
		@SuppressWarnings("ConstantConditions")
		final @NotNull EdgeLabel finalResult = label;
		return finalResult;
	}

	public @Nullable BridgeCalculator createBridgeCalculator()
	{
		// A new calculator per call: arcs where horizontal segments cross vertical ones, bridges
		// 10 wide, oriented up.
		final BridgeCalculator bridgeCalculator = GraphManager.getGraphManager().createBridgeCalculator();
		bridgeCalculator.setCrossingStyle(BridgeCalculator.CROSSING_STYLE_ARC);
		bridgeCalculator.setCrossingMode(BridgeCalculator.CROSSING_MODE_HORIZONTAL_CROSSES_VERTICAL);
		bridgeCalculator.setOrientationStyle(BridgeCalculator.ORIENTATION_STYLE_UP);
		bridgeCalculator.setBridgeWidth(10);
		return bridgeCalculator;
	}

	public void setupBridgesFor(final @NotNull Graph2DRenderer backgroundRenderer)
	{
		// Only a DefaultGraph2DRenderer takes a bridge calculator; any other renderer is left
		// unchanged.
		if (backgroundRenderer instanceof DefaultGraph2DRenderer)
		{
			// With bridges off in the settings, null is set, which clears any calculator set
			// earlier.
			final BridgeCalculator bridgeCalculator = getSettings().isShowBridges() ? createBridgeCalculator() : null;
			((DefaultGraph2DRenderer) backgroundRenderer).setBridgeCalculator(bridgeCalculator);
		}
	}

	public @NotNull GraphBuilderDisplay getGraphViewDisplay()
	{
		// The base class has no display to give, so any call throws.
		throw new UnsupportedOperationException();
	}

	@Override
	@RequiresEdt
	public void customizeSettings(final @NotNull Graph2DView view, final @NotNull EditMode editMode)
	{
		// Fails fast when called off the event dispatch thread.
		ApplicationManager.getApplication().assertIsDispatchThread();

		// Ignores the given view and edit mode and customizes the builder's own view, so the
		// builder must already be set.
		customizeSettings(getGraphBuilder());
	}

	@Override
	public void customizeSettings(final @NotNull GraphBuilder<N,E> builder)
	{
		final Graph2DView graph2DView = builder.getView();
		// The registry flag is read once here for the view, and again on every paint by the
		// drawable added in setupNonAntialiasedBackgroundRenderer.
		graph2DView.setAntialiasedPainting(Registry.is(USE_ANTIALIAING_REGKEY));
		setupNonAntialiasedBackgroundRenderer(graph2DView);

		final GraphLayoutService service = GraphLayoutService.getInstance();
		// Registers the data providers that edge merging needs for this builder.
		service.setupDataProvidersForEdgesMerging(builder);
	}

	@Override
	public @NotNull EdgeCreationPolicy<N> getEdgeCreationPolicy()
	{
		// Accepts every edge the user tries to create.
		@SuppressWarnings("ConstantConditions")
		final @NotNull EdgeCreationPolicy<N> result = EdgeCreationPolicy.EVERYTHING_ACCEPTED_POLICY;
		return result;
	}

	@Override
	public @Nullable DeleteProvider<?, ?> getDeleteProvider()
	{
		return null;
	}

	public boolean isAutoRotateLabels()
	{
		return false;
	}

	@Override
	public @NotNull String getActionPlace()
	{
		return "EditorPopup";
	}

	public static void setupNonAntialiasedBackgroundRenderer(final @NotNull Graph2DView graph2dView)
	{
		// The cast requires the view's current background renderer to be a
		// DefaultBackgroundRenderer, or a ClassCastException is thrown.
		final DefaultBackgroundRenderer oldBR = (DefaultBackgroundRenderer) graph2dView.getBackgroundRenderer();
		final DefaultBackgroundRenderer newRenderer =
				GraphManager.getGraphManager().createNonAntialiasedBackgroundRenderer(graph2dView);
		// Copies color and mode so the swap changes only how the background is painted, not what
		// it shows.
		newRenderer.setColor(oldBR.getColor());
		newRenderer.setMode(oldBR.getMode());
		graph2dView.setBackgroundRenderer(newRenderer);

		// Each paint checks the registry again, so flipping the flag takes effect without
		// rebuilding the view; the drawable only sets up antialiasing on the Graphics2D it is
		// given.
		graph2dView.addBackgroundDrawable(new Drawable()
		{
			@Override
			public void paint(final Graphics2D g2d)
			{
				if (Registry.is(USE_ANTIALIAING_REGKEY))
				{
					GraphicsUtil.setupAAPainting(g2d);
				}
			}

			@Override
			public Rectangle getBounds()
			{
				// empty bounds: this drawable only sets up antialiasing
				return new Rectangle(0, 0, 0, 0);
			}
		});
	}

	/**
	 * Registry key read both by customizeSettings and by the background drawable.
	 */
	public @NotNull static final String USE_ANTIALIAING_REGKEY = "diagrams.rendering.antialiasing";
}
