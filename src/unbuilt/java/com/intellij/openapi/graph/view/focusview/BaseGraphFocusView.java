/*
 * Gives a model graph builder a second editor, a "focus view," with its own Graph2D, view, edit
 * mode and graph builder. Its data and presentation models read from the model builder. A
 * ModelViewManager for the model graph maps focus-view nodes and edges back to model nodes and
 * edges. updateFocusViewGraph uses it to copy the model graph into the focus graph and rebind the
 * focus builder's data. One updater, registered on both builders, repeats that sync on each
 * update. setupAndEnableFocusViewFor must run first, because it sets every field the getters and
 * helpers read. dropCurrentFocusView undoes it, hands the display back to the model builder and
 * nulls those fields.
 */
package com.intellij.openapi.graph.view.focusview;

import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.graph.GraphDataKeys;
import com.intellij.openapi.graph.GraphManager;
import com.intellij.openapi.graph.base.Edge;
import com.intellij.openapi.graph.base.Graph;
import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.builder.CustomGraphUpdater;
import com.intellij.openapi.graph.builder.EdgeCreationPolicy;
import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.graph.builder.GraphBuilderFactory;
import com.intellij.openapi.graph.builder.GraphDataModel;
import com.intellij.openapi.graph.builder.GraphEditModeFactory;
import com.intellij.openapi.graph.builder.components.BasicGraphPresentationModel;
import com.intellij.openapi.graph.builder.components.CustomGraphBuilderWheelListener;
import com.intellij.openapi.graph.builder.event.GraphBuilderListener;
import com.intellij.openapi.graph.services.GraphLayoutService;
import com.intellij.openapi.graph.settings.GraphSettings;
import com.intellij.openapi.graph.util.Futures;
import com.intellij.openapi.graph.view.BaseGraphViewControllerMode;
import com.intellij.openapi.graph.view.EdgeLabel;
import com.intellij.openapi.graph.view.EdgeRealizer;
import com.intellij.openapi.graph.view.EditMode;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.graph.view.GraphBuilderDisplay;
import com.intellij.openapi.graph.view.GraphViewControllerBuilder;
import com.intellij.openapi.graph.view.MagnifierViewMode;
import com.intellij.openapi.graph.view.ModelViewManager;
import com.intellij.openapi.graph.view.NodeCellEditor;
import com.intellij.openapi.graph.view.NodeRealizer;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.SimpleModificationTracker;
import com.intellij.util.EventDispatcher;
import com.intellij.util.ObjectUtils;
import com.intellij.util.concurrency.annotations.RequiresEdt;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.UIUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.swing.JComponent;
import javax.swing.ScrollPaneConstants;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Sets up a focus-view synced with the model graph and embedded into the main graph editor component.
 */
public abstract class BaseGraphFocusView<N, E> implements GraphFocusViewProvider<N, E> {

  /**
   * Model builder whose graph feeds the focus view; null before setup and after a drop, and read
   * by both inner model classes through getModelBuilder.
   */
  private GraphBuilder<N, E> myModelBuilder;
  private GraphBuilder<N, E> myFocusViewBuilder;
  /**
   * Manager bound to the model graph; it synchronizes the focus graph from the model graph and
   * maps focus-view elements back to model elements.
   */
  private ModelViewManager myModelViewManager;
  /**
   * Kept so dropCurrentFocusView can unregister the same instance from the model builder.
   */
  private FocusViewGraphBuilderUpdater myGraphBuilderUpdater;
  /**
   * Incremented once per non-nested updater run and handed out by the focus presentation model as
   * its view-update tracker.
   */
  private SimpleModificationTracker myModTrackerOfViewUpdates;

  /**
   * The returned graph becomes the focus builder's graph and is passed to the model view manager
   * for synchronization, so it must be a graph that manager accepts.
   */
  protected abstract @NotNull Graph2D createFocusGraph(@NotNull GraphBuilder<N, E> modelBuilder);

  /**
   * Called last in both customizeSettings overloads of the focus presentation model, after the
   * model's own customization, so settings made here win.
   */
  protected abstract void customizeViewSettings(@NotNull Graph2DView focusView,
                                                @NotNull EditMode focusViewEditMode,
                                                @NotNull GraphSettings focusGraphViewSettings,
                                                @NotNull GraphBuilder<N, E> modelBuilder);

