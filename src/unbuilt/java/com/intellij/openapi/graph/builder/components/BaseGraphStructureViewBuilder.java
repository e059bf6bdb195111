/*
 * Shows a graph builder's diagram in the Structure tool window as a split pane: an overview map of
 * the whole model view on one side and a small, read-only local view on the other. The local view
 * holds a subgraph built from the model graph by one of two local view creators, one for node
 * selections and one for edge selections. A SelectionTrigger on the model graph waits for
 * selections to settle, picks the matching creator, sets its focus items and starts an update of
 * the local builder. That builder's custom updater rebuilds the view graph from the current
 * creator and maps each view node and edge back to a domain object through the model builder.
 * Clicks in the local view run the other way: they select the matching model item and center the
 * model view on it.
 */
package com.intellij.openapi.graph.builder.components;

import com.intellij.ide.structureView.FileEditorPositionListener;
import com.intellij.ide.structureView.ModelListener;
import com.intellij.ide.structureView.StructureView;
import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.util.treeView.smartTree.Filter;
import com.intellij.ide.util.treeView.smartTree.Grouper;
import com.intellij.ide.util.treeView.smartTree.Sorter;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.Anchor;
import com.intellij.openapi.actionSystem.Constraints;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.graph.GraphDataKeys;
import com.intellij.openapi.graph.GraphManager;
import com.intellij.openapi.graph.base.Edge;
import com.intellij.openapi.graph.base.Graph;
import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.builder.CustomGraphUpdater;
import com.intellij.openapi.graph.builder.DeleteProvider;
import com.intellij.openapi.graph.builder.EdgeCreationPolicy;
import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.graph.builder.GraphBuilderFactory;
import com.intellij.openapi.graph.builder.GraphBundle;
import com.intellij.openapi.graph.builder.GraphDataModel;
import com.intellij.openapi.graph.builder.GraphEditModeFactory;
import com.intellij.openapi.graph.builder.actions.localview.LocalViewEdgeSelectorActionGroup;
import com.intellij.openapi.graph.builder.actions.localview.LocalViewNodeSelectorActionGroup;
import com.intellij.openapi.graph.builder.event.GraphBuilderListener;
import com.intellij.openapi.graph.services.GraphAnimationService;
import com.intellij.openapi.graph.services.GraphSelectionService;
import com.intellij.openapi.graph.util.GraphCopier;
import com.intellij.openapi.graph.view.BaseGraphViewControllerMode;
import com.intellij.openapi.graph.view.DefaultBackgroundRenderer;
import com.intellij.openapi.graph.view.EdgeLabel;
import com.intellij.openapi.graph.view.EdgeRealizer;
import com.intellij.openapi.graph.view.EditMode;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DSelectionEvent;
import com.intellij.openapi.graph.view.Graph2DSelectionListener;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.graph.view.GraphViewControllerBuilder;
import com.intellij.openapi.graph.view.HitInfo;
import com.intellij.openapi.graph.view.LocalViewCreator;
import com.intellij.openapi.graph.view.MagnifierViewMode;
import com.intellij.openapi.graph.view.NavigationMode;
import com.intellij.openapi.graph.view.NodeCellEditor;
import com.intellij.openapi.graph.view.NodeRealizer;
import com.intellij.openapi.graph.view.Overview;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.SimpleModificationTracker;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ui.JBColor;
import com.intellij.ui.JBSplitter;
import com.intellij.ui.OnePixelSplitter;
import com.intellij.util.EventDispatcher;
import com.intellij.util.concurrency.annotations.RequiresEdt;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.UIUtil;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.Timer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * {@code BaseGraphStructureViewBuilder} creates structure view for graph builders.
 * Instead of a tree, the structure view shows an overview of the associated graph builder's view.
 * The base implementation is suitable for single usage (for one single graph builder).
 * It also provides a neighborhood/local view of selected nodes or edges.
 * Local view is depicted inside the structure view component (as a second part of it).
 */
public class BaseGraphStructureViewBuilder<N, E> implements StructureViewBuilder {

  /**
   * Indicates if the builder is for local views.
   */
  @NotNull private static final Key<Boolean> LOCAL_VIEW_KEY = Key.create("com.intellij.openapi.graph.builder.components.BasicGraphStructureViewBuilder.LOCAL_VIEW_CLIENT_PROPERTY");

  /**
   * Indicates if the builder has the compact node display mode enabled.
   */
  @NotNull private static final Key<Boolean> COMPACT_NODE_DISPLAY_MODE_KEY = Key.create("com.intellij.openapi.graph.builder.components.BasicGraphStructureViewBuilder.COMPACT_NODE_DISPLAY_MODE_KEY");

  /**
   * There is no structure item tree (single-goal special purpose implementation).
   */
  @NotNull
  public static final StructureViewModel OUR_DUMMY_MODEL = new DummyStructureViewModel();

  /**
   * Fog tint for the overview area outside the visible part of the model view, with separate light
   * and dark theme colors of low alpha (20 and 25 out of 255).
   */
  @NotNull
  protected static final JBColor OUR_OVERVIEW_FOG_COLOR = new JBColor(new Color(0, 0, 0, 20), new Color(255, 255, 255, 25));

  //the domain model.
  @NotNull private final GraphBuilder<N, E> myModelBuilder;
  //the local view.
  @NotNull private final GraphBuilder<N, E> myLocalViewBuilder;

  //"creators" local view graph according to different policies.
  @NotNull private volatile LocalViewCreator.AbstractLocalViewCreator myNodeLocalViewCreator;
  /**
   * The creators are swapped by selection handling and by the data model setters, so they are
   * volatile; myCurrentLocalViewCreator is the one used to map local view items back to model
   * items.
   */
  @NotNull private volatile LocalViewCreator.AbstractLocalViewCreator myEdgeLocalViewCreator;
  /**
   * Starts as the node creator; updateViewOfSelectedNodes and updateViewOfSelectedEdges switch it,
   * and the data model setters replace it along with the node or edge creator.
   */
  @NotNull private volatile LocalViewCreator.AbstractLocalViewCreator myCurrentLocalViewCreator;

  /**
   * Incremented plainly every time the view graph update is triggered.
   */
  @NotNull private final SimpleModificationTracker myModTrackerOfViewUpdates = new SimpleModificationTracker();

  /**
   * Created first in the constructor, before anything else depends on it, and placed as the first
   * component of the splitter.
   */
  @NotNull private final Overview myOverview;
  /**
   * The single component shared by every structure view this builder creates.
   */
  @NotNull private final JBSplitter myComponent;

