/*
 * Zooms the builder's view on a mouse wheel turn while keeping the point under the cursor fixed.
 * It scales the current zoom by the wheel delta, clamps it, and shifts the center by how far that
 * point moved in world coordinates.
 */
package com.intellij.openapi.graph.builder.components;

import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.graph.view.BaseGraphMouseWheelListener;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.util.MathUtil;

import java.awt.Point;

import org.jetbrains.annotations.NotNull;

public final class CustomGraphBuilderWheelListener extends BaseGraphMouseWheelListener
{
	public CustomGraphBuilderWheelListener(@NotNull final GraphBuilder<?, ?> customBuilder)
	{
		super(customBuilder);
	}

	@Override
	protected void doZoomChange()
	{
		final GraphBuilder<?,?> customBuilder = getBuilder();
		final Graph2DView customView = customBuilder.getView();

		final double zoomDelta = getCurrentZoomDelta();
		final Point lastZoomPoint = getLastZoomPoint();

		double newZoom = customView.getZoom() * zoomDelta;
		// Limits zoom to the range 0.1 through 20; for example zoom 18 times a delta of 1.25 gives
		// 22.5, which is stored as 20.
		newZoom = MathUtil.clamp(newZoom, 0.1d, 20d);
		final double oldX = customView.toWorldCoordX(lastZoomPoint.x);
		final double oldY = customView.toWorldCoordY(lastZoomPoint.y);

		customBuilder.setZoom(newZoom);

		final double newX = customView.toWorldCoordX(lastZoomPoint.x);
		final double newY = customView.toWorldCoordY(lastZoomPoint.y);

		final double cx = customView.getCenter().getX();
		final double cy = customView.getCenter().getY();
		// Shifting the center by old minus new world position puts the cursor's world point back
		// under the cursor; for example, if it read x 100 before zooming and 80 after, the center
		// moves by +20.
		customView.setCenter(cx + oldX - newX, cy + oldY - newY);
	}
}