  @Override
  public void setupAndEnableFocusViewFor(@NotNull GraphBuilder<N, E> modelBuilder) {
    // These two fields must be set before the steps below: createAndSetupFocusViewBuilder calls
    // getModelBuilder, and updateFocusViewGraph uses myModelViewManager.
    myModelBuilder = modelBuilder;
    myModelViewManager = ModelViewManager.Statics.getInstance(modelBuilder.getGraph());

    var focusGraph = createFocusGraph(modelBuilder);
    var focusView = createFocusView(modelBuilder, focusGraph);
    var editMode = createEditModeForFocusView(modelBuilder);

    // Created before the focus builder is built and initialized, so
    // getModificationTrackerOfViewUpdates never returns null during that setup.
    myModTrackerOfViewUpdates = new SimpleModificationTracker();
    // Besides creating the builder, this marks this provider as active on the model builder and
    // registers the updater on both builders.
    myFocusViewBuilder = createAndSetupFocusViewBuilder(modelBuilder, focusGraph, focusView, editMode);
    setupViewControllers(editMode);
    updateColors(focusView, modelBuilder.getView());
    // First sync, with no nodes queued for resizing: fills the focus graph from the model graph
    // and binds the focus data model to it.
    updateFocusViewGraph(Collections.emptyList());

    // The layout runs asynchronously, and only after it finishes is the display switched to the
    // focus view on the EDT, so the focus view is not shown before it has been laid out; a focus
    // view dropped or replaced meanwhile is not shown. orElseThrow fails if the model's
    // presentation model is not a BasicGraphPresentationModel.
    var focusViewBuilder = myFocusViewBuilder;
    GraphLayoutService.getInstance()
      .queryLayout(focusViewBuilder)
      .runAsync()
      .thenRunAsync(() -> {
          if (myFocusViewBuilder == focusViewBuilder) {
            getGraphViewDisplay(modelBuilder).orElseThrow().setCurrentViewBuilder(focusViewBuilder);
          }
        }
        , Futures.inEdt()
      );
  }

  @Override
  public void dropCurrentFocusView() {
    // Acts only when this provider is the model builder's active one. A call before setup, or a
    // second call, finds myModelBuilder null and does nothing.
    if (myModelBuilder != null && GraphFocusViewProvider.getActiveFocusViewProviderFor(myModelBuilder) == this) {
      var focusGraph = getFocusViewBuilder().getGraph();
      // The focus graph is unregistered from the manager and then emptied. The updater is removed
      // so model updates stop reaching it, and the display goes back to the model builder.
      getFocusViewManager().removeViewGraph(getFocusViewBuilder().getGraph());
      focusGraph.clear();
      myModelBuilder.removeCustomUpdater(myGraphBuilderUpdater);
      getGraphViewDisplay(myModelBuilder).orElseThrow().setCurrentViewBuilder(myModelBuilder);
      myModelBuilder.putUserData(ACTIVE_FOCUS_VIEW_PROVIDER_KEY, null);

      // After these assignments the null check above turns later calls into no-ops, and the
      // @NotNull getters return null.
      myModelBuilder = null;
      myModelViewManager = null;
      Disposer.dispose(myFocusViewBuilder);
      myFocusViewBuilder = null;
      myGraphBuilderUpdater = null;
      myModTrackerOfViewUpdates = null;
    }
  }

  @Override
  public void dispose() {
    // Disposing the provider tears down any focus view it has active.
    dropCurrentFocusView();
  }

  protected @NotNull Optional<GraphBuilderDisplay> getGraphViewDisplay(@NotNull GraphBuilder<N, E> modelBuilder) {
    // Empty when the model's presentation model is not a BasicGraphPresentationModel; the callers
    // in this class use orElseThrow, so they fail in that case.
    return Optional.ofNullable(ObjectUtils.tryCast(modelBuilder.getGraphPresentationModel(), BasicGraphPresentationModel.class))
      .map(BasicGraphPresentationModel::getGraphViewDisplay);
  }