  /**
   * Order matters here: the creators and myCurrentLocalViewCreator are assigned before the local
   * view builder is created, because its data model reads the current creator;
   * setupViewControllers needs myLocalViewBuilder; and updateSplitterOrientation needs
   * myComponent.
   */
  public BaseGraphStructureViewBuilder(@NotNull final GraphBuilder<N, E> modelBuilder) {
    myModelBuilder = modelBuilder;
    myOverview = createOverview(myModelBuilder);

    //-- gather transient data in place --------------------------------------------------------------------------------
    final var modelGraph = modelBuilder.getGraph();
    // The local view graph is made by the model graph's own copy factory, and the same factory
    // goes to both creators, so copied nodes and edges fit the target graph.
    final GraphCopier.CopyFactory copyFactory = modelGraph.getGraphCopyFactory();
    final var localViewGraph = (Graph2D)copyFactory.createGraph();
    final var localView = createLocalView(modelBuilder, localViewGraph);
    // Both creators read from the model graph and write into the same localViewGraph, so only one
    // of them can be shown at a time.
    myNodeLocalViewCreator = createInitialNodeLocalViewCreator(modelGraph, copyFactory, localViewGraph);
    myEdgeLocalViewCreator = createInitialEdgeLocalViewCreator(modelGraph, copyFactory, localViewGraph);
    myCurrentLocalViewCreator = myNodeLocalViewCreator;
    // The edit mode is created once and used both by the local builder and by its view
    // controllers, so the read-only restrictions apply to both.
    final var editModeForLocalView = createEditModeForLocalView(modelBuilder);
    //-- local view initialization -------------------------------------------------------------------------------------
    myLocalViewBuilder = createAndSetupLocalViewBuilder(modelBuilder.getProject(), localViewGraph, localView, editModeForLocalView);
    setupViewControllers(editModeForLocalView);
    //------------------------------------------------------------------------------------------------------------------

    myComponent = createDividedPane(myOverview.getJComponent(), localView.getJComponent());
    updateSplitterOrientation();
    // Runs after both views exist, so the local view picks up the grid and selection colors of the
    // model view it sits beside.
    updateColors(localView, modelBuilder.getView());
  }

  /**
   * Creates and sets up the local view builder for a structure view.
   *
   * @param project                  the project associated with the structure view
   * @param localViewGraph           the {@code Graph2D} instance for the local view
   * @param localView                the {@code Graph2DView} instance for the local view
   * @param editModeForLocalView     the {@code EditMode} instance for the local view
   *
   * @return a new {@code GraphBuilder} instance for the local view
   */
  @NotNull
  protected GraphBuilder<N, E> createAndSetupLocalViewBuilder(
    @NotNull Project project,
    @NotNull Graph2D localViewGraph,
    @NotNull Graph2DView localView,
    @NotNull EditMode editModeForLocalView
  ) {
    // The data model and presentation model are inner classes, so they reach the model builder and
    // the current creator through this structure view builder instead of holding their own copies.
    final var localViewDataModel = new LocalViewGraphDataModel();
    final var localViewGraphPresentationModel = new LocalViewGraphPresentationModel(localViewGraph);
    final var localViewBuilder = GraphBuilderFactory.getInstance(project)
      .createGraphBuilder(
        localViewGraph,
        localView,
        localViewDataModel,
        localViewGraphPresentationModel,
        editModeForLocalView
      );
    // The presentation model only gets its builder after the factory has made that builder,
    // because the factory needs the model to exist first; this is done before initialize runs.
    localViewGraphPresentationModel.setGraphBuilder(localViewBuilder);
    localViewBuilder.initialize();
    // Marks the builder so isLocalViewBuilder can tell local view builders apart from model
    // builders; compact node display is switched on by default.
    localViewBuilder.putUserData(LOCAL_VIEW_KEY, true);
    localViewBuilder.putUserData(BaseGraphStructureViewBuilder.COMPACT_NODE_DISPLAY_MODE_KEY, true);
    // Through this entry, getModelBuilderForLocalViewBuilder and other code holding only the local
    // builder can reach the model builder.
    localViewBuilder.putUserData(GraphDataKeys.MODEL_GRAPH_BUILDER, getModelBuilder()); // need this to get the model builder from the local view one
    // Zoom animation is turned off for the local view, so its fit-to-content and relayout changes
    // show at once.
    GraphAnimationService.getInstance().setZoomAnimationEnabledFor(localViewBuilder, false);
    setupModelUpdateOnBuilderUpdateFor(localViewBuilder);
    return localViewBuilder;
  }

  @Override
  @NotNull
  public StructureView createStructureView(@Nullable FileEditor fileEditor, @NotNull Project project) {
    // Each call returns a new view object, but every one of them shows the same myComponent and
    // the same dummy model.
    return new BasicGraphStructureView();
  }

  /**
   * Builds the location map Overview component for the graph diagrams.
   */
  @RequiresEdt
  @NotNull
  protected Overview createOverview(@NotNull final GraphBuilder<N, E> modelBuilder) {
    // Swing components are created here, so the event dispatch thread is checked as well as
    // declared by the annotation.
    ApplicationManager.getApplication().assertIsDispatchThread();
    final var overview = GraphManager.getGraphManager().createOverview(modelBuilder.getView());
    setupBackgroundRenderer(overview);
    // The overview component reads its fog color from this client property.
    overview.getJComponent().putClientProperty("Overview.FogColor", OUR_OVERVIEW_FOG_COLOR);
    // Once a drag or click on the overview ends, keyboard focus goes back to the model view, so
    // the overview does not keep it.
    overview.getJComponent().addMouseListener(new MouseAdapter() {
      @Override
      public void mouseReleased(MouseEvent e) {
        // return focus to the model view
        modelBuilder.getView().requestFocus();
      }
    });
    return overview;
  }

  protected void setupBackgroundRenderer(@NotNull Graph2DView view) {
    // Used for both the overview and the local view, so both use the list background color and
    // match the tool window's tree and list panels.
    final var backgroundRenderer = GraphManager.getGraphManager().createDefaultBackgroundRenderer(view);
    backgroundRenderer.setColor(UIUtil.getListBackground());
    view.setBackgroundRenderer(backgroundRenderer);
  }

  /**
   * Creates the default node focus-based {@code LocalViewCreator}.
   */
  @NotNull
  protected LocalViewCreator.AbstractLocalViewCreator createInitialNodeLocalViewCreator(
    @NotNull Graph2D modelGraph,
    @NotNull GraphCopier.CopyFactory copyFactory,
    @NotNull Graph2D localViewGraph
  ) {
    //noinspection UnnecessaryLocalVariable
    final LocalViewCreator.Neighborhood localViewCreator = GraphManager.getGraphManager()
      .createLocalViewCreator_Neighborhood(modelGraph, copyFactory, localViewGraph);
    // The node creator shows the neighbors of the focus nodes together with every model edge
    // between the included nodes (the induced subgraph).
    localViewCreator.setNeighborhoodType(LocalViewCreator.Neighborhood.NEIGHBORHOOD_TYPE_NEIGHBORS);
    localViewCreator.setEdgePolicy(LocalViewCreator.Neighborhood.EDGE_POLICY_INDUCED_SUBGRAPH);
    localViewCreator.setName(GraphBundle.message("graph.localview.show.for.node.neighbourhood"));
    return localViewCreator;
  }

