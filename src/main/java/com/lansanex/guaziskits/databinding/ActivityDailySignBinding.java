/*
 * Holds typed references to the 74 child views of the activity_daily_sign layout and to its
 * ConstraintLayout root, so callers read fields instead of looking views up. Both inflate
 * overloads end in bind. bind passes the root and the 74 ids to RequiredViews.find, then hands the
 * returned array to the private constructor. The constructor reads that array only by position, so
 * the id list in bind and the indexes in the constructor share one order and must change together.
 * Every field is final and set once, and the binding keeps no other state.
 */
package com.lansanex.guaziskits.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lansanex.guaziskits.R;

/**
 * Binds R.layout.activity_daily_sign; every view's id is its field name.
 */
public final class ActivityDailySignBinding implements ViewBinding {
  /**
   * The inflated root itself, returned by getRoot. bind casts the view it receives to
   * ConstraintLayout, so a root of any other type throws ClassCastException there.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Stored as a plain View with no cast, so any view class under this id is accepted, unlike every
   * other child field here.
   */
  @NonNull
  public final View statusBarView;

  @NonNull
  public final RelativeLayout titleRl;

  @NonNull
  public final ImageView iconBackIv;

  @NonNull
  public final TextView pageTitleTv;

  @NonNull
  public final ImageView topBgIv;

  @NonNull
  public final ScrollView contentSV;

  @NonNull
  public final ConstraintLayout contentCl;

  /**
   * daysContent1 to daysContent5 fill slots v[7] to v[11] in number order.
   */
  @NonNull
  public final TextView daysContent1;

  @NonNull
  public final TextView daysContent2;

  @NonNull
  public final TextView daysContent3;

  @NonNull
  public final TextView daysContent4;

  @NonNull
  public final TextView daysContent5;

  @NonNull
  public final TextView signDailyRulesTv;

  @NonNull
  public final ConstraintLayout signDailyContentCl;

  /**
   * contentDayTime1 to 7, contentDayBg1 to 7 and contentDayGold1 to 14 form three runs in the
   * array: v[14] to v[20], v[21] to v[27] and v[28] to v[41]. The gold run is twice as long as the
   * other two.
   */
  @NonNull
  public final TextView contentDayTime1;

  @NonNull
  public final TextView contentDayTime2;

  @NonNull
  public final TextView contentDayTime3;

  @NonNull
  public final TextView contentDayTime4;

  @NonNull
  public final TextView contentDayTime5;

  @NonNull
  public final TextView contentDayTime6;

  @NonNull
  public final TextView contentDayTime7;

  @NonNull
  public final ImageView contentDayBg1;

  @NonNull
  public final ImageView contentDayBg2;

  @NonNull
  public final ImageView contentDayBg3;

  @NonNull
  public final ImageView contentDayBg4;

  @NonNull
  public final ImageView contentDayBg5;

  @NonNull
  public final ImageView contentDayBg6;

  @NonNull
  public final ImageView contentDayBg7;

  @NonNull
  public final TextView contentDayGold1;

  @NonNull
  public final TextView contentDayGold2;

  @NonNull
  public final TextView contentDayGold3;

  @NonNull
  public final TextView contentDayGold4;

  @NonNull
  public final TextView contentDayGold5;

  @NonNull
  public final TextView contentDayGold6;

  @NonNull
  public final TextView contentDayGold7;

  @NonNull
  public final TextView contentDayGold8;

  @NonNull
  public final TextView contentDayGold9;

  @NonNull
  public final TextView contentDayGold10;

  @NonNull
  public final TextView contentDayGold11;

  @NonNull
  public final TextView contentDayGold12;

  @NonNull
  public final TextView contentDayGold13;

  @NonNull
  public final TextView contentDayGold14;

  /**
   * Sits at v[42], between the gold run and the four dailyLast and dailyBoth views at v[43] to
   * v[46].
   */
  @NonNull
  public final ImageView remindGetGoldIv;

  @NonNull
  public final ImageView dailyLastWatchIv;

  @NonNull
  public final TextView dailyLastWatchTv;

  @NonNull
  public final ImageView dailyBothWatchIv;

  @NonNull
  public final TextView dailyBothWatchTv;

  /**
   * The nine lastWatchName rows come as three runs of nine: the LinearLayouts at v[47] to v[55],
   * the image views at v[56] to v[64] and the texts at v[65] to v[73].
   */
  @NonNull
  public final LinearLayout lastWatchNameLL1;

  @NonNull
  public final LinearLayout lastWatchNameLL2;

  @NonNull
  public final LinearLayout lastWatchNameLL3;

  @NonNull
  public final LinearLayout lastWatchNameLL4;

  @NonNull
  public final LinearLayout lastWatchNameLL5;

  @NonNull
  public final LinearLayout lastWatchNameLL6;

  @NonNull
  public final LinearLayout lastWatchNameLL7;

  @NonNull
  public final LinearLayout lastWatchNameLL8;

  @NonNull
  public final LinearLayout lastWatchNameLL9;