  protected @NotNull GraphBuilder<N, E> createAndSetupFocusViewBuilder(@NotNull GraphBuilder<N, E> modelBuilder,
                                                                       @NotNull Graph2D focusGraph,
                                                                       @NotNull Graph2DView focusView,
                                                                       @NotNull EditMode editMode) {
    // Both models are bound to the focus graph. The data model lists its contents as model
    // objects, and the presentation model defers to the model builder's presentation.
    var viewGraphDataModel = new FocusViewGraphDataModel(focusGraph);
    var viewGraphPresentationModel = new FocusViewGraphPresentationModel(focusGraph);
    var viewGraphBuilder = GraphBuilderFactory.getInstance(modelBuilder.getProject())
      .createGraphBuilder(focusGraph, focusView, viewGraphDataModel, viewGraphPresentationModel, editMode);
    // The presentation model needs this back-reference because getNodeRealizer passes
    // getGraphBuilder() to the model's presentation model.
    viewGraphPresentationModel.setGraphBuilder(viewGraphBuilder);
    // Lets code that holds only the focus builder reach the model builder.
    viewGraphBuilder.putUserData(GraphDataKeys.MODEL_GRAPH_BUILDER, getModelBuilder());

    // Set before initialize; dropCurrentFocusView later checks this key to decide whether this
    // provider owns the view.
    getModelBuilder().putUserData(ACTIVE_FOCUS_VIEW_PROVIDER_KEY, this);
    viewGraphBuilder.initialize();
    // The updater is registered only after initialize, so the builder's own initialization does
    // not run the sync.
    setupFocusViewModelUpdate(modelBuilder, viewGraphBuilder);

    return viewGraphBuilder;
  }

  protected void setupBackgroundRenderer(@NotNull Graph2DView view) {
    // Uses the default renderer, painted with the list background color.
    var bgRenderer = GraphManager.getGraphManager().createDefaultBackgroundRenderer(view);
    bgRenderer.setColor(UIUtil.getListBackground());
    view.setBackgroundRenderer(bgRenderer);
  }

  protected @NotNull Graph2DView createFocusView(@NotNull GraphBuilder<N, E> modelBuilder, @NotNull Graph2D focusGraph) {
    var manager = GraphManager.getGraphManager();
    var view = manager.createGraph2DView(focusGraph);

    setupBackgroundRenderer(view);

    // The view keeps its zoom when resized, and scroll bars appear only when content overflows.
    view.setFitContentOnResize(false);
    view.setScrollBarPolicy(
      ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
      ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
    );

    return view;
  }

  protected void updateColors(@NotNull Graph2DView focusView, @NotNull Graph2DView modelView) {
    // Matches the grid colors and three component client properties of the model view, so the
    // focus view draws grid, selection box and magnifier like the model view.
    focusView.setGridColor(modelView.getGridColor());
    focusView.setCoarseGridColor(modelView.getCoarseGridColor());

    copyClientProperty(modelView.getJComponent(), focusView.getJComponent(), "selectionbox.fillcolor");
    copyClientProperty(modelView.getJComponent(), focusView.getJComponent(), "selectionbox.linecolor");
    copyClientProperty(modelView.getJComponent(), focusView.getJComponent(), "magnifier.linecolor");
  }

  protected @NotNull EditMode createEditModeForFocusView(@NotNull GraphBuilder<N, E> modelBuilder) {
    var editMode = GraphEditModeFactory.getInstance(modelBuilder.getProject()).createEditMode(modelBuilder);

    // Node, edge and bend creation and label moving are off, which agrees with the data model's
    // createEdge returning null. Moving, resizing, node editing and selection stay on.
    editMode.allowNodeCreation(false);
    editMode.allowEdgeCreation(false);
    editMode.allowBendCreation(false);
    editMode.allowNodeEditing(true);
    editMode.allowResizeNodes(true);
    editMode.allowMoveLabels(false);
    editMode.allowMovePorts(true);
    editMode.allowLabelSelection(true);
    editMode.allowMoveSelection(true);
    editMode.allowMoving(true);
    editMode.allowMovingWithPopup(true);
    editMode.setAdjustScrollBarPolicy(false);
    editMode.showEdgeTips(true);
    editMode.showNodeTips(true);

    return editMode;
  }

  protected void setupFocusViewModelUpdate(@NotNull GraphBuilder<N, E> modelBuilder, @NotNull GraphBuilder<N, E> focusViewBuilder) {
    // The same instance goes on both builders, so an update of either one runs
    // updateFocusViewGraph. The updater's flag skips a nested call that the focus builder's own
    // update run may make.
    myGraphBuilderUpdater = new FocusViewGraphBuilderUpdater();
    modelBuilder.addCustomUpdater(myGraphBuilderUpdater);
    focusViewBuilder.addCustomUpdater(myGraphBuilderUpdater);
  }

