/*
 * Turns the root view of an inflated layout into its typed binding object. A layout resource id is
 * first narrowed to a local number from 1 to 19 through INTERNAL_LAYOUT_ID_LOOKUP. The root view's
 * tag must then equal the exact string expected for that layout before the matching binding class
 * is built. getLayoutId runs the other way, from tag string to resource id, and
 * convertBrIdToString turns BR numbers back into names. When a layout or variable is added, the
 * three tables, the switch and the BR constants must all be changed together; collectDependencies
 * names one more mapper that the merged lookup also consults.
 */
package com.android.star;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.android.star.databinding.ActivityAppointmentReturnLayoutBindingImpl;
import com.android.star.databinding.ActivityConfirmPeriodCardPurchaseLayoutBindingImpl;
import com.android.star.databinding.ActivityDepositProductListLayoutBindingImpl;
import com.android.star.databinding.ActivityPictureDetailLayoutBindingImpl;
import com.android.star.databinding.ActivityProductDetialBindingImpl;
import com.android.star.databinding.ActivityProductPhotoPictureLayoutBindingImpl;
import com.android.star.databinding.ActivitySelectLifeCycleLayoutBindingImpl;
import com.android.star.databinding.ActivityShareAppEnjoyLayoutBindingImpl;
import com.android.star.databinding.ActivityShareAppLayoutBindingImpl;
import com.android.star.databinding.ActivityShopDetailLayoutBindingImpl;
import com.android.star.databinding.ActivitySplashBindingImpl;
import com.android.star.databinding.ActivityStarCoinsDetailLayoutBindingImpl;
import com.android.star.databinding.ActivityStarCoinsLayoutBindingImpl;
import com.android.star.databinding.ActivityStarVipLayoutBindingImpl;
import com.android.star.databinding.DialogFragmentAppUpdateLayoutBindingImpl;
import com.android.star.databinding.FragmentMainProductLayoutBindingImpl;
import com.android.star.databinding.FragmentProductListItemLayoutBindingImpl;
import com.android.star.databinding.NewFragmentHomeRefreshRecyclerviewLayoutBindingImpl;
import com.android.star.databinding.SplashGuideLayoutBindingImpl;
import java.lang.IllegalArgumentException;
import java.lang.Integer;
import java.lang.Object;
import java.lang.Override;
import java.lang.RuntimeException;
import java.lang.String;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a key it does not hold, so 0
   * stays free to mean "not a layout of this mapper". Each value must be distinct and must match
   * exactly one case in getDataBinder.
   */
  private static final int LAYOUT_ACTIVITYAPPOINTMENTRETURNLAYOUT = 1;

  private static final int LAYOUT_ACTIVITYCONFIRMPERIODCARDPURCHASELAYOUT = 2;

  private static final int LAYOUT_ACTIVITYDEPOSITPRODUCTLISTLAYOUT = 3;

  private static final int LAYOUT_ACTIVITYPICTUREDETAILLAYOUT = 4;

  private static final int LAYOUT_ACTIVITYPRODUCTDETIAL = 5;

  private static final int LAYOUT_ACTIVITYPRODUCTPHOTOPICTURELAYOUT = 6;

  private static final int LAYOUT_ACTIVITYSELECTLIFECYCLELAYOUT = 7;

  private static final int LAYOUT_ACTIVITYSHAREAPPENJOYLAYOUT = 8;

  private static final int LAYOUT_ACTIVITYSHAREAPPLAYOUT = 9;

  private static final int LAYOUT_ACTIVITYSHOPDETAILLAYOUT = 10;

  private static final int LAYOUT_ACTIVITYSPLASH = 11;

  private static final int LAYOUT_ACTIVITYSTARCOINSDETAILLAYOUT = 12;

  private static final int LAYOUT_ACTIVITYSTARCOINSLAYOUT = 13;

  private static final int LAYOUT_ACTIVITYSTARVIPLAYOUT = 14;

  private static final int LAYOUT_DIALOGFRAGMENTAPPUPDATELAYOUT = 15;

  private static final int LAYOUT_FRAMAINPRODUCT = 16;

  private static final int LAYOUT_FRAGMENTPRODUCTLISTITEMLAYOUT = 17;

  private static final int LAYOUT_NEWFRAGMENTHOMEREFRESHRECYCLERVIEWLAYOUT = 18;

  private static final int LAYOUT_SPLASHGUIDELAYOUT = 19;

  /**
   * Maps R.layout ids, whose values are set by the resource build and are not contiguous, to the
   * small numbers above so the switch can use constant cases. The capacity of 19 equals the number
   * of entries put in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(19);

  static {
    // Holds one entry per layout bound here. A layout left out of this block is never bound by
    // this mapper, even if it has a case in the switch, because its lookup returns 0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.android.star.R.layout.activity_appointment_return_layout, LAYOUT_ACTIVITYAPPOINTMENTRETURNLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.android.star.R.layout.activity_confirm_period_card_purchase_layout, LAYOUT_ACTIVITYCONFIRMPERIODCARDPURCHASELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.android.star.R.layout.activity_deposit_product_list_layout, LAYOUT_ACTIVITYDEPOSITPRODUCTLISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.android.star.R.layout.activity_picture_detail_layout, LAYOUT_ACTIVITYPICTUREDETAILLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.android.star.R.layout.activity_product_detial, LAYOUT_ACTIVITYPRODUCTDETIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.android.star.R.layout.activity_product_photo_picture_layout, LAYOUT_ACTIVITYPRODUCTPHOTOPICTURELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.android.star.R.layout.activity_select_life_cycle_layout, LAYOUT_ACTIVITYSELECTLIFECYCLELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.android.star.R.layout.activity_share_app_enjoy_layout, LAYOUT_ACTIVITYSHAREAPPENJOYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.android.star.R.layout.activity_share_app_layout, LAYOUT_ACTIVITYSHAREAPPLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.android.star.R.layout.activity_shop_detail_layout, LAYOUT_ACTIVITYSHOPDETAILLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.android.star.R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.android.star.R.layout.activity_star_coins_detail_layout, LAYOUT_ACTIVITYSTARCOINSDETAILLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.android.star.R.layout.activity_star_coins_layout, LAYOUT_ACTIVITYSTARCOINSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.android.star.R.layout.activity_star_vip_layout, LAYOUT_ACTIVITYSTARVIPLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.android.star.R.layout.dialog_fragment_app_update_layout, LAYOUT_DIALOGFRAGMENTAPPUPDATELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.android.star.R.layout.fra_main_product, LAYOUT_FRAMAINPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.android.star.R.layout.fragment_product_list_item_layout, LAYOUT_FRAGMENTPRODUCTLISTITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.android.star.R.layout.new_fragment_home_refresh_recyclerview_layout, LAYOUT_NEWFRAGMENTHOMEREFRESHRECYCLERVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.android.star.R.layout.splash_guide_layout, LAYOUT_SPLASHGUIDELAYOUT);
  }

  /**
   * Builds the binding for a layout whose root is a single view. Example: R.layout.activity_splash
   * narrows to 11, the tag must equal layout/activity_splash_0, and an ActivitySplashBindingImpl
   * wrapping the view is returned. An id that is not in the table returns null, which lets the
   * merged mapper try its other registered mappers instead.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id that belongs to another module is not in the table, so it yields 0 and skips
    // both the tag read and the switch.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag throws here instead of returning null, so no other
      // mapper is asked for it.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with equals, so the tag must be exactly the expected string. A
      // view inflated from a different layout, or one whose tag was replaced by other code, fails
      // with an IllegalArgumentException that names both the layout and the tag received.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYAPPOINTMENTRETURNLAYOUT: {
          if ("layout/activity_appointment_return_layout_0".equals(tag)) {
            return new ActivityAppointmentReturnLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_appointment_return_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONFIRMPERIODCARDPURCHASELAYOUT: {
          if ("layout/activity_confirm_period_card_purchase_layout_0".equals(tag)) {
            return new ActivityConfirmPeriodCardPurchaseLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_confirm_period_card_purchase_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDEPOSITPRODUCTLISTLAYOUT: {
          if ("layout/activity_deposit_product_list_layout_0".equals(tag)) {
            return new ActivityDepositProductListLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_deposit_product_list_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPICTUREDETAILLAYOUT: {
          if ("layout/activity_picture_detail_layout_0".equals(tag)) {
            return new ActivityPictureDetailLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_picture_detail_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPRODUCTDETIAL: {
          if ("layout/activity_product_detial_0".equals(tag)) {
            return new ActivityProductDetialBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_product_detial is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPRODUCTPHOTOPICTURELAYOUT: {
          if ("layout/activity_product_photo_picture_layout_0".equals(tag)) {
            return new ActivityProductPhotoPictureLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_product_photo_picture_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTLIFECYCLELAYOUT: {
          if ("layout/activity_select_life_cycle_layout_0".equals(tag)) {
            return new ActivitySelectLifeCycleLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_life_cycle_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHAREAPPENJOYLAYOUT: {
          if ("layout/activity_share_app_enjoy_layout_0".equals(tag)) {
            return new ActivityShareAppEnjoyLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_share_app_enjoy_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHAREAPPLAYOUT: {
          if ("layout/activity_share_app_layout_0".equals(tag)) {
            return new ActivityShareAppLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_share_app_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHOPDETAILLAYOUT: {
          if ("layout/activity_shop_detail_layout_0".equals(tag)) {
            return new ActivityShopDetailLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_shop_detail_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTARCOINSDETAILLAYOUT: {
          if ("layout/activity_star_coins_detail_layout_0".equals(tag)) {
            return new ActivityStarCoinsDetailLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_star_coins_detail_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTARCOINSLAYOUT: {
          if ("layout/activity_star_coins_layout_0".equals(tag)) {
            return new ActivityStarCoinsLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_star_coins_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTARVIPLAYOUT: {
          if ("layout/activity_star_vip_layout_0".equals(tag)) {
            return new ActivityStarVipLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_star_vip_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGFRAGMENTAPPUPDATELAYOUT: {
          if ("layout/dialog_fragment_app_update_layout_0".equals(tag)) {
            return new DialogFragmentAppUpdateLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_fragment_app_update_layout is invalid. Received: " + tag);
        }
        // The tag follows the layout file name fra_main_product, not the name of the binding class
        // that is built.
        case  LAYOUT_FRAMAINPRODUCT: {
          if ("layout/fra_main_product_0".equals(tag)) {
            return new FragmentMainProductLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fra_main_product is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRODUCTLISTITEMLAYOUT: {
          if ("layout/fragment_product_list_item_layout_0".equals(tag)) {
            return new FragmentProductListItemLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_product_list_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWFRAGMENTHOMEREFRESHRECYCLERVIEWLAYOUT: {
          if ("layout/new_fragment_home_refresh_recyclerview_layout_0".equals(tag)) {
            return new NewFragmentHomeRefreshRecyclerviewLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for new_fragment_home_refresh_recyclerview_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_SPLASHGUIDELAYOUT: {
          if ("layout/splash_guide_layout_0".equals(tag)) {
            return new SplashGuideLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for splash_guide_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for an unknown id, because every local number from 1 to 19 has a case that
    // either returns a binding or throws.
    return null;
  }

  /**
   * Handles a layout inflated with several root views; the tag is read from the first view only.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always in range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Applies the same narrowing and tag rule as the single-view method above.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases. Once the tag check passes, every layout id, known or not, ends at
      // the null below; a known id whose first view has no tag still throws above.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root view's tag string to its R.layout id. Example:
   * layout/activity_splash_0 gives R.layout.activity_splash, while a null tag or an unknown tag
   * gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The first read of InnerLayoutIdLookup loads that nested class, so its map is built on the
    // first call here, not when this mapper is created. The Integer is unboxed only after the null
    // check, which avoids a NullPointerException for unknown tags.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name for a BR number. For example, 3 gives shopDetailActivity; a number outside 0
   * to 7 is not in the array, so the result is null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the one other mapper this module relies on, the data binding library's base adapters
   * mapper. The merged mapper registers it as well, so layouts bound there are also found. A new
   * list and a new mapper instance are made on each call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keeps the BR name table in a nested class, so it is built only when convertBrIdToString first
   * runs. Its numbers and names must equal the constants in BR, and the capacity of 8 matches its
   * eight entries.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(8);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "activity");
      sKeys.put(2, "dialogFragment");
      sKeys.put(3, "shopDetailActivity");
      sKeys.put(4, "shoppingBagViewModel");
      sKeys.put(5, "starVipActivity");
      sKeys.put(6, "userViewModel");
      sKeys.put(7, "viewModel");
    }
  }

  /**
   * Tag-to-resource table used by getLayoutId. Each key is the same string getDataBinder expects
   * for that layout, so renaming a layout means changing this key, the switch case and
   * INTERNAL_LAYOUT_ID_LOOKUP together. The table is built only on first use by getLayoutId.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(19);

    static {
      sKeys.put("layout/activity_appointment_return_layout_0", com.android.star.R.layout.activity_appointment_return_layout);
      sKeys.put("layout/activity_confirm_period_card_purchase_layout_0", com.android.star.R.layout.activity_confirm_period_card_purchase_layout);
      sKeys.put("layout/activity_deposit_product_list_layout_0", com.android.star.R.layout.activity_deposit_product_list_layout);
      sKeys.put("layout/activity_picture_detail_layout_0", com.android.star.R.layout.activity_picture_detail_layout);
      sKeys.put("layout/activity_product_detial_0", com.android.star.R.layout.activity_product_detial);
      sKeys.put("layout/activity_product_photo_picture_layout_0", com.android.star.R.layout.activity_product_photo_picture_layout);
      sKeys.put("layout/activity_select_life_cycle_layout_0", com.android.star.R.layout.activity_select_life_cycle_layout);
      sKeys.put("layout/activity_share_app_enjoy_layout_0", com.android.star.R.layout.activity_share_app_enjoy_layout);
      sKeys.put("layout/activity_share_app_layout_0", com.android.star.R.layout.activity_share_app_layout);
      sKeys.put("layout/activity_shop_detail_layout_0", com.android.star.R.layout.activity_shop_detail_layout);
      sKeys.put("layout/activity_splash_0", com.android.star.R.layout.activity_splash);
      sKeys.put("layout/activity_star_coins_detail_layout_0", com.android.star.R.layout.activity_star_coins_detail_layout);
      sKeys.put("layout/activity_star_coins_layout_0", com.android.star.R.layout.activity_star_coins_layout);
      sKeys.put("layout/activity_star_vip_layout_0", com.android.star.R.layout.activity_star_vip_layout);
      sKeys.put("layout/dialog_fragment_app_update_layout_0", com.android.star.R.layout.dialog_fragment_app_update_layout);
      sKeys.put("layout/fra_main_product_0", com.android.star.R.layout.fra_main_product);
      sKeys.put("layout/fragment_product_list_item_layout_0", com.android.star.R.layout.fragment_product_list_item_layout);
      sKeys.put("layout/new_fragment_home_refresh_recyclerview_layout_0", com.android.star.R.layout.new_fragment_home_refresh_recyclerview_layout);
      sKeys.put("layout/splash_guide_layout_0", com.android.star.R.layout.splash_guide_layout);
    }
  }
}
