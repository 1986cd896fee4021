package androidx.cardview;

public final class R {
  private R() {}

  public static final class attr {
    public static final int cardBackgroundColor = 2130968684;
    public static final int cardCornerRadius = 2130968685;
    public static final int cardElevation = 2130968686;
    public static final int cardMaxElevation = 2130968687;
    public static final int cardPreventCornerOverlap = 2130968688;
    public static final int cardUseCompatPadding = 2130968689;
    public static final int cardViewStyle = 2130968690;
    public static final int contentPadding = 2130968769;
    public static final int contentPaddingBottom = 2130968770;
    public static final int contentPaddingLeft = 2130968771;
    public static final int contentPaddingRight = 2130968772;
    public static final int contentPaddingTop = 2130968773;
    private attr() {}
  }

  public static final class color {
    public static final int cardview_dark_background = 2131099725;
    public static final int cardview_light_background = 2131099726;
    public static final int cardview_shadow_end_color = 2131099727;
    public static final int cardview_shadow_start_color = 2131099728;
    private color() {}
  }

  public static final class dimen {
    public static final int cardview_compat_inset_shadow = 2131165273;
    public static final int cardview_default_elevation = 2131165274;
    public static final int cardview_default_radius = 2131165275;
    private dimen() {}
  }

  public static final class style {
    public static final int Base_CardView = 2131886116;
    public static final int CardView = 2131886279;
    public static final int CardView_Dark = 2131886280;
    public static final int CardView_Light = 2131886281;
    private style() {}
  }

  public static final class styleable {
    public static final int[] CardView = { 16843071, 16843072, 2130968684, 2130968685, 2130968686, 2130968687, 2130968688, 2130968689, 2130968691, 2130968692, 2130968693, 2130968694, 2130968695, 2130968696, 2130968697, 2130968698, 2130968699, 2130968700, 2130968701, 2130968702, 2130968769, 2130968770, 2130968771, 2130968772, 2130968773 };
    public static final int CardView_android_minHeight = 1;
    public static final int CardView_android_minWidth = 0;
    public static final int CardView_cardBackgroundColor = 2;
    public static final int CardView_cardCornerRadius = 3;
    public static final int CardView_cardElevation = 4;
    public static final int CardView_cardMaxElevation = 5;
    public static final int CardView_cardPreventCornerOverlap = 6;
    public static final int CardView_cardUseCompatPadding = 7;
    public static final int CardView_cardviewBottomRightLabelText = 8;
    public static final int CardView_cardviewBottomRightLabelTextSize = 9;
    public static final int CardView_cardviewColor = 10;
    public static final int CardView_cardviewIcon = 11;
    public static final int CardView_cardviewMainLabelFontWeight = 12;
    public static final int CardView_cardviewMainLabelText = 13;
    public static final int CardView_cardviewMainLabelTextColor = 14;
    public static final int CardView_cardviewMainLabelTextSize = 15;
    public static final int CardView_cardviewStyle = 16;
    public static final int CardView_cardviewTopRightLabelText = 17;
    public static final int CardView_cardviewTopRightLabelTextColor = 18;
    public static final int CardView_cardviewTopRightLabelTextSize = 19;
    public static final int CardView_contentPadding = 20;
    public static final int CardView_contentPaddingBottom = 21;
    public static final int CardView_contentPaddingLeft = 22;
    public static final int CardView_contentPaddingRight = 23;
    public static final int CardView_contentPaddingTop = 24;
    private styleable() {}
  }
}