  /**
   * Sets up view controllers for zoom, selection etc. on the focus-view component.
   */
  @RequiresEdt
  protected void setupViewControllers(@NotNull EditMode editMode) {
    ApplicationManager.getApplication().assertIsDispatchThread();

    var magnifierViewMode = new MagnifierViewMode();
    // Fixed magnifier radius for the focus view's magnifier mode.
    magnifierViewMode.setMagnifierRadius(200);

    FocusGraphViewControllerBuilder.beginSetupFor(myFocusViewBuilder) // will accesses views canvas component here,
      // so we must assert that we are running on EDT thread
      .setEditMode(editMode)
      .setMagnifierViewMode(magnifierViewMode)
      .endSetup();
  }

  /**
   * Returns null before setup and after a drop, despite the annotation.
   */
  public @NotNull GraphBuilder<N, E> getModelBuilder() {
    return myModelBuilder;
  }

  public @NotNull GraphBuilder<N, E> getFocusViewBuilder() {
    return myFocusViewBuilder;
  }

  /**
   * @return The in-memory instance of the graph-node with corresponding id to {@code focusViewGraphNode}, empty if not found.
   */
  protected @NotNull Optional<N> getModelGraphNodeObject(@Nullable Node focusViewGraphNode) {
    // Looks up the model node through the manager, then the model builder's object for it;
    // Optional.map turns a null at either step into an empty result.
    return Optional.ofNullable(focusViewGraphNode)
      .map(viewNode -> getFocusViewManager().getModelNode(viewNode))
      .map(modelNode -> getModelBuilder().getNodeObject(modelNode));
  }

  /**
   * @return The in-memory instance of the graph-edge with corresponding id to {@code focusViewGraphEdge}, empty if not found.
   */
  protected @NotNull Optional<E> getModelGraphEdgeObject(@Nullable Edge focusViewGraphEdge) {
    // Same lookup as for nodes: view edge to model edge through the manager, then to the model
    // builder's edge object.
    return Optional.ofNullable(focusViewGraphEdge)
      .map(viewEdge -> getFocusViewManager().getModelEdge(viewEdge))
      .map(modelEdge -> getModelBuilder().getEdgeObject(modelEdge));
  }

  /**
   * Alias for {@code getFocusViewBuilder().getView().getJComponent()}.
   */
  public @NotNull JComponent getCanvasComponent() {
    // Throws NullPointerException when no focus view is active, because myFocusViewBuilder is then
    // null.
    return myFocusViewBuilder.getView().getJComponent();
  }

  /**
   * Alias for {@code getFocusViewBuilder().getView()}.
   */
  public @NotNull Graph2DView getGraph2DView() {
    return myFocusViewBuilder.getView();
  }

  /**
   * This is the model graph's manager, shared with the model builder, not a manager owned by the
   * focus view.
   */
  public @NotNull ModelViewManager getFocusViewManager() {
    return myModelViewManager;
  }

  //<editor-fold desc="Helpers">
  protected void updateFocusViewGraph(@NotNull Collection<?> nodesForSizeUpdate) {
    // Syncs the focus graph from the model graph, then maps each model object to its focus-view
    // element. If view nodes v1 and v2 stand for model objects A and B, the node map is {A→v1,
    // B→v2}, so the data model reuses v1 and v2 for A and B. orElseThrow fails if a view element
    // has no model object, and toMap throws IllegalStateException if two view elements map to the
    // same object.
    myModelViewManager.synchronizeModelToViewGraph(myFocusViewBuilder.getGraph());
    var modelNodesMap = Arrays.stream(myFocusViewBuilder.getGraph().getNodeArray())
      .map(viewGraphNode -> Pair.create(getModelGraphNodeObject(viewGraphNode).orElseThrow(), viewGraphNode))
      .collect(Collectors.toMap(pair -> pair.first, pair -> pair.second));
    var modelEdgesMap = Arrays.stream(myFocusViewBuilder.getGraph().getEdgeArray())
      .map(viewGraphEdge -> Pair.create(getModelGraphEdgeObject(viewGraphEdge).orElseThrow(), viewGraphEdge))
      .collect(Collectors.toMap(pair -> pair.first, pair -> pair.second));

    myFocusViewBuilder.updateDataModelWithCustomMapping(modelNodesMap::get, modelEdgesMap::get);
    // Rebuilds the focus graph with the bound mapping, resizing only the nodes the caller passed.
    myFocusViewBuilder.queryGraphUpdate().withNodeSizeUpdate(nodesForSizeUpdate.toArray()).run();
  }

