/*
 * Holds typed references to the views of the product detail layout and to three bound variables:
 * the product detail view model, the NewProductDetailActivity and the shopping-bag view model. The
 * constructor takes the views in one fixed order and copies each into a public final field, so
 * screen code reads views as fields. Each variable has an abstract setter and a getter that
 * returns the matching protected field. Those fields are null until something assigns them, so
 * callers should not expect a value before the setters have run.
 */
package com.android.star.databinding;

import androidx.databinding.ViewDataBinding;

/**
 * Typed view holder for the product detail layout. The parameter order must match the arguments the Impl passes.
 */
public abstract class ActivityProductDetialBinding extends ViewDataBinding {
    /**
     * productDetailBanner is a Banner from the com.youth.banner library, a paged image carousel
     * that is driven by the images and settings the screen code gives it.
     */
    public final com.youth.banner.Banner productDetailBanner;
    public final android.widget.FrameLayout frameLayout;
    /**
     * firstGroup, secondGroup and thirdGroup are ConstraintLayout Group helpers: setting
     * visibility on a Group applies it to each view it references, so a whole section can be shown
     * or hidden with one call instead of one call per view.
     */
    public final androidx.constraintlayout.widget.Group firstGroup;
    public final androidx.constraintlayout.widget.Group secondGroup;
    public final androidx.constraintlayout.widget.Group thirdGroup;
    /**
     * btBack is an ImageButton while btShare is a plain ImageView; their types differ even though
     * both are image views.
     */
    public final android.widget.ImageButton btBack;
    public final android.widget.ImageView imageView9;
    public final android.widget.ImageView imageView22;
    public final android.widget.ImageView imageView19;
    public final android.widget.ImageView imgProductDetailIntroduce;
    public final android.widget.ImageView btShare;
    /**
     * view30, line through line7 and lineVertical are plain Views, so only View methods such as
     * setVisibility can be called on them without a cast.
     */
    public final android.view.View view30;
    public final android.widget.LinearLayout linearLayout28;
    public final android.view.View line;
    public final android.view.View line1;
    public final android.view.View line2;
    public final android.view.View line3;
    public final android.view.View line4;
    public final android.view.View line5;
    public final android.view.View line6;
    public final android.view.View line7;
    public final android.view.View lineVertical;
    /**
     * tvProductDetailNoSizes is a LinearLayout despite its tv prefix, so it must not be cast to
     * TextView; go by this type, not by the name.
     */
    public final android.widget.LinearLayout tvProductDetailNoSizes;
    public final android.widget.TextView productDetailTitle;
    public final android.widget.TextView productRecommended;
    /**
     * productDetailViewpager is an androidx ViewPager; pages appear only after an adapter is set
     * on it from outside.
     */
    public final androidx.viewpager.widget.ViewPager productDetailViewpager;
    /**
     * productDetailSize, productDetailColor and productOther are RecyclerViews; each shows nothing
     * until a LayoutManager and an adapter are set on it.
     */
    public final androidx.recyclerview.widget.RecyclerView productDetailSize;
    public final androidx.recyclerview.widget.RecyclerView productDetailColor;
    public final androidx.recyclerview.widget.RecyclerView productOther;
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final com.android.star.widget.flowlayout.TagFlowLayout productDetailTag;
    /**
     * The views named textView plus a number are plain TextViews that carry no hint of their
     * content; find where one is used before changing it.
     */
    public final android.widget.TextView textView2;
    public final android.widget.TextView textView3;
    /**
     * toolbar is the androidx appcompat Toolbar, not the platform android.widget.Toolbar, so it is
     * the type that AppCompat's setSupportActionBar accepts.
     */
    public final androidx.appcompat.widget.Toolbar toolbar;
    public final android.widget.TextView textView10;
    public final android.widget.TextView brandNameEnText;
    public final android.widget.TextView textView24;
    public final android.widget.TextView textView21;
    public final android.widget.TextView bagCountText;
    public final android.widget.TextView textView31;
    public final android.widget.TextView textView13;
    public final android.widget.TextView textView20;
    /**
     * tvProductDetailNoInventory is a TextView, unlike tvProductDetailNoSizes above, which is a
     * layout.
     */
    public final android.widget.TextView tvProductDetailNoInventory;
    public final android.widget.TextView textView17;
    public final android.widget.TextView textView26;
    public final android.widget.TextView textView23;
    public final android.widget.TextView textView25;
    public final android.widget.TextView textView18;
    public final android.widget.TextView textView14;
    public final android.widget.TextView tvProductMarketPriceTitle;
    public final android.widget.TextView textView11;
    public final android.widget.TextView textView15;
    public final android.widget.TextView textView12;
    public final android.widget.TextView textView29;
    public final android.widget.TextView textView16;
    public final android.widget.TextView textView27;
    /**
     * imgProductDetailFineLayout is a CircleIndicator despite its img prefix; it draws one dot per
     * page of whichever ViewPager it is attached to.
     */
    public final me.relex.circleindicator.CircleIndicator imgProductDetailFineLayout;
    /**
     * The three variable fields are protected so the implementing subclass can write them; each
     * holds the last value stored, or null.
     */
    protected com.android.star.jetpack.live.product.ProductDetailViewModel mViewModel;
    protected com.android.star.activity.product.NewProductDetailActivity mActivity;
    protected com.android.star.jetpack.live.custom.ShoppingBagViewModel mShoppingBagViewModel;