  /**
   * Creates the default edge focus-based {@code LocalViewCreator}.
   */
  @NotNull
  protected LocalViewCreator.AbstractLocalViewCreator createInitialEdgeLocalViewCreator(
    @NotNull Graph2D modelGraph,
    @NotNull GraphCopier.CopyFactory copyFactory,
    @NotNull Graph2D localViewGraph
  ) {
    //noinspection UnnecessaryLocalVariable
    final LocalViewCreator.EdgeGroup localViewCreator = GraphManager.getGraphManager()
      .createLocalViewCreator_EdgeGroup(modelGraph, copyFactory, localViewGraph);
    // The edge creator groups the focus edges by either their source or their target node; this is
    // also the third of the edge options offered by getSupportedEdgeLocalViewCreators.
    localViewCreator.setGroupByPolicy(LocalViewCreator.EdgeGroup.GROUP_BY_SOURCE_OR_TARGET);
    localViewCreator.setName(GraphBundle.message("graph.localview.show.for.edge.group.by.source.or.target"));
    return localViewCreator;
  }

  @NotNull
  protected Graph2DView createLocalView(@NotNull GraphBuilder<N, E> modelBuilder, @NotNull Graph2D localViewGraph) {
    // The local view draws localViewGraph directly, so creators that write into that graph change
    // what it shows.
    final var localView = GraphManager.getGraphManager().createGraph2DView(localViewGraph);
    setupBackgroundRenderer(localView);
    // The content is refit on each resize, so after the splitter is dragged the whole local
    // subgraph is still visible without scrolling.
    localView.setFitContentOnResize(true);
    // do not actually use the bars, just profit from the scroll wheel ability
    localView.setScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    return localView;
  }

  /**
   * Copies values from the model view at call time, so later changes to the model view's colors
   * are not carried over unless this is called again.
   */
  protected void updateColors(@NotNull Graph2DView localView, @NotNull Graph2DView modelView) {
    // copy the grid colors
    localView.setGridColor(modelView.getGridColor());
    // Both the fine and the coarse grid colors are copied, even though customizeSettings hides the
    // grid in the local view.
    localView.setCoarseGridColor(modelView.getCoarseGridColor());
    // copy the color scheme properties that are not included by the color scheme
    copyClientProperty(modelView.getJComponent(), localView.getJComponent(), "selectionbox.fillcolor");
    copyClientProperty(modelView.getJComponent(), localView.getJComponent(), "selectionbox.linecolor");
    copyClientProperty(modelView.getJComponent(), localView.getJComponent(), "magnifier.linecolor");
  }

  @NotNull
  protected EditMode createEditModeForLocalView(@NotNull GraphBuilder<N, E> modelBuilder) {
    // a separate edit mode for the local view, with editing and moving disabled
    final var em = GraphEditModeFactory.getInstance(modelBuilder.getProject()).createEditMode(modelBuilder);
    em.allowNodeCreation(false);
    em.allowEdgeCreation(false);
    em.allowBendCreation(false);
    em.allowNodeEditing(false);
    em.allowResizeNodes(false);
    em.allowMoveLabels(false);
    em.allowMovePorts(false);
    em.allowLabelSelection(false);
    em.allowMoveSelection(false);
    em.allowMoving(false);
    // Moving stays off except through a popup, which keeps the context menu from
    // getCommonActionGroup available.
    em.allowMovingWithPopup(true);
    // Scroll bars are turned off in createLocalView, so the edit mode must not change the scroll
    // bar policy.
    em.setAdjustScrollBarPolicy(false);
    em.showEdgeTips(true);
    em.showNodeTips(true);
    return em;
  }

  /**
   * Registers the updater that keeps the local view graph in sync with the current creator and
   * bumps the tracker returned by getModificationTrackerOfViewUpdates.
   */
  private void setupModelUpdateOnBuilderUpdateFor(@NotNull GraphBuilder<N, E> localViewBuilder) {
    localViewBuilder.addCustomUpdater(new CustomGraphUpdater() {
      /**
       * Guards against re-entrant updates triggered by the update itself.
       */
      private boolean myRecursionGuardCheck = false;

      @Override
      public void update(@NotNull Graph2D graph, @NotNull Graph2DView view, @NotNull Collection<?> nodesForSizeUpdate) {
        // A nested call made while updateLocalViewGraph is running finds the guard set and skips
        // both the counter increment and a second rebuild.
        if (!myRecursionGuardCheck) {
          myRecursionGuardCheck = true;
          // The counter goes up before the rebuild, so anything that reads the tracker sees a new
          // count for each top-level update.
          myModTrackerOfViewUpdates.incModificationCount();
          updateLocalViewGraph();
        }
        // Cleared after both the top-level and the nested call.
        myRecursionGuardCheck = false;
      }
    });
  }

  @RequiresEdt
  protected void setupViewControllers(@NotNull EditMode editMode) {
    // Like the other Swing setup methods, this checks the thread at runtime.
    ApplicationManager.getApplication().assertIsDispatchThread();
    final var magnifierViewMode = new MagnifierViewMode();
    // Radius of the magnifier used in the local view, passed on unchanged to the controller
    // builder.
    magnifierViewMode.setMagnifierRadius(170);
    // The selection box mode is set to null, so rubber-band selection is not set up for the local
    // view; endSetup installs the controller mode on the local canvas.
    LocalGraphViewControllerBuilder.beginSetupFor(this, myLocalViewBuilder)
      .setEditMode(editMode)
      .setMagnifierViewMode(magnifierViewMode)
      .setSelectionBoxMode(null)
      .endSetup();
  }

  /**
   * Builds the divided pane that will contain both the location Overview and the local,
   * small-scaled graph.
   */
  @RequiresEdt
  @NotNull
  protected JBSplitter createDividedPane(@NotNull final JComponent first, @NotNull final JComponent second) {
    ApplicationManager.getApplication().assertIsDispatchThread();
    // Starts with the divider in the middle (proportion 0.5) and draws a one-pixel divider.
    final var dividedPane = new OnePixelSplitter(0.5f);
    dividedPane.setFirstComponent(first);
    dividedPane.setSecondComponent(second);
    return dividedPane;
  }