  private static void copyClientProperty(@NotNull JComponent from, @NotNull JComponent to, @NotNull String key) {
    // Copies the value even when it is null, which clears the key on the target.
    to.putClientProperty(key, from.getClientProperty(key));
  }
  //</editor-fold>

  //<editor-fold desc="Helper classes">
  /**
   * Upon model-graph builder's graph updates also update the attached focus-view graph-builder.
   */
  protected final class FocusViewGraphBuilderUpdater extends CustomGraphUpdater {

    /**
     * Set while an update is in progress so that a nested call made during updateFocusViewGraph
     * skips the work; cleared at the end of each call.
     */
    private boolean myRecursionGuardCheck = false;

    @Override
    public void update(@NotNull Graph2D graph, @NotNull Graph2DView view, @NotNull Collection<?> nodesForSizeUpdate) {
      if (!myRecursionGuardCheck) {
        myRecursionGuardCheck = true;
        // Bumped before syncing, so the presentation model's tracker changes once per real update
        // and not for skipped nested calls.
        myModTrackerOfViewUpdates.incModificationCount();
        updateFocusViewGraph(nodesForSizeUpdate);
      }
      myRecursionGuardCheck = false;
    }
  }

  /**
   * Lists nodes and edges from the focus graph and translates them to model objects. Endpoints and
   * names come from the model builder's data model.
   */
  public class FocusViewGraphDataModel extends GraphDataModel<N, E> {

    private final @NotNull Graph2D myFocusViewGraph;

    public FocusViewGraphDataModel(@NotNull Graph2D focusViewGraph) {
      myFocusViewGraph = focusViewGraph;
    }

    @Override
    public void dispose() { }

    @Override
    public @Nullable E createEdge(@NotNull N simpleSource, @NotNull N simpleTarget) {
      // Returning null means no edge is created from the focus view.
      return null;
    }

    @Override
    public @NotNull Collection<N> getNodes() {
      // mapNotNull drops view nodes without a model object, where updateFocusViewGraph would throw
      // on them instead.
      return ContainerUtil.mapNotNull(
        myFocusViewGraph.getNodeArray(),
        viewNode -> getModelGraphNodeObject(viewNode).orElse(null)
      );
    }

    @Override
    public @NotNull Collection<E> getEdges() {
      return ContainerUtil.mapNotNull(
        myFocusViewGraph.getEdgeArray(),
        viewEdge -> getModelGraphEdgeObject(viewEdge).orElse(null)
      );
    }

    @Override
    public @NotNull N getSourceNode(E edge) {
      return getModelBuilder().getGraphDataModel().getSourceNode(edge);
    }

    @Override
    public @NotNull N getTargetNode(E edge) {
      return getModelBuilder().getGraphDataModel().getTargetNode(edge);
    }

    @Override
    public @NotNull String getNodeName(N node) {
      return getModelBuilder().getGraphDataModel().getNodeName(node);
    }

    @Override
    public @NotNull String getEdgeName(E edge) {
      return getModelBuilder().getGraphDataModel().getEdgeName(edge);
    }
  }

  protected final class FocusViewGraphPresentationModel extends BasicGraphPresentationModel<N, E> {

    public FocusViewGraphPresentationModel(@NotNull Graph graph) {
      super(graph);
    }

    @Override
    public @NotNull NodeRealizer getNodeRealizer(@Nullable N simpleNode) {
      // Realizers come from the model presentation, with the focus builder passed in, so nodes
      // look as they do in the model view.
      return getModelBuilder().getGraphPresentationModel().getNodeRealizer(getGraphBuilder(), simpleNode);
    }

    @Override
    public @NotNull EdgeRealizer getEdgeRealizer(@Nullable E simpleEdge) {
      // The edge realizer provider comes from the focus view's settings, which customizeSettings
      // copies from the model's settings.
      return getModelBuilder().getGraphPresentationModel().getEdgeRealizer(getSettings().getCurrentEdgeRealizerProvider(), simpleEdge);
    }

    @Override
    public @Nullable NodeCellEditor getCustomNodeCellEditor(@Nullable N node) {
      return super.getCustomNodeCellEditor(node);
    }

    @Override
    public @Nullable String getNodeTooltip(@Nullable N node) {
      return getModelBuilder().getGraphPresentationModel().getNodeTooltip(node);
    }