    /**
     * _localFieldCount tells ViewDataBinding how many observable variables it watches; after it
     * come the views, in the same order as the field assignments below.
     */
    protected ActivityProductDetialBinding(androidx.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , com.youth.banner.Banner productDetailBanner
        , android.widget.FrameLayout frameLayout
        , androidx.constraintlayout.widget.Group firstGroup
        , androidx.constraintlayout.widget.Group secondGroup
        , androidx.constraintlayout.widget.Group thirdGroup
        , android.widget.ImageButton btBack
        , android.widget.ImageView imageView9
        , android.widget.ImageView imageView22
        , android.widget.ImageView imageView19
        , android.widget.ImageView imgProductDetailIntroduce
        , android.widget.ImageView btShare
        , android.view.View view30
        , android.widget.LinearLayout linearLayout28
        , android.view.View line
        , android.view.View line1
        , android.view.View line2
        , android.view.View line3
        , android.view.View line4
        , android.view.View line5
        , android.view.View line6
        , android.view.View line7
        , android.view.View lineVertical
        , android.widget.LinearLayout tvProductDetailNoSizes
        , android.widget.TextView productDetailTitle
        , android.widget.TextView productRecommended
        , androidx.viewpager.widget.ViewPager productDetailViewpager
        , androidx.recyclerview.widget.RecyclerView productDetailSize
        , androidx.recyclerview.widget.RecyclerView productDetailColor
        , androidx.recyclerview.widget.RecyclerView productOther
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , com.android.star.widget.flowlayout.TagFlowLayout productDetailTag
        , android.widget.TextView textView2
        , android.widget.TextView textView3
        , androidx.appcompat.widget.Toolbar toolbar
        , android.widget.TextView textView10
        , android.widget.TextView brandNameEnText
        , android.widget.TextView textView24
        , android.widget.TextView textView21
        , android.widget.TextView bagCountText
        , android.widget.TextView textView31
        , android.widget.TextView textView13
        , android.widget.TextView textView20
        , android.widget.TextView tvProductDetailNoInventory
        , android.widget.TextView textView17
        , android.widget.TextView textView26
        , android.widget.TextView textView23
        , android.widget.TextView textView25
        , android.widget.TextView textView18
        , android.widget.TextView textView14
        , android.widget.TextView tvProductMarketPriceTitle
        , android.widget.TextView textView11
        , android.widget.TextView textView15
        , android.widget.TextView textView12
        , android.widget.TextView textView29
        , android.widget.TextView textView16
        , android.widget.TextView textView27
        , me.relex.circleindicator.CircleIndicator imgProductDetailFineLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        // Each argument is copied straight into its field, with no null check or conversion.
        this.productDetailBanner = productDetailBanner;
        this.frameLayout = frameLayout;
        this.firstGroup = firstGroup;
        this.secondGroup = secondGroup;
        this.thirdGroup = thirdGroup;
        this.btBack = btBack;
        this.imageView9 = imageView9;
        this.imageView22 = imageView22;
        this.imageView19 = imageView19;
        this.imgProductDetailIntroduce = imgProductDetailIntroduce;
        this.btShare = btShare;
        this.view30 = view30;
        this.linearLayout28 = linearLayout28;
        this.line = line;
        this.line1 = line1;
        this.line2 = line2;
        this.line3 = line3;
        this.line4 = line4;
        this.line5 = line5;
        this.line6 = line6;
        this.line7 = line7;
        this.lineVertical = lineVertical;
        this.tvProductDetailNoSizes = tvProductDetailNoSizes;
        this.productDetailTitle = productDetailTitle;
        this.productRecommended = productRecommended;
        this.productDetailViewpager = productDetailViewpager;
        this.productDetailSize = productDetailSize;
        this.productDetailColor = productDetailColor;
        this.productOther = productOther;
        this.rootLayout = rootLayout;
        this.productDetailTag = productDetailTag;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.toolbar = toolbar;
        this.textView10 = textView10;
        this.brandNameEnText = brandNameEnText;
        this.textView24 = textView24;
        this.textView21 = textView21;
        this.bagCountText = bagCountText;
        this.textView31 = textView31;
        this.textView13 = textView13;
        this.textView20 = textView20;
        this.tvProductDetailNoInventory = tvProductDetailNoInventory;
        this.textView17 = textView17;
        this.textView26 = textView26;
        this.textView23 = textView23;
        this.textView25 = textView25;
        this.textView18 = textView18;
        this.textView14 = textView14;
        this.tvProductMarketPriceTitle = tvProductMarketPriceTitle;
        this.textView11 = textView11;
        this.textView15 = textView15;
        this.textView12 = textView12;
        this.textView29 = textView29;
        this.textView16 = textView16;
        this.textView27 = textView27;
        this.imgProductDetailFineLayout = imgProductDetailFineLayout;
    }