  /**
   * Cast to Fresco's SimpleDraweeView, so each view under these ids must be that class or a
   * subclass.
   */
  @NonNull
  public final SimpleDraweeView lastWatchNameIv1;

  @NonNull
  public final SimpleDraweeView lastWatchNameIv2;

  @NonNull
  public final SimpleDraweeView lastWatchNameIv3;

  @NonNull
  public final SimpleDraweeView lastWatchNameIv4;

  @NonNull
  public final SimpleDraweeView lastWatchNameIv5;

  @NonNull
  public final SimpleDraweeView lastWatchNameIv6;

  @NonNull
  public final SimpleDraweeView lastWatchNameIv7;

  @NonNull
  public final SimpleDraweeView lastWatchNameIv8;

  @NonNull
  public final SimpleDraweeView lastWatchNameIv9;

  @NonNull
  public final TextView lastWatchNameTv1;

  @NonNull
  public final TextView lastWatchNameTv2;

  @NonNull
  public final TextView lastWatchNameTv3;

  @NonNull
  public final TextView lastWatchNameTv4;

  @NonNull
  public final TextView lastWatchNameTv5;

  @NonNull
  public final TextView lastWatchNameTv6;

  @NonNull
  public final TextView lastWatchNameTv7;

  @NonNull
  public final TextView lastWatchNameTv8;

  @NonNull
  public final TextView lastWatchNameTv9;

  /**
   * Private, so a binding is only made through bind, which builds v from its own id list. Each
   * slot is cast to its field's declared type, so a view of the wrong class under an id throws
   * ClassCastException here rather than a missing-view error. For example, if the titleRl id were
   * on a FrameLayout, the cast of v[1] would fail. v must hold at least 74 elements, because v[73]
   * is the last one read.
   */
  private ActivityDailySignBinding(@NonNull ConstraintLayout rootView, @NonNull View[] v) {
    this.rootView = rootView;
    this.statusBarView = v[0];
    this.titleRl = (RelativeLayout) v[1];
    this.iconBackIv = (ImageView) v[2];
    this.pageTitleTv = (TextView) v[3];
    this.topBgIv = (ImageView) v[4];
    this.contentSV = (ScrollView) v[5];
    this.contentCl = (ConstraintLayout) v[6];
    // Seven single views come first, so the numbered groups start at index 7.
    this.daysContent1 = (TextView) v[7];
    this.daysContent2 = (TextView) v[8];
    this.daysContent3 = (TextView) v[9];
    this.daysContent4 = (TextView) v[10];
    this.daysContent5 = (TextView) v[11];
    this.signDailyRulesTv = (TextView) v[12];
    this.signDailyContentCl = (ConstraintLayout) v[13];
    // contentDayTimeN is read from v[13 + N] and contentDayBgN from v[20 + N]. For example,
    // contentDayBg7 is at v[27].
    this.contentDayTime1 = (TextView) v[14];
    this.contentDayTime2 = (TextView) v[15];
    this.contentDayTime3 = (TextView) v[16];
    this.contentDayTime4 = (TextView) v[17];
    this.contentDayTime5 = (TextView) v[18];
    this.contentDayTime6 = (TextView) v[19];
    this.contentDayTime7 = (TextView) v[20];
    this.contentDayBg1 = (ImageView) v[21];
    this.contentDayBg2 = (ImageView) v[22];
    this.contentDayBg3 = (ImageView) v[23];
    this.contentDayBg4 = (ImageView) v[24];
    this.contentDayBg5 = (ImageView) v[25];
    this.contentDayBg6 = (ImageView) v[26];
    this.contentDayBg7 = (ImageView) v[27];
    // contentDayGoldN is read from v[27 + N]. For example, contentDayGold14 lands at v[41].
    this.contentDayGold1 = (TextView) v[28];
    this.contentDayGold2 = (TextView) v[29];
    this.contentDayGold3 = (TextView) v[30];
    this.contentDayGold4 = (TextView) v[31];
    this.contentDayGold5 = (TextView) v[32];
    this.contentDayGold6 = (TextView) v[33];
    this.contentDayGold7 = (TextView) v[34];
    this.contentDayGold8 = (TextView) v[35];
    this.contentDayGold9 = (TextView) v[36];
    this.contentDayGold10 = (TextView) v[37];
    this.contentDayGold11 = (TextView) v[38];
    this.contentDayGold12 = (TextView) v[39];
    this.contentDayGold13 = (TextView) v[40];
    this.contentDayGold14 = (TextView) v[41];
    this.remindGetGoldIv = (ImageView) v[42];
    this.dailyLastWatchIv = (ImageView) v[43];
    this.dailyLastWatchTv = (TextView) v[44];
    this.dailyBothWatchIv = (ImageView) v[45];
    this.dailyBothWatchTv = (TextView) v[46];
    // lastWatchNameLLN is at v[46 + N], lastWatchNameIvN at v[55 + N] and lastWatchNameTvN at v[64
    // + N]. For example, lastWatchNameTv9 is v[73].
    this.lastWatchNameLL1 = (LinearLayout) v[47];
    this.lastWatchNameLL2 = (LinearLayout) v[48];
    this.lastWatchNameLL3 = (LinearLayout) v[49];
    this.lastWatchNameLL4 = (LinearLayout) v[50];
    this.lastWatchNameLL5 = (LinearLayout) v[51];
    this.lastWatchNameLL6 = (LinearLayout) v[52];
    this.lastWatchNameLL7 = (LinearLayout) v[53];
    this.lastWatchNameLL8 = (LinearLayout) v[54];
    this.lastWatchNameLL9 = (LinearLayout) v[55];
    this.lastWatchNameIv1 = (SimpleDraweeView) v[56];
    this.lastWatchNameIv2 = (SimpleDraweeView) v[57];
    this.lastWatchNameIv3 = (SimpleDraweeView) v[58];
    this.lastWatchNameIv4 = (SimpleDraweeView) v[59];
    this.lastWatchNameIv5 = (SimpleDraweeView) v[60];
    this.lastWatchNameIv6 = (SimpleDraweeView) v[61];
    this.lastWatchNameIv7 = (SimpleDraweeView) v[62];
    this.lastWatchNameIv8 = (SimpleDraweeView) v[63];
    this.lastWatchNameIv9 = (SimpleDraweeView) v[64];
    this.lastWatchNameTv1 = (TextView) v[65];
    this.lastWatchNameTv2 = (TextView) v[66];
    this.lastWatchNameTv3 = (TextView) v[67];
    this.lastWatchNameTv4 = (TextView) v[68];
    this.lastWatchNameTv5 = (TextView) v[69];
    this.lastWatchNameTv6 = (TextView) v[70];
    this.lastWatchNameTv7 = (TextView) v[71];
    this.lastWatchNameTv8 = (TextView) v[72];
    this.lastWatchNameTv9 = (TextView) v[73];
  }