  public void updateSplitterOrientation() {
    // Looks up the tool window registered under the id "Structure"; if there is none, the
    // orientation set when the splitter was created stays.
    final var toolWindow = ToolWindowManager.getInstance(myModelBuilder.getProject()).getToolWindow("Structure");

    if (toolWindow != null) {
      // A tool window docked left or right has a non-horizontal anchor and gets a vertical split,
      // with the overview above the local view; one docked top or bottom places them side by side.
      myComponent.setOrientation(!toolWindow.getAnchor().isHorizontal());
    }
  }

  @NotNull
  public Graph2DSelectionListener createModelSelectionTrigger() {
    // Each call makes a new trigger with its own timer; the caller must register it on the model
    // graph for selections to reach the local view.
    return new SelectionTrigger();
  }

  @NotNull
  public GraphBuilder<N, E> getModelBuilder() {
    return myModelBuilder;
  }

  @NotNull
  public GraphBuilder<N, E> getLocalViewBuilder() {
    return myLocalViewBuilder;
  }

  @NotNull
  protected Optional<N> getModelGraphNodeObject(@Nullable Node node) {
    // Maps a local view node in two steps: to the model graph node through the current creator,
    // then to the domain object through the model builder; a null at any step gives an empty
    // Optional.
    return Optional.ofNullable(node)
      .map(it -> getCurrentLocalViewCreator().getModelNode(it))
      .map(it -> getModelBuilder().getNodeObject(it));
  }

  @NotNull
  protected Optional<E> getModelGraphEdgeObject(@Nullable Edge edge) {
    // Same two-step mapping as for nodes, using the current creator's edge mapping and the model
    // builder's edge objects.
    return Optional.ofNullable(edge)
      .map(it -> getCurrentLocalViewCreator().getModelEdge(it))
      .map(it -> getModelBuilder().getEdgeObject(it));
  }

  @NotNull
  public Overview getOverview() { return myOverview; }

  @NotNull
  public JComponent getComponent() { return myComponent; }

  /**
   * Read from the local builder, which holds the view created in the constructor.
   */
  @NotNull
  public Graph2DView getLocalView() { return myLocalViewBuilder.getView(); }

  @NotNull
  public LocalViewCreator.AbstractLocalViewCreator getCurrentLocalViewCreator() {
    return myCurrentLocalViewCreator;
  }

  protected void updateLocalViewBuilder() {
    // A data reload makes the local builder read nodes and edges again from
    // LocalViewGraphDataModel, which reads the current creator's view graph; node sizes are
    // recomputed only when compact display mode is on.
    getLocalViewBuilder().queryGraphUpdate()
      .withDataReload()
      .withAllNodeSizeUpdateIf(isCompactNodeDisplayModeEnabledFor(myLocalViewBuilder))
      .withRelayout()
      .run();
  }

  /**
   * Updates the local view graph in a way so it corresponds to the new
   * {@code Graph2D} instance regenerated by the current {@code LocalViewCreator}.
   */
  private void updateLocalViewGraph() {
    // The current creator rebuilds its view graph from its focus items first, so the maps below
    // are built from the new graph.
    myCurrentLocalViewCreator.updateViewGraph();
    // Collectors.toMap throws IllegalStateException if two view nodes map to the same domain
    // object, and orElseThrow throws NoSuchElementException for a view node without one; a model
    // graph whose items map one-to-one to domain objects passes both.
    final Map<N, Node> modelNode2Node = Arrays.stream(myCurrentLocalViewCreator.getViewGraph().getNodeArray())
      .map(node -> Pair.create(getModelGraphNodeObject(node).orElseThrow(), node))
      .collect(Collectors.toMap(p -> p.first, p -> p.second));
    final Map<E, Edge> modelEdge2Edge = Arrays.stream(myCurrentLocalViewCreator.getViewGraph().getEdgeArray())
      .map(edge -> Pair.create(getModelGraphEdgeObject(edge).orElseThrow(), edge))
      .collect(Collectors.toMap(p -> p.first, p -> p.second));
    // The maps tell the local builder which view node or edge already stands for each domain
    // object, so it can reuse the creator's items.
    myLocalViewBuilder.updateDataModelWithCustomMapping(modelNode2Node::get, modelEdge2Edge::get);
    // structure update
    myLocalViewBuilder.queryGraphUpdate()
      .withAllNodeSizeUpdateIf(isCompactNodeDisplayModeEnabledFor(myLocalViewBuilder))
      .withRelayout()
      .run();
  }

  /**
   * Switches to the node creator even if an edge creator was current, so node selections always
   * get a node-based local view.
   */
  protected void updateViewOfSelectedNodes(@NotNull List<Node> nodes) {
    // setup "Show Selected Neighborhoods" local view type
    myCurrentLocalViewCreator = myNodeLocalViewCreator;
    // Clearing first makes the focus set equal to the new selection; an empty list leaves no focus
    // nodes.
    myCurrentLocalViewCreator.clearFocusNodes();
    for (Node node : nodes) {
      myCurrentLocalViewCreator.addFocusNode(node);
    }
    updateLocalViewBuilder();
  }

  /**
   * Mirrors updateViewOfSelectedNodes for edge selections, switching the current creator to the
   * edge creator.
   */
  protected void updateViewOfSelectedEdges(@NotNull List<Edge> edges) {
    // setup "Edges groups by source or target" local view type
    myCurrentLocalViewCreator = myEdgeLocalViewCreator;
    // Clearing first makes the focus set equal to the new selection.
    myCurrentLocalViewCreator.clearFocusEdges();
    for (Edge edge : edges) {
      myCurrentLocalViewCreator.addFocusEdge(edge);
    }
    updateLocalViewBuilder();
  }

  /**
   * Copies special purpose color scheme options that are not included by the color scheme.
   */
  private static void copyClientProperty(@NotNull final JComponent source, @NotNull final JComponent target, @NotNull final String key) {
    // A missing source property is copied as null, which removes the property from the target.
    target.putClientProperty(key, source.getClientProperty(key));
  }

  public static boolean isLocalViewBuilder(@NotNull GraphBuilder<?, ?> builder) {
    // Boolean true put through putUserData is boxed to the Boolean.TRUE instance, so the identity
    // check holds for it; a missing entry gives null and therefore false.
    return builder.getUserData(LOCAL_VIEW_KEY) == Boolean.TRUE;
  }

  @Nullable
  public static GraphBuilder<?, ?> getModelBuilderForLocalViewBuilder(@NotNull GraphBuilder<?, ?> localViewBuilder) {
    // Null for builders that were not made by createAndSetupLocalViewBuilder or had this entry
    // removed.
    return localViewBuilder.getUserData(GraphDataKeys.MODEL_GRAPH_BUILDER);
  }

  public static boolean isCompactNodeDisplayModeEnabledFor(@NotNull GraphBuilder<?, ?> localViewBuilder) {
    // Uses the same identity check as isLocalViewBuilder; a missing entry means compact mode is
    // off.
    return localViewBuilder.getUserData(COMPACT_NODE_DISPLAY_MODE_KEY) == Boolean.TRUE;
  }