    /**
     * Left abstract: getViewModel reflects a call only if the implementing subclass stores the
     * value in mViewModel.
     */
    public abstract void setViewModel(com.android.star.jetpack.live.product.ProductDetailViewModel ViewModel);

    /**
     * Returns mViewModel as it is, with no default, so it is null before a view model has been
     * stored.
     */
    public com.android.star.jetpack.live.product.ProductDetailViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Left abstract, like the other two setters; whether mActivity changes depends on the
     * implementing subclass.
     */
    public abstract void setActivity(com.android.star.activity.product.NewProductDetailActivity Activity);

    /**
     * Returns mActivity unchanged, or null before an activity has been stored.
     */
    public com.android.star.activity.product.NewProductDetailActivity getActivity() {
        return mActivity;
    }

    /**
     * Left abstract; getShoppingBagViewModel reflects a call only if the implementing subclass
     * writes mShoppingBagViewModel.
     */
    public abstract void setShoppingBagViewModel(com.android.star.jetpack.live.custom.ShoppingBagViewModel ShoppingBagViewModel);

    /**
     * Returns mShoppingBagViewModel as it is, null until the shopping-bag view model has been
     * stored.
     */
    public com.android.star.jetpack.live.custom.ShoppingBagViewModel getShoppingBagViewModel() {
        return mShoppingBagViewModel;
    }
}
