/*
 * Widget group holding padding, measure and bounds state. measureChild fills a reused Measure with
 * the requested behaviours and dimensions and hands it to the container's measurer. It then copies
 * the measured size and baseline back onto the child. invalidateChildren marks the bounds of every
 * present child as dirty.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;

public class ConstraintLayoutWidgetHelper extends ConstraintWidgetGroup {
    public int leftPadding = 0;
    public int topPadding = 0;
    public int rightPadding = 0;
    public int bottomPadding = 0;
    public int widthMeasure = 0;
    public int heightMeasure = 0;
    public boolean needsBoundsUpdate = false;
    public int measuredWidth = 0;
    public int measuredHeight = 0;
    /**
     * Reused on every measureChild call, so its fields only reflect the latest child measured.
     */
    public final WidgetMeasure.Measure measure = new WidgetMeasure.Measure();
    /**
     * Starts null and is cached from the parent container on first use.
     */
    public WidgetMeasure.Measurer measurer = null;
    public void setBounds(int left, int top, int right, int bottom) { }

    public final void measureChild(ConstraintWidget child, int horizontalBehavior, int horizontalDimension, int verticalBehavior, int verticalDimension) {
        WidgetMeasure.Measurer widgetMeasurer;
        // take the measurer from the parent container when none is set yet
        while (true) {
            widgetMeasurer = this.measurer;
            if (widgetMeasurer != null) {
                break;
            }
            ConstraintWidget parent = this.parent;
            if (parent == null) {
                break;
            }
            // Assumes the parent is a ConstraintWidgetContainer, otherwise the cast throws; the
            // value stays cached for later calls.
            this.measurer = ((ConstraintWidgetContainer) parent).measurer;
        }
        WidgetMeasure.Measure measure = this.measure;
        measure.horizontalBehavior = horizontalBehavior;
        measure.verticalBehavior = verticalBehavior;
        measure.horizontalDimension = horizontalDimension;
        measure.verticalDimension = verticalDimension;
        ((ConstraintLayout.Measurer) widgetMeasurer).measure(child, measure);
        child.setWidth(measure.measuredWidth);
        child.setHeight(measure.measuredHeight);
        child.hasBaseline = measure.measuredHasBaseline;
        child.baselineDistance = measure.measuredBaseline;
        // Replaces the flag just copied, so a child counts as having a baseline only when its
        // distance is positive; a reported baseline at 0 counts as none.
        child.hasBaseline = child.baselineDistance > 0;
    }

    @Override
    public final void invalidateChildren() {
        // Only the first childCount slots are scanned, and null slots are skipped.
        for (int i = 0; i < this.childCount; i++) {
            ConstraintWidget child = this.children[i];
            if (child != null) {
                child.boundsDirty = true;
            }
        }
    }
}
