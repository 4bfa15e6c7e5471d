/*
 * Measurement and layout helper for a constraint-layout container. measure copies a widget's
 * dimension behaviours and size into one shared Measure record, adjusts the behaviours for ratio
 * constraints, asks ConstraintLayout.Measurer to fill in the results, and writes the measured size
 * and baseline back to the widget. layoutContainer sets the container's size, keeps its minimum
 * sizes non-negative and runs layout on the stored container. collectMatchConstraints gathers
 * children that use behaviour 3 on either axis and marks the dependency graph invalid.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

public final class WidgetMeasurer {
    public final WidgetContainer layout;
    public final ArrayList<LayoutWidget> widgets = new ArrayList<>();
    /**
     * One record reused by every measure call. Its contents are overwritten on each call.
     */
    public final Measure measureResult = new Measure();

    /**
     * Passes values both ways. The behaviour, dimension and pass fields go into the measurer, and
     * the measured fields come back out of it.
     */
    public static final class Measure {
        public int horizontalBehavior;
        public int horizontalDimension;
        public int measuredBaseline;
        public int measuredHeight;
        public boolean measuredHasBaseline;
        public boolean measuredNeedsSolving;
        public int measuredWidth;
        public int pass;
        public int verticalBehavior;
        public int verticalDimension;
    }

    public interface MeasureListener {
    }

    public WidgetMeasurer(WidgetContainer container) {
        this.layout = container;
    }

    public final boolean measure(int pass, LayoutWidget widget, MeasureListener measureListener) {
        boolean hasBaseline;
        int[] behaviors = widget.dimensionBehaviors;
        int horizontal = behaviors[0];
        Measure measure = measureResult;
        measure.horizontalBehavior = horizontal;
        measure.verticalBehavior = behaviors[1];
        measure.horizontalDimension = widget.getWidth();
        measureResult.verticalDimension = widget.getHeight();
        Measure current = measureResult;
        current.measuredNeedsSolving = false;
        current.pass = pass;
        boolean horizontalMatch = current.horizontalBehavior == 3;
        boolean verticalMatch = current.verticalBehavior == 3;
        // A ratio counts only on an axis that uses behaviour 3 and has a dimension ratio above
        // zero.
        boolean horizontalRatio = horizontalMatch && widget.dimensionRatio > 0.0f;
        boolean verticalRatio = verticalMatch && widget.dimensionRatio > 0.0f;
        int[] matchModes = widget.matchConstraintModes;
        // On a ratio axis with match mode 4, the behaviour sent to the measurer becomes 1. For
        // example, behaviours {3,3}, ratio 1.5 and modes {4,0} give horizontal 1 and vertical 3.
        if (horizontalRatio && matchModes[0] == 4) {
            current.horizontalBehavior = 1;
        }
        if (verticalRatio && matchModes[1] == 4) {
            current.verticalBehavior = 1;
        }
        ((ConstraintLayout.Measurer) measureListener).measure(widget, current);
        Measure result = measureResult;
        widget.setWidth(result.measuredWidth);
        widget.setHeight(result.measuredHeight);
        Measure baselineResult = measureResult;
        widget.hasBaseline = baselineResult.measuredHasBaseline;
        int baseline = baselineResult.measuredBaseline;
        widget.baselineDistance = baseline;
        // Replaces the baseline flag reported by the measurer. A baseline of 0 gives false even
        // when measuredHasBaseline was true, and a baseline of 12 gives true.
        if (baseline > 0) {
            hasBaseline = true;
        } else {
            hasBaseline = false;
        }
        widget.hasBaseline = hasBaseline;
        // Resets pass so the next call starts clean. measuredNeedsSolving stays false unless the
        // measurer set it.
        measureResult.pass = 0;
        return measureResult.measuredNeedsSolving;
    }

    public final void layoutContainer(WidgetContainer container, int optimizationLevel, int width, int height) {
        int minWidth = container.minWidth;
        int minHeight = container.minHeight;
        // The minimums are zeroed while width and height are set, then restored and clamped at
        // zero, so a minWidth of -5 becomes 0.
        container.minWidth = 0;
        container.minHeight = 0;
        container.setWidth(width);
        container.setHeight(height);
        if (minWidth < 0) {
            minWidth = 0;
        }
        container.minWidth = minWidth;
        if (minHeight < 0) {
            minHeight = 0;
        }
        container.minHeight = minHeight;
        // Layout runs on the container given to the constructor, not on the argument.
        WidgetContainer target = this.layout;
        target.optimizationLevel = optimizationLevel;
        target.layout();
    }

    public final void collectMatchConstraints(WidgetContainer container) {
        // Rebuilt from scratch on each call, so only the current children are kept.
        this.widgets.clear();
        int size = container.children.size();
        for (int i = 0; i < size; i++) {
            LayoutWidget widget = container.children.get(i);
            int[] behaviors = widget.dimensionBehaviors;
            if (behaviors[0] == 3 || behaviors[1] == 3) {
                this.widgets.add(widget);
            }
        }
        // Marks the dependency graph invalid after the scan.
        container.dependencyGraph.invalidated = true;
    }
}