  /**
   * Returns the same ConstraintLayout that bind received. The narrower return type saves callers a
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching, so the root gets no layout params from a parent.
   */
  @NonNull
  public static ActivityDailySignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDailySignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, so the call returns the layout root rather than parent. A
    // non-null parent still supplies the layout params.
    View root = inflater.inflate(R.layout.activity_daily_sign, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDailySignBinding bind(@NonNull View rootView) {
    // Ids are listed in the exact order the constructor reads v. Adding a view means inserting its
    // id here and shifting every constructor index after it.
    View[] views = RequiredViews.find(rootView, R.id.statusBarView, R.id.titleRl,
        R.id.iconBackIv, R.id.pageTitleTv, R.id.topBgIv, R.id.contentSV, R.id.contentCl,
        R.id.daysContent1, R.id.daysContent2, R.id.daysContent3, R.id.daysContent4,
        R.id.daysContent5, R.id.signDailyRulesTv, R.id.signDailyContentCl, R.id.contentDayTime1,
        R.id.contentDayTime2, R.id.contentDayTime3, R.id.contentDayTime4, R.id.contentDayTime5,
        R.id.contentDayTime6, R.id.contentDayTime7, R.id.contentDayBg1, R.id.contentDayBg2,
        R.id.contentDayBg3, R.id.contentDayBg4, R.id.contentDayBg5, R.id.contentDayBg6,
        R.id.contentDayBg7, R.id.contentDayGold1, R.id.contentDayGold2, R.id.contentDayGold3,
        R.id.contentDayGold4, R.id.contentDayGold5, R.id.contentDayGold6, R.id.contentDayGold7,
        R.id.contentDayGold8, R.id.contentDayGold9, R.id.contentDayGold10,
        R.id.contentDayGold11, R.id.contentDayGold12, R.id.contentDayGold13,
        R.id.contentDayGold14, R.id.remindGetGoldIv, R.id.dailyLastWatchIv,
        R.id.dailyLastWatchTv, R.id.dailyBothWatchIv, R.id.dailyBothWatchTv,
        R.id.lastWatchNameLL1, R.id.lastWatchNameLL2, R.id.lastWatchNameLL3,
        R.id.lastWatchNameLL4, R.id.lastWatchNameLL5, R.id.lastWatchNameLL6,
        R.id.lastWatchNameLL7, R.id.lastWatchNameLL8, R.id.lastWatchNameLL9,
        R.id.lastWatchNameIv1, R.id.lastWatchNameIv2, R.id.lastWatchNameIv3,
        R.id.lastWatchNameIv4, R.id.lastWatchNameIv5, R.id.lastWatchNameIv6,
        R.id.lastWatchNameIv7, R.id.lastWatchNameIv8, R.id.lastWatchNameIv9,
        R.id.lastWatchNameTv1, R.id.lastWatchNameTv2, R.id.lastWatchNameTv3,
        R.id.lastWatchNameTv4, R.id.lastWatchNameTv5, R.id.lastWatchNameTv6,
        R.id.lastWatchNameTv7, R.id.lastWatchNameTv8, R.id.lastWatchNameTv9);
    // The root cast happens only after the child lookup has returned.
    return new ActivityDailySignBinding((ConstraintLayout) rootView, views);
  }
}