    @Override
    public @Nullable String getEdgeTooltip(@Nullable E edge) {
      return getModelBuilder().getGraphPresentationModel().getEdgeTooltip(edge);
    }

    @Override
    public boolean editNode(@Nullable N node) {
      return super.editNode(node);
    }

    @Override
    public boolean editEdge(@Nullable E edge) {
      return super.editEdge(edge);
    }

    @Override
    protected @NotNull DefaultActionGroup getCommonActionGroup() {
      // The focus view's common popup actions are the model presentation's paper action group.
      return getModelBuilder().getGraphPresentationModel().getPaperActionGroup();
    }

    @Override
    public EdgeLabel @NotNull [] getEdgeLabels(@Nullable E edge, @NotNull String edgeName) {
      return getModelBuilder().getGraphPresentationModel().getEdgeLabels(edge, edgeName);
    }

    @Override
    public void dispose() { }

    @Override
    public void customizeSettings(@NotNull Graph2DView graph2DView, @NotNull EditMode editMode) {
      // Order matters: the model customizes the focus view first. The focus settings are then
      // copied from the model's settings, and the subclass adjusts them last.
      getModelBuilder().getGraphPresentationModel().customizeSettings(graph2DView, editMode);
      getSettings().setFrom(getModelBuilder().getGraphPresentationModel().getSettings());
      customizeViewSettings(graph2DView, editMode, getSettings(), getModelBuilder());
    }

    @Override
    public void customizeSettings(@NotNull GraphBuilder<N, E> graphBuilder) {
      // This overload does not copy the model's settings into the focus settings, unlike the
      // view-and-edit-mode overload.
      getModelBuilder().getGraphPresentationModel().customizeSettings(graphBuilder);
      var graph2DView = graphBuilder.getView();
      var editMode = graphBuilder.getEditMode();
      customizeViewSettings(graph2DView, editMode, getSettings(), getModelBuilder());
    }

    @Override
    public @NotNull EdgeCreationPolicy<N> getEdgeCreationPolicy() {
      return super.getEdgeCreationPolicy();
    }

    @Override
    public @NotNull ModificationTracker getModificationTrackerOfViewUpdates() {
      // Returns the tracker the updater bumps, so consumers of this presentation model see each
      // focus-view sync.
      return myModTrackerOfViewUpdates;
    }
  }

  /**
   * Builds the focus view's interaction controller from the edit, navigation and magnifier modes
   * collected by the fluent setters.
   */
  protected final static class FocusGraphViewControllerBuilder<N, E> extends GraphViewControllerBuilder<FocusGraphViewControllerBuilder<N,E>> {

    private FocusGraphViewControllerBuilder(
      @NotNull GraphBuilder<N, E> focusViewBuilder,
      @NotNull EventDispatcher<GraphBuilderListener> dispatcher
    ) {
      super(focusViewBuilder, dispatcher);
    }

    public static <N, E> @NotNull FocusGraphViewControllerBuilder<N, E> beginSetupFor(@NotNull GraphBuilder<N, E> focusViewBuilder) {
      // The dispatcher comes from the factory for the focus builder, so controller events go to
      // the focus builder's listeners.
      var dispatcher = GraphBuilderFactory.getInstance(focusViewBuilder.getProject()).getGraphBuilderDispatcher(focusViewBuilder);
      return new FocusGraphViewControllerBuilder<>(focusViewBuilder, dispatcher);
    }

    @Override
    protected @NotNull FocusGraphViewControllerBuilder<N,E> self() {
      return this;
    }

    @Override
    public void endSetup() {
      // Combines the modes into one BaseGraphViewControllerMode and installs it on the view. It
      // then binds keys, focus handling and mouse-wheel handling to the canvas component, and
      // initializes the controller last, after it is attached.
      setEditModeConstituents(getEditMode());
      Graph2DView view = getBuilder().getView();
      var canvasComponent = view.getCanvasComponent();

      BaseGraphViewControllerMode controller = new BaseGraphViewControllerMode(
        getBuilder(),
        getDispatcher(),
        getEditMode(),
        getNavigationMode(),
        getMagnifierViewMode()
      );

      view.addViewMode(controller);
      controller.setupKeyBindingsTo(canvasComponent);
      canvasComponent.addFocusListener(controller);

      canvasComponent.addMouseWheelListener(new CustomGraphBuilderWheelListener(getBuilder()));

      controller.initialize();
    }
  }

  //</editor-fold>
}
