/*
 * Paints a highlight behind the year ranges selected in a date picker's year grid, taking ranges,
 * item insets and paint from the picker object passed in. It draws only when the list uses a
 * YearAdapter with a GridLayoutManager, and it splits each range into grid rows, drawing one
 * rectangle per row.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;

public final class CalendarRangeDecoration extends RecyclerView.k {

  public final com.google.android.material.datepicker.c calendar;
  /**
   * Reused for every range on every draw; setTimeInMillis overwrites their state each time.
   */
  public final Calendar rangeStart = UtcCalendars.getCalendar(null);
  public final Calendar rangeEnd = UtcCalendars.getCalendar(null);

  public CalendarRangeDecoration(com.google.android.material.datepicker.c c) {
    this.calendar = c;
  }

  // Draws a band behind every selected year range, row by row across the grid.
  @Override
  public final void d(Canvas canvasVar, RecyclerView recyclerViewVar)
  {
    if ((recyclerViewVar.getAdapter() instanceof YearAdapter) && recyclerViewVar.getLayoutManager() instanceof GridLayoutManager)
    {
      YearAdapter adapter = (YearAdapter) recyclerViewVar.getAdapter();
      GridLayoutManager grid = (GridLayoutManager) recyclerViewVar.getLayoutManager();
      for(Pair2 range : calendar.i0.i())
      {
        Object time = range.first;

        // Ranges missing either end are skipped.
        if(time != null)
        {
          Object time1 = range.second;
          if(time1 != null)
          {
            rangeStart.setTimeInMillis((Long) time);
            rangeEnd.setTimeInMillis((Long) time1);
            // Adapter positions are years counted from the adapter's first year, and rows come
            // from dividing by grid.F. With first year 2000, grid.F of 3 and a range of 2004 to
            // 2010, the positions are 4 and 10 and the rows are 1 and 3.
            int yearStart = rangeStart.get(1) - adapter.calendar.j0.o.q;
            int yearEnd = rangeEnd.get(1) - adapter.calendar.j0.o.q;
            View startPositionView = grid.q(yearStart);
            View endPositionView = grid.q(yearEnd);
            int startRow = yearStart / grid.F;
            int endRow = yearEnd / grid.F;
            for(int i = startRow;
                i <= endRow;
                i++)
            {
              View gridForView = grid.q(grid.F * i);
              // Rows whose first cell has no laid-out view are not drawn.
              if(gridForView != null)
              {
                int top = gridForView.getTop() + ((ItemStyle) calendar.n0.d).insets.top;
                int bottom = gridForView.getBottom() - ((ItemStyle) calendar.n0.d).insets.bottom;
                int startRange;
                // The first row starts at the middle of the start cell and the last row ends at
                // the middle of the end cell. Rows between them span from 0 to the list width.
                if(i == startRow)
                {
                  int left = startPositionView.getLeft();
                  startRange = left + startPositionView.getWidth() / 2;
                } else
                {
                  startRange = 0;
                }

                int endRange;
                if(i == endRow)
                {
                  int left = endPositionView.getLeft();
                  endRange = left + endPositionView.getWidth() / 2;
                } else
                {
                  endRange = recyclerViewVar.getWidth();
                }

                canvasVar.drawRect((float) startRange, (float) top, (float) endRange, (float) bottom, (Paint) calendar.n0.h);
              }
            }

          }
        }
      }
    }

  }
}