  public static void setCompactNodeDisplayModeEnabledFor(@NotNull GraphBuilder<?, ?> localViewBuilder, boolean state) {
    // Only stores the flag; the next update of the local builder reads it and decides whether to
    // recompute all node sizes.
    localViewBuilder.putUserData(COMPACT_NODE_DISPLAY_MODE_KEY, state);
  }

  /**
   * Structure view that shows the divided pane instead of a tree;
   * its tree model is a dummy.
   */
  protected final class BasicGraphStructureView implements StructureView {
    /**
     * Only the outer builder can create these views, in createStructureView.
     */
    private BasicGraphStructureView() {}

    @Override
    public void dispose() {}

    @Override
    public boolean navigateToSelectedElement(boolean requestFocus) { return false; }

    @Override
    @NotNull
    public JComponent getComponent() { return myComponent; }

    @Override
    public void centerSelectedRow() {}

    @Override
    public void restoreState() {}

    @Override
    public void storeState() {}

    @Override
    @NotNull
    public StructureViewModel getTreeModel() { return OUR_DUMMY_MODEL; }
  }

  /**
   * Selection trigger for the domain model graph.
   * It will delegate selection events according to current "show selected
   * nodes|edges" scope.
   */
  public final class SelectionTrigger implements Graph2DSelectionListener {

    /**
     * Single-shot timer used to debounce selection events, so a fast series of selection changes
     * triggers one local view update.
     */
    @NotNull private final Timer myTimer;
    /**
     * Only the latest qualifying event is kept; earlier events within the delay are dropped.
     */
    @Nullable private Graph2DSelectionEvent myLastEvent;
    /**
     * Delay in milliseconds between the last selection event and the local view update.
     */
    private static final int TIMER_DELAY = 100;

    public SelectionTrigger() {
      myTimer = new Timer(TIMER_DELAY, new ActionListener() {
        @Override
        public void actionPerformed(@NotNull ActionEvent e) {
          // Guards the case where the timer fires with no stored event.
          if (myLastEvent != null) {
            handleEvent(myLastEvent);
          }
        }

        // The kind of event picks the creator: a node selection reads all selected nodes of the
        // graph, an edge selection all selected edges.
        private void handleEvent(@NotNull Graph2DSelectionEvent e) {
          // update according to scope settings
          if (e.isNodeSelection()) {
            updateViewOfSelectedNodes(GraphSelectionService.getInstance().getSelectedNodes(e.getGraph2D()));
          } else if (e.isEdgeSelection()) {
            updateViewOfSelectedEdges(GraphSelectionService.getInstance().getSelectedEdges(e.getGraph2D()));
          }
        }
      });
      // Without this the timer would fire every 100 ms and reapply the last event again and again.
      myTimer.setRepeats(false);
    }

    @Override
    public void onGraph2DSelectionEvent(@NotNull Graph2DSelectionEvent e) {
      // Ignores events from graphs other than the one the current creator reads from, for example
      // events from the local view graph itself.
      if (GraphManager.getGraphManager().arePhysicalyEqual(e.getGraph2D(), getCurrentLocalViewCreator().getModel())) {
        // only the last selection event within the timer delay is handled
        if (e.isNodeSelection() || e.isEdgeSelection()) {
          myLastEvent = e;
          // Restarting the timer moves the deadline forward: with events at 0, 50 and 120 ms, the
          // update runs once near 220 ms, using the event from 120 ms.
          myTimer.restart();
        }
      }
    }
  }

  /**
   * Graph view controller builder builds a controller which can be associated with
   * the local view.
   */
  protected final static class LocalGraphViewControllerBuilder<N, E> extends GraphViewControllerBuilder<LocalGraphViewControllerBuilder<N, E>> {
    /**
     * The enclosing structure view builder, used in endSetup to create the inner
     * LocalViewControllerMode.
     */
    @NotNull private final BaseGraphStructureViewBuilder<N, E> myStructureViewBuilder;

    private LocalGraphViewControllerBuilder(
      @NotNull final BaseGraphStructureViewBuilder<N, E> structureViewBuilder,
      @NotNull final GraphBuilder<N, E> localViewBuilder,
      @NotNull final EventDispatcher<GraphBuilderListener> dispatcher
    ) {
      // Each controller builder gets its own new event dispatcher, created in beginSetupFor.
      super(localViewBuilder, dispatcher);
      myStructureViewBuilder = structureViewBuilder;
    }

    @Override
    @NotNull
    protected LocalGraphViewControllerBuilder<N, E> self() { return this; }

    /**
     * Overridden only to narrow the return type to GraphBuilder<N, E>, which endSetup needs to
     * build the controller mode.
     */
    @Override
    @NotNull
    protected GraphBuilder<N, E> getBuilder() { return super.getBuilder(); }

    @NotNull
    public static <N, E> LocalGraphViewControllerBuilder<N, E> beginSetupFor(
      @NotNull final BaseGraphStructureViewBuilder<N, E> structureViewBuilder,
      @NotNull final GraphBuilder<N, E> graphBuilder
    ) {
      // Starts a fluent setup; callers chain setters and must finish with endSetup, which installs
      // the controller on the local view.
      return new LocalGraphViewControllerBuilder<>(structureViewBuilder, graphBuilder, EventDispatcher.create(GraphBuilderListener.class));
    }

    @Override
    public void endSetup() {
      // The edit mode's parts are set up first, before the controller mode that wraps the edit
      // mode is built.
      setEditModeConstituents(getEditMode());
      final var localView = getBuilder().getView();
      final JComponent localViewCanvas = localView.getCanvasComponent();
      // LocalViewControllerMode is an inner class of the structure view builder, so it is created
      // through that instance to reach the model builder and the current creator.
      final BaseGraphStructureViewBuilder<N, E>.LocalViewControllerMode localViewControllerMode = myStructureViewBuilder.new LocalViewControllerMode(
        getBuilder(),
        getDispatcher(),
        getEditMode(),
        getNavigationMode(),
        getMagnifierViewMode()
      );
      // The mode is added to the view before key bindings and listeners are attached to the
      // canvas, and initialize runs last, after every hook is in place.
      localView.addViewMode(localViewControllerMode);
      localViewControllerMode.setupKeyBindingsTo(localViewCanvas);
      localViewCanvas.addFocusListener(localViewControllerMode);
      // mouse wheel handling for the local view
      localViewCanvas.addMouseWheelListener(new CustomGraphBuilderWheelListener(getBuilder()));
      localViewControllerMode.initialize();
    }
  }

  /**
   * Controller for the local view: a click on a node or edge selects and centers the matching item
   * in the model view, and keyboard node moves and focus-loss handling are turned off.
   */
  protected final class LocalViewControllerMode extends BaseGraphViewControllerMode {

