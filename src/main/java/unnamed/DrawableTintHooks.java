/*
 * Supplies tint color lists for AppCompat drawable resources as the bn0.f hook that
 * DrawableManager registers. c maps a drawable id to a ColorStateList, first by direct id
 * comparisons and then by membership in the id arrays filled in the constructor, and returns null
 * for ids it does not tint. Button and switch thumb lists are built from theme attributes through
 * ThemeColors, and applyTintFilter sets a PorterDuff filter on a mutated drawable.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import com.gardatix.R;

public final class DrawableTintHooks implements bn0.f {
  public final int[] textfieldIds;
  public final int[] toolbarIds;
  public final int[] activatedIds;
  public final int[] popupBackgroundIds;
  public final int[] tabIndicatorIds;
  public final int[] checkableIds;

  public DrawableTintHooks() {
    this.textfieldIds = new int[]{
          R.drawable.abc_textfield_search_default_mtrl_alpha,
          R.drawable.abc_textfield_default_mtrl_alpha,
          R.drawable.abc_ab_share_pack_mtrl_alpha
      };
    this.toolbarIds = new int[]{
          R.drawable.abc_ic_commit_search_api_mtrl_alpha,
          R.drawable.abc_seekbar_tick_mark_material,
          R.drawable.abc_ic_menu_share_mtrl_alpha,
          R.drawable.abc_ic_menu_copy_mtrl_am_alpha,
          R.drawable.abc_ic_menu_cut_mtrl_alpha,
          R.drawable.abc_ic_menu_selectall_mtrl_alpha,
          R.drawable.abc_ic_menu_paste_mtrl_am_alpha
      };
    this.activatedIds = new int[]{
          R.drawable.abc_textfield_activated_mtrl_alpha,
          R.drawable.abc_textfield_search_activated_mtrl_alpha,
          R.drawable.abc_cab_background_top_mtrl_alpha,
          R.drawable.abc_text_cursor_material,
          com.almevel.meeting4display.R.drawable.abc_text_select_handle_left_mtrl,
          com.almevel.meeting4display.R.drawable.abc_text_select_handle_middle_mtrl,
          com.almevel.meeting4display.R.drawable.abc_text_select_handle_right_mtrl
      };
    this.popupBackgroundIds = new int[]{
          R.drawable.abc_popup_background_mtrl_mult,
          R.drawable.abc_cab_background_internal_bg,
          R.drawable.abc_menu_hardkey_panel_mtrl_mult
      };
    this.tabIndicatorIds = new int[]{
          R.drawable.abc_tab_indicator_material,
          R.drawable.abc_textfield_search_material
      };
    this.checkableIds = new int[]{
          R.drawable.abc_btn_check_material,
          R.drawable.abc_btn_radio_material,
          com.almevel.meeting4display.R.drawable.abc_btn_check_material_anim,
          com.almevel.meeting4display.R.drawable.abc_btn_radio_material_anim
      };
  }

  /**
   * Order matters: explicit ids are tested before the arrays, so an id found in both gets the
   * explicit list. For example, abc_seekbar_thumb_material is checked only after all three array
   * lookups miss.
   */
  public final ColorStateList c(Context context, int resId) {
    if (resId == R.drawable.abc_edit_text_material) {
      return wj.c(context, R.color.abc_tint_edittext);
    } else if (resId == R.drawable.abc_switch_track_mtrl_alpha) {
      return wj.c(context, R.color.abc_tint_switch_track);
    } else if (resId == R.drawable.abc_switch_thumb_material) {
      // ColorStateList entries are matched in order, so the disabled entry comes first and the
      // last entry is the fallback for states the earlier ones miss.
      int[][] states = new int[3][];
      int[] colors = new int[3];
      ColorStateList switchThumbColor =
          ThemeColors.getThemeAttrColorStateList(context, R.attr.colorSwitchThumbNormal);
      // A stateful theme list already carries a disabled variant, so it is read back for the
      // disabled state and its default color is used for the rest. A plain color instead gets its
      // disabled shade from getDisabledThemeAttrColor.
      if (switchThumbColor != null && switchThumbColor.isStateful()) {
        states[0] = ThemeColors.DISABLED_STATES;
        colors[0] = switchThumbColor.getColorForState(states[0], 0);
        states[1] = ThemeColors.CHECKED_STATES;
        colors[1] = ThemeColors.getThemeAttrColor(context, R.attr.colorControlActivated);
        states[2] = ThemeColors.EMPTY_STATES;
        colors[2] = switchThumbColor.getDefaultColor();
      } else {
        states[0] = ThemeColors.DISABLED_STATES;
        colors[0] = ThemeColors.getDisabledThemeAttrColor(context, R.attr.colorSwitchThumbNormal);
        states[1] = ThemeColors.CHECKED_STATES;
        colors[1] = ThemeColors.getThemeAttrColor(context, R.attr.colorControlActivated);
        states[2] = ThemeColors.EMPTY_STATES;
        colors[2] = ThemeColors.getThemeAttrColor(context, R.attr.colorSwitchThumbNormal);
      }

      return new ColorStateList(states, colors);
    } else if (resId == R.drawable.abc_btn_default_mtrl_shape) {
      return createButtonTintList(context, ThemeColors.getThemeAttrColor(context, R.attr.colorButtonNormal));
    } else if (resId == R.drawable.abc_btn_borderless_material) {
      // Borderless buttons pass 0 as the base, so their default entry is 0 and their pressed and
      // focused entries are the highlight composited over 0.
      return createButtonTintList(context, 0);
    } else if (resId == R.drawable.abc_btn_colored_material) {
      return createButtonTintList(context, ThemeColors.getThemeAttrColor(context, R.attr.colorAccent));
    } else if (resId != R.drawable.abc_spinner_mtrl_am_alpha
        && resId != R.drawable.abc_spinner_textfield_background_material) {
      // Reached only for ids other than the two spinner drawables; those two fall to the final
      // else and get abc_tint_spinner.
      if (DrawableTintHooks.containsId(this.toolbarIds, resId)) {
        return ThemeColors.getThemeAttrColorStateList(context, R.attr.colorControlNormal);
      } else if (DrawableTintHooks.containsId(this.tabIndicatorIds, resId)) {
        return wj.c(context, R.color.abc_tint_default);
      } else if (DrawableTintHooks.containsId(this.checkableIds, resId)) {
        return wj.c(context, R.color.abc_tint_btn_checkable);
      } else {
        // An id that matches nothing above gets null, meaning this drawable has no tint list.
        return resId == R.drawable.abc_seekbar_thumb_material
            ? wj.c(context, R.color.abc_tint_seek_thumb) : null;
      }
    } else {
      return wj.c(context, R.color.abc_tint_spinner);
    }
  }

  public static void applyTintFilter(Drawable drawable, int color, PorterDuff.Mode mode) {
    int[] states = TintStates.STATES;
    // mutate keeps the filter from reaching other drawables that share this resource's constant
    // state; a null mode falls back to SRC_IN.
    drawable.mutate().setColorFilter(DrawableManager.getTintFilter(color,
        mode == null ? DrawableManager.DEFAULT_MODE : mode));
  }

  /**
   * Linear scan over a small array; an empty array gives false.
   */
  public static boolean containsId(int[] list, int id) {
    for (int i : list) {
      if (i == id) {
        return true;
      }
    }

    return false;
  }

  /**
   * Builds four entries tried in order. Disabled uses the disabled shade of colorButtonNormal
   * whatever baseColor is. Pressed and focused composite colorControlHighlight over baseColor, and
   * the last entry is baseColor itself.
   */
  public static ColorStateList createButtonTintList(Context context, int baseColor) {
    int[][] states = new int[4][];
    int[] colors = new int[4];
    int colorControlHighlight = ThemeColors.getThemeAttrColor(context, R.attr.colorControlHighlight);
    int colorButtonNormal = ThemeColors.getDisabledThemeAttrColor(context, R.attr.colorButtonNormal);
    states[0] = ThemeColors.DISABLED_STATES;
    colors[0] = colorButtonNormal;
    states[1] = ThemeColors.PRESSED_STATES;
    colors[1] = ColorBlend.compositeColors(colorControlHighlight, baseColor);
    states[2] = ThemeColors.FOCUSED_STATES;
    colors[2] = ColorBlend.compositeColors(colorControlHighlight, baseColor);
    states[3] = ThemeColors.EMPTY_STATES;
    colors[3] = baseColor;
    return new ColorStateList(states, colors);
  }
}
