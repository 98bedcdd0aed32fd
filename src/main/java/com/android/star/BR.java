/*
 * Integer ids for bindable variable names; the mapper's name table uses the same numbers 0 to 7,
 * so the two must be changed together.
 */
package com.android.star;

public class BR {
  public static final int _all = 0;

  public static final int activity = 1;

  public static final int dialogFragment = 2;

  public static final int shopDetailActivity = 3;

  public static final int shoppingBagViewModel = 4;

  public static final int starVipActivity = 5;

  public static final int userViewModel = 6;

  public static final int viewModel = 7;
}