    LocalViewControllerMode(
      @NotNull final GraphBuilder<N, E> localViewBuilder,
      @NotNull final EventDispatcher<GraphBuilderListener> dispatcher,
      @NotNull final EditMode editMode,
      @NotNull final NavigationMode navigationMode,
      @NotNull final MagnifierViewMode zoomMode
    ) {
      super(localViewBuilder, dispatcher, editMode, navigationMode, zoomMode);
    }

    @Override
    public void mouseClicked(@NotNull MouseEvent mouseEvent) {
      // The default handling runs first, then the hit item is mapped back to the model view.
      super.mouseClicked(mouseEvent);
      // Same behavior for both: focus view on clicked item.
      final HitInfo hitInfo = getHitInfo(mouseEvent);
      final GraphBuilder<N, E> builder = getModelBuilder();
      final Graph2DView modelView = builder.getView();
      // A node hit is checked before an edge hit; a click on empty space changes nothing in the
      // model view.
      if (hitInfo.getHitNode() != null) {
        onNodeClick(hitInfo, modelView);
      } else if (hitInfo.getHitEdge() != null) {
        onEdgeClick(hitInfo, modelView);
      }
    }

    /**
     * Frames both ends of the clicked edge in the model view and selects only that edge.
     */
    private void onEdgeClick(@NotNull HitInfo hitInfo, @NotNull Graph2DView modelView) {
      final var modelGraph = modelView.getGraph2D();
      // Maps through the current creator; the physical-equality check below skips edges that do
      // not belong to the graph shown in the model view.
      final var modelEdge = getCurrentLocalViewCreator().getModelEdge(hitInfo.getHitEdge());
      if (modelEdge != null && GraphManager.getGraphManager().arePhysicalyEqual(modelEdge.getGraph(), modelGraph)) {
        final NodeRealizer snr = modelGraph.getRealizer(modelEdge.source());
        final NodeRealizer tnr = modelGraph.getRealizer(modelEdge.target());
        final var sCenter = new Point2D.Double(snr.getCenterX(), snr.getCenterY());
        final var tCenter = new Point2D.Double(tnr.getCenterX(), tnr.getCenterY());
        // Largest zoom at which both end nodes and the gap between their centers fit: with width
        // 800, node widths 100 and 60 and a horizontal center gap of 240, 800/400 = 2.0; with
        // height 600, heights 40 and 40 and a vertical gap of 120, 600/200 = 3.0; the smaller,
        // 2.0, is used.
        final double minZoom = Math.min(
          modelView.getJComponent().getWidth() / (snr.getWidth() + tnr.getWidth() + Math.abs(sCenter.x - tCenter.x)),
          modelView.getJComponent().getHeight() / (snr.getHeight() + tnr.getHeight() + Math.abs(sCenter.y - tCenter.y))
        );
        // Taking the smaller of the current zoom and minZoom means the view only zooms out to fit
        // the edge and never zooms in; the focus point is the midpoint of the two centers.
        GraphAnimationService.getInstance()
          .focusView(modelView, Math.min(modelView.getZoom(), minZoom), new Point2D.Double((sCenter.x + tCenter.x) * 0.5, (sCenter.y + tCenter.y) * 0.5), true);
        // Unselect first, so the clicked edge ends up as the only selected item.
        modelGraph.unselectAll();
        modelGraph.setSelected(modelEdge, true);
        // Repaints the model views so the new selection shows.
        modelGraph.updateViews();
      }
    }

    /**
     * Centers the clicked node in the model view and selects only that node.
     */
    private void onNodeClick(@NotNull HitInfo hitInfo, @NotNull Graph2DView modelView) {
      final var modelGraph = modelView.getGraph2D();
      // Maps through the current creator; the physical-equality check below skips nodes from other
      // graphs.
      final var modelNode = getCurrentLocalViewCreator().getModelNode(hitInfo.getHitNode());
      if (modelNode != null && GraphManager.getGraphManager().arePhysicalyEqual(modelNode.getGraph(), modelGraph)) {
        modelGraph.unselectAll();
        final NodeRealizer nr = modelGraph.getRealizer(modelNode);
        final var center = new Point2D.Double(nr.getCenterX(), nr.getCenterY());
        // Adds 40 to each node dimension: for an 800x600 view and a 100x40 node, 800/140 is about
        // 5.71 and 600/80 = 7.5, so minZoom is about 5.71.
        final double minZoom = Math.min(
          modelView.getJComponent().getWidth() / (nr.getWidth() + 40),
          modelView.getJComponent().getHeight() / (nr.getHeight() + 40)
        );
        // With the current zoom at 1.0, min(5.71, 1.0) keeps 1.0, so the view only pans to the
        // node; it zooms out only when the node does not fit at the current zoom.
        GraphAnimationService.getInstance()
          .focusView(modelView, Math.min(minZoom, modelView.getZoom()), center, true);
        modelGraph.setSelected(modelNode, true);
        modelGraph.updateViews();
      }
    }

    /**
     * Keyboard moves of nodes do nothing in the local view.
     */
    @Override
    protected void moveNode(int key) {}

    /**
     * Losing focus does nothing here.
     */
    @Override
    public void focusLost(FocusEvent e) {}
  }

  /**
   * Data model of the local builder: nodes and edges come from the current creator's view graph,
   * mapped back to domain objects, while names and edge ends are taken from the model builder's
   * data model.
   */
  public class LocalViewGraphDataModel extends GraphDataModel<N, E> {

    /**
     * The local view graph mirrors the exact structure of the respective model graph:
     * a node in local view graph represents the node in model graph.
     */
    @Override
    @NotNull
    public Collection<N> getNodes() {
      //noinspection UnnecessaryLocalVariable
      final var result = ContainerUtil.mapNotNull(
        getCurrentLocalViewCreator().getViewGraph().getNodeArray(),
        it -> getModelGraphNodeObject(it).orElse(null)
      );
      // View nodes without a domain object are dropped here, unlike updateLocalViewGraph, which
      // throws for them.
      return result;
    }

    /**
     * Edges of the local view graph mapped back to the model edge objects.
     */
    @Override
    @NotNull
    public Collection<E> getEdges() {
      //noinspection UnnecessaryLocalVariable
      final var result = ContainerUtil.mapNotNull(
        getCurrentLocalViewCreator().getViewGraph().getEdgeArray(),
        it -> getModelGraphEdgeObject(it).orElse(null)
      );
      // Edges without a domain object are dropped the same way.
      return result;
    }

    @Override
    @NotNull
    public N getSourceNode(E edge) {
      // Edge ends come from the model data model, so they can be nodes that are not in the local
      // view.
      return getModelBuilder().getGraphDataModel().getSourceNode(edge);
    }

