/*
 * Shortens stack traces above 1024 elements by trying a list of trimmers in order. If no trimmer
 * gets the trace to 1024 or fewer, a MiddleOutTrimmer cuts the last result.
 */
package unnamed;

public final class StackTraceTrimmerChain implements StackTraceTrimmer {
   public final StackTraceTrimmer[] trimmers;
   public final MiddleOutTrimmer fallback = new MiddleOutTrimmer();

   public StackTraceTrimmerChain(StackTraceTrimmer... trimmers) {
      this.trimmers = trimmers;
   }

   // Each trimmer is applied to the original trace until one result is short enough.
   @Override
   public final StackTraceElement[] trim(StackTraceElement[] elements) {
      int count = elements.length;
      // Traces of 1024 or fewer elements come back as the same array.
      if(count <= 1024) {
         return elements;
      } else {
         StackTraceTrimmer[] trimmers = this.trimmers;
         StackTraceElement[] trimmed = elements;
         int index = 0;

         while(true) {
            int trimmerCount = trimmers.length;
            if(index >= trimmerCount) {
               break;
            }

            StackTraceTrimmer trimmer = trimmers[index];
            int trimmedCount = trimmed.length;
            if(trimmedCount <= 1024) {
               break;
            }

            // Each result replaces the last rather than feeding the next trimmer: with 5000
            // elements, a first result of 2000 and a second of 900, the 900-element result is
            // returned.
            trimmed = trimmer.trim(elements);
            ++index;
         }

         int finalCount = trimmed.length;
         if(finalCount > 1024) {
            MiddleOutTrimmer fallback = this.fallback;
            trimmed = fallback.trim(trimmed);
         }

         return trimmed;
      }
   }
}
