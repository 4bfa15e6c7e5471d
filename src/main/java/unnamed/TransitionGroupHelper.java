package unnamed;

import android.os.Build;
import android.view.ViewGroup;

import com.gardatix.R;

public final class TransitionGroupHelper {

  /**
   * <p>Returns true if the group is a transition group.</p>
   *
   * <p>Before API 21 the group counts as a transition group if its tag says so, if it has a
   * background, or if {@link ViewCompatHelper2#getTransitionName} gives a value for it.</p>
   *
   * @param viewGroup The view from which to find transition group property.
   * @return true if the group is a transition group
   */
  public static boolean isTransitionGroupCompat(ViewGroup viewGroup) {
    // On API 21 and later the platform flag alone decides. Older versions rebuild the same rule
    // from the tag, the background and the transition name.
    if (Build.VERSION.SDK_INT >= 21) {
      return ViewGroupImplApi21.isTransitionGroup(viewGroup);
    } else {
      final Boolean explicit =
          (Boolean) viewGroup.getTag(R.id.tag_transition_group);
      // A tag set to false does not force false here. A background or a transition name still
      // makes the group count.
      return ((explicit != null) && explicit)
          || (viewGroup.getBackground() != null) || (ViewCompatHelper2.
          getTransitionName(viewGroup) != null);
    }
  }

  public static final class ViewGroupImplApi21 {
    public static boolean
    isTransitionGroup(ViewGroup group) {
      return group.isTransitionGroup();
    }

    public static int getNestedScrollAxes(ViewGroup group) {
      return group.getNestedScrollAxes();
    }

    public static void setTransitionGroup(ViewGroup group, boolean isTransitionGroup) {
      group.setTransitionGroup(isTransitionGroup);
    }
  }
}