    @Override
    @NotNull
    public N getTargetNode(E edge) {
      return getModelBuilder().getGraphDataModel().getTargetNode(edge);
    }

    @Override
    @NotNull
    public String getNodeName(N node) {
      return getModelBuilder().getGraphDataModel().getNodeName(node);
    }

    @Override
    @NotNull
    public String getEdgeName(E edge) {
      return getModelBuilder().getGraphDataModel().getEdgeName(edge);
    }

    /**
     * Returns null for every request, so no edges are created from the local view.
     */
    @Override
    @Nullable
    public E createEdge(@NotNull N from, @NotNull N to) { return null; }

    @Override
    public void dispose() {}

    /**
     * Returns a list of {@code AbstractLocalViewCreator}s supported by this structure view builder for nodes.
     */
    @NotNull
    public List<LocalViewCreator.AbstractLocalViewCreator> getSupportedNodeLocalViewCreators() {
      // Every call makes new creators that read the current model graph and write into the local
      // view graph; they are not stored unless passed to setCurrentNodeLocalViewCreator.
      final var modelGraph = getModelBuilder().getGraph();
      final var copyFactory = modelGraph.getGraphCopyFactory();
      final var localViewGraph = getLocalViewBuilder().getGraph();
      final var graphManager = GraphManager.getGraphManager();
      // Same settings as createInitialNodeLocalViewCreator: neighbors with the induced subgraph.
      final var neighbourhoodView = graphManager.createLocalViewCreator_Neighborhood(modelGraph, copyFactory, localViewGraph);
      neighbourhoodView.setNeighborhoodType(LocalViewCreator.Neighborhood.NEIGHBORHOOD_TYPE_NEIGHBORS);
      neighbourhoodView.setEdgePolicy(LocalViewCreator.Neighborhood.EDGE_POLICY_INDUCED_SUBGRAPH);
      neighbourhoodView.setName(GraphBundle.message("graph.localview.show.for.node.neighbourhood"));

      // Successors only, with the induced subgraph.
      final var successorsView = graphManager.createLocalViewCreator_Neighborhood(modelGraph, copyFactory, localViewGraph);
      successorsView.setNeighborhoodType(LocalViewCreator.Neighborhood.NEIGHBORHOOD_TYPE_SUCCESSORS);
      successorsView.setEdgePolicy(LocalViewCreator.Neighborhood.EDGE_POLICY_INDUCED_SUBGRAPH);
      successorsView.setName(GraphBundle.message("graph.localview.show.for.node.successors"));

      // Predecessors only, with the induced subgraph.
      final var predecessorsView = graphManager.createLocalViewCreator_Neighborhood(modelGraph, copyFactory, localViewGraph);
      predecessorsView.setNeighborhoodType(LocalViewCreator.Neighborhood.NEIGHBORHOOD_TYPE_PREDECESSORS);
      predecessorsView.setEdgePolicy(LocalViewCreator.Neighborhood.EDGE_POLICY_INDUCED_SUBGRAPH);
      predecessorsView.setName(GraphBundle.message("graph.localview.show.for.node.predecessors"));

      //noinspection UnnecessaryLocalVariable
      final var result = List.<LocalViewCreator.AbstractLocalViewCreator>of(
        neighbourhoodView,
        successorsView,
        predecessorsView
      );
      return result;
    }

    /**
     * Returns a list of {@code AbstractLocalViewCreator}s supported by this structure view builder for edges.
     */
    @NotNull
    public List<LocalViewCreator.AbstractLocalViewCreator> getSupportedEdgeLocalViewCreators() {
      // Like the node list, every call makes fresh creators, here five for edges.
      final var modelGraph = getModelBuilder().getGraph();
      final var copyFactory = modelGraph.getGraphCopyFactory();
      final var localViewGraph = getLocalViewBuilder().getGraph();
      final var graphManager = GraphManager.getGraphManager();
      final var edgeGroupBySourceView = graphManager.createLocalViewCreator_EdgeGroup(modelGraph, copyFactory, localViewGraph);
      edgeGroupBySourceView.setGroupByPolicy(LocalViewCreator.EdgeGroup.GROUP_BY_SOURCE);
      edgeGroupBySourceView.setName(GraphBundle.message("graph.localview.show.for.edge.group.by.source"));

      final var edgeGroupByTargetView = graphManager.createLocalViewCreator_EdgeGroup(modelGraph, copyFactory, localViewGraph);
      edgeGroupByTargetView.setGroupByPolicy(LocalViewCreator.EdgeGroup.GROUP_BY_TARGET);
      edgeGroupByTargetView.setName(GraphBundle.message("graph.localview.show.for.edge.group.by.target"));

      // Same grouping as createInitialEdgeLocalViewCreator.
      final var edgeGroupBySourceOrTargetView = graphManager.createLocalViewCreator_EdgeGroup(modelGraph, copyFactory, localViewGraph);
      edgeGroupBySourceOrTargetView.setGroupByPolicy(LocalViewCreator.EdgeGroup.GROUP_BY_SOURCE_OR_TARGET);
      edgeGroupBySourceOrTargetView.setName(GraphBundle.message("graph.localview.show.for.edge.group.by.source.or.target"));

      final var edgeGroupBySourceAndTargetView = graphManager.createLocalViewCreator_EdgeGroup(modelGraph, copyFactory, localViewGraph);
      edgeGroupBySourceAndTargetView.setGroupByPolicy(LocalViewCreator.EdgeGroup.GROUP_BY_SOURCE_AND_TARGET);
      edgeGroupBySourceAndTargetView.setName(GraphBundle.message("graph.localview.show.for.edge.group.by.source.and.target"));

      // This creator only gets a name; it has no grouping policy to set.
      final LocalViewCreator.SourceAndTarget sourceAndTargetView = graphManager.createLocalViewCreator_SourceAndTarget(modelGraph, copyFactory, localViewGraph);
      sourceAndTargetView.setName(GraphBundle.message("graph.localview.show.for.edge.source.and.target"));

      //noinspection UnnecessaryLocalVariable
      final var result = List.<LocalViewCreator.AbstractLocalViewCreator>of(
        edgeGroupBySourceView,
        edgeGroupByTargetView,
        edgeGroupBySourceOrTargetView,
        edgeGroupBySourceAndTargetView,
        sourceAndTargetView
      );

      return result;
    }

    /**
     * Returns the current {@code LocalViewCreator} for nodes.
     */
    @NotNull
    public LocalViewCreator.AbstractLocalViewCreator getCurrentNodeLocalViewCreator() {
      return myNodeLocalViewCreator;
    }

    /**
     * Sets the current {@code LocalViewCreator} for nodes.
     */
    public void setCurrentNodeLocalViewCreator(
      @NotNull LocalViewCreator.AbstractLocalViewCreator nodeLocalViewCreator
    ) {
      // Replaces both the node creator and the current creator; the local view is not rebuilt
      // here, and the new creator gets focus nodes only at the next node selection.
      myCurrentLocalViewCreator = myNodeLocalViewCreator = nodeLocalViewCreator;
    }

    /**
     * Returns the current {@code LocalViewCreator} for edges.
     */
    @NotNull
    public LocalViewCreator.AbstractLocalViewCreator getCurrentEdgeLocalViewCreator() {
      return myEdgeLocalViewCreator;
    }

    /**
     * Sets the current {@code LocalViewCreator} for edges.
     */
    public void setCurrentEdgeLocalViewCreator(
      @NotNull LocalViewCreator.AbstractLocalViewCreator edgeLocalViewCreator
    ) {
      // Like the node setter, replaces both the edge creator and the current creator without
      // rebuilding the local view.
      myCurrentLocalViewCreator = myEdgeLocalViewCreator = edgeLocalViewCreator;
    }
  }

  /**
   * Presentation model of the local builder: realizers, tooltips and edge labels come from the
   * model builder's presentation model, so local items look like their model counterparts.
   */
  protected final class LocalViewGraphPresentationModel extends BasicGraphPresentationModel<N, E> {

    public LocalViewGraphPresentationModel(@NotNull Graph graph) {
      super(graph);
    }

    @Override
    @NotNull
    public NodeRealizer getNodeRealizer(@Nullable N node) {
      // The local builder, not the model builder, is passed, so the model presentation can size or
      // style nodes for the local view, for example in compact mode.
      return getModelBuilder()
        .getGraphPresentationModel()
        .getNodeRealizer(getLocalViewBuilder(), node);
    }

    @Override
    @NotNull
    public EdgeRealizer getEdgeRealizer(@Nullable E edge) {
      // Edge realizers come from the edge realizer provider in this model's own settings.
      return getModelBuilder()
        .getGraphPresentationModel()
        .getEdgeRealizer(getSettings().getCurrentEdgeRealizerProvider(), edge);
    }

    @Nullable
    @Override
    public NodeCellEditor getCustomNodeCellEditor(@Nullable N n) {
      return super.getCustomNodeCellEditor(n);
    }

    @Override
    @Nullable
    public String getNodeTooltip(@Nullable N node) {
      return getModelBuilder()
        .getGraphPresentationModel()
        .getNodeTooltip(node);
    }

    @Override
    @Nullable
    public String getEdgeTooltip(@Nullable E edge) {
      return getModelBuilder().getGraphPresentationModel().getEdgeTooltip(edge);
    }

    @Override
    public boolean editNode(@Nullable N n) {
      return super.editNode(n);
    }

    @Override
    public boolean editEdge(@Nullable E e) {
      return super.editEdge(e);
    }

    @NotNull
    @Override
    protected DefaultActionGroup getCommonActionGroup() {
      final var am = ActionManager.getInstance();
      // Anchor.FIRST puts each new item at the front, so the final order is the selector submenu,
      // then the separator, then the action registered as "Graph.NeighborhoodViewPopup".
      final var group = new DefaultActionGroup(am.getAction("Graph.NeighborhoodViewPopup"));
      group.add(Separator.create(), new Constraints(Anchor.FIRST, null));
      group.add(createSelectorChoiceGroup(), new Constraints(Anchor.FIRST, null));
      return group;
    }

    @NotNull
    private DefaultActionGroup createSelectorChoiceGroup() {
      // The second argument makes this a popup submenu holding the node and edge selector groups.
      final DefaultActionGroup group = new DefaultActionGroup(GraphBundle.message("graph.localview.show"), true);
      group.add(new LocalViewNodeSelectorActionGroup(getLocalViewBuilder()));
      group.add(new LocalViewEdgeSelectorActionGroup(getLocalViewBuilder()));
      return group;
    }

    @Override
    public EdgeLabel @NotNull [] getEdgeLabels(@Nullable E edge, @NotNull String edgeName) {
      return getModelBuilder().getGraphPresentationModel().getEdgeLabels(edge, edgeName);
    }

    @Override
    public void customizeSettings(@NotNull Graph2DView view, @NotNull EditMode editMode) {
      super.customizeSettings(view, editMode);
      // The grid is hidden both on the view and in the settings, and edges are not merged by
      // source or target, so each edge of the small subgraph is drawn on its own.
      view.setGridVisible(false);
      final var settings = getSettings();
      settings.setShowGrid(false);
      settings.setMergeEdgeBySources(false);
      settings.setMergeEdgeByTargets(false);
    }

    @NotNull
    @Override
    public EdgeCreationPolicy<N> getEdgeCreationPolicy() { return super.getEdgeCreationPolicy(); }

    @Override
    @Nullable
    public DeleteProvider<N, E> getDeleteProvider() { return null; }

    @NotNull
    @Override
    public String getActionPlace() { return "StructureViewPopup"; }

    @Override
    public void dispose() {}

    @NotNull
    @Override
    public ModificationTracker getModificationTrackerOfViewUpdates() {
      // Returns the tracker that the custom updater increments on each top-level local view
      // update.
      return myModTrackerOfViewUpdates;
    }
  }

  /**
   * Dummy structure view model.
   */
  protected static final class DummyStructureViewModel implements StructureViewModel {

    @Override
    @NotNull
    public StructureViewTreeElement getRoot() {
      // A new root element is made on each call; it has a null value and no children.
      return new StructureViewTreeElement() {
        @Override
        public Object getValue() { return null; }

        @Override
        @NotNull
        public ItemPresentation getPresentation() { throw new UnsupportedOperationException(); }

        @Override
        public TreeElement @NotNull [] getChildren() { return EMPTY_ARRAY; }
      };
    }

    @Override
    public void dispose() {}

    @Override
    @Nullable
    public Object getCurrentEditorElement() { return null; }

    /**
     * Editor position listeners are ignored, because there is no tree to sync with the editor.
     */
    @Override
    public void addEditorPositionListener(@NotNull FileEditorPositionListener listener) {}

    @Override
    public void removeEditorPositionListener(@NotNull FileEditorPositionListener listener) {}

    /**
     * No element is ever entered, because the tree has none.
     */
    @Override
    public boolean shouldEnterElement(Object element) { return false; }

    @Override
    public void addModelListener(@NotNull ModelListener modelListener) {}

    @Override
    public void removeModelListener(@NotNull ModelListener modelListener) {}

    @Override
    public Grouper @NotNull [] getGroupers() { return Grouper.EMPTY_ARRAY; }

    @Override
    public Sorter @NotNull [] getSorters() { return Sorter.EMPTY_ARRAY; }

    @Override
    public Filter @NotNull [] getFilters() { return Filter.EMPTY_ARRAY; }
  }
}
