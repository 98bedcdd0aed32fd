/*
 * Binds the product detail screen's views to three variables: a product detail view model, a
 * shopping bag view model, and the hosting activity, which acts as the click handler. Setters and
 * observable callbacks do no view work themselves. They only set bits in a shared dirty mask under
 * the object's lock and then ask for a rebind. executeBindings later takes and clears that mask,
 * reads current values, re-registers each observable in its numbered slot, and writes into the
 * views only the values whose bits were set. Bits 0 to 26 track observed fields by slot number,
 * bits 27 to 29 track the three variables, and bit 30 forces a full refresh.
 */
package com.android.star.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.android.star.activity.product.NewProductDetailActivity;
import com.android.star.jetpack.live.custom.ShoppingBagViewModel;
import com.android.star.jetpack.live.product.ProductDetailViewModel;
import com.android.star.model.product.CommodityBrand;
import com.android.star.model.product.ProductDetailResponseModel;
import com.android.star.model.product.ShoppingBagResponseModel;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Bits 31 to 42 of the dirty mask are set only inside executeBindings, to record which way a
 * boolean condition went for that pass (for example, whether the bag is selected). Of these, only
 * bit 34 (0x400000000, bag selected) is tested again later in the same pass.
 */
public class ActivityProductDetialBindingImpl extends ActivityProductDetialBinding  {

    /**
     * The layout has no included layouts, so mapBindings receives no include information.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views that carry no binding expressions to fixed slots 33 to 59 in the
     * bindings array, so mapBindings can place them next to the bound views in slots 0 to 32.
     */
    private static final SparseIntArray sViewIdMap = new SparseIntArray();
    static {
        sViewIdMap.put(com.android.star.R.id.toolbar_custom_layout, 33);
        sViewIdMap.put(com.android.star.R.id.bt_back, 34);
        sViewIdMap.put(com.android.star.R.id.bt_share, 35);
        sViewIdMap.put(com.android.star.R.id.tv_product_detail_no_inventory, 36);
        sViewIdMap.put(com.android.star.R.id.tv_product_detail_no_sizes, 37);
        sViewIdMap.put(com.android.star.R.id.product_detail_banner, 38);
        sViewIdMap.put(com.android.star.R.id.tv_product_market_price_title, 39);
        sViewIdMap.put(com.android.star.R.id.line1, 40);
        sViewIdMap.put(com.android.star.R.id.textView2, 41);
        sViewIdMap.put(com.android.star.R.id.product_detail_tag, 42);
        sViewIdMap.put(com.android.star.R.id.line2, 43);
        sViewIdMap.put(com.android.star.R.id.textView3, 44);
        sViewIdMap.put(com.android.star.R.id.product_detail_viewpager, 45);
        sViewIdMap.put(com.android.star.R.id.img_product_detail_fine_layout, 46);
        sViewIdMap.put(com.android.star.R.id.line3, 47);
        sViewIdMap.put(com.android.star.R.id.img_product_detail_introduce, 48);
        sViewIdMap.put(com.android.star.R.id.line4, 49);
        sViewIdMap.put(com.android.star.R.id.line5, 50);
        sViewIdMap.put(com.android.star.R.id.product_detail_title, 51);
        sViewIdMap.put(com.android.star.R.id.product_detail_size, 52);
        sViewIdMap.put(com.android.star.R.id.product_detail_color, 53);
        sViewIdMap.put(com.android.star.R.id.line6, 54);
        sViewIdMap.put(com.android.star.R.id.line_vertical, 55);
        sViewIdMap.put(com.android.star.R.id.line7, 56);
        sViewIdMap.put(com.android.star.R.id.product_Recommended, 57);
        sViewIdMap.put(com.android.star.R.id.product_other, 58);
        sViewIdMap.put(com.android.star.R.id.line, 59);
    }
    // views
    private final android.widget.ImageView mboundView22;
    /**
     * Bound text view with no field in the base class; it shows the view model's waitPersonText
     * and is refreshed when bit 25, 27 or 30 is dirty.
     */
    private final android.widget.TextView mboundView7;
    /**
     * Bound text view with no field in the base class; it shows waitDayText and is refreshed when
     * bit 17, 27 or 30 is dirty.
     */
    private final android.widget.TextView mboundView8;
    /**
     * Click listener created lazily on the first pass that has a non-null activity, then reused on
     * later passes; withActivity only re-points it at the current activity.
     */
    private OnClickListenerImpl mOnClickListener;

    public ActivityProductDetialBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree under root and fills a 60-entry array (indexes 0 to 59),
        // which the private constructor unpacks into typed fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 60, sIncludes, sViewIdMap));
    }
    private ActivityProductDetialBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 27 passed here is the number of local observable slots, matching cases 0 to 26 in
        // onFieldChange and the slot numbers used with updateRegistration. Each array entry is
        // cast to the type of its base-class field, so a layout whose view types differ fails here
        // with ClassCastException.
        super(bindingComponent, root, 27
            , (com.youth.banner.Banner) bindings[38]
            , (android.widget.FrameLayout) bindings[2]
            , (androidx.constraintlayout.widget.Group) bindings[6]
            , (androidx.constraintlayout.widget.Group) bindings[4]
            , (androidx.constraintlayout.widget.Group) bindings[5]
            , (android.widget.ImageButton) bindings[34]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[48]
            , (android.widget.ImageView) bindings[35]
            , (android.view.View) bindings[30]
            , (android.widget.LinearLayout) bindings[28]
            , (android.view.View) bindings[59]
            , (android.view.View) bindings[40]
            , (android.view.View) bindings[43]
            , (android.view.View) bindings[47]
            , (android.view.View) bindings[49]
            , (android.view.View) bindings[50]
            , (android.view.View) bindings[54]
            , (android.view.View) bindings[56]
            , (android.view.View) bindings[55]
            , (android.widget.LinearLayout) bindings[37]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[57]
            , (androidx.viewpager.widget.ViewPager) bindings[45]
            , (androidx.recyclerview.widget.RecyclerView) bindings[52]
            , (androidx.recyclerview.widget.RecyclerView) bindings[53]
            , (androidx.recyclerview.widget.RecyclerView) bindings[58]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.android.star.widget.flowlayout.TagFlowLayout) bindings[42]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[44]
            , (androidx.appcompat.widget.Toolbar) bindings[33]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[27]
            , (me.relex.circleindicator.CircleIndicator) bindings[46]
            );
        // Clearing the tags that mapBindings used to locate bound views leaves each view's tag
        // free for other use; only views that receive bindings are cleared.
        this.frameLayout.setTag(null);
        this.firstGroup.setTag(null);
        this.secondGroup.setTag(null);
        this.thirdGroup.setTag(null);
        this.imageView9.setTag(null);
        this.imageView22.setTag(null);
        this.imageView19.setTag(null);
        this.view30.setTag(null);
        this.linearLayout28.setTag(null);
        // This ImageView comes from slot 32, while imageView22 comes from slot 22; they are two
        // different views, with imageView22 showing the post image and this one showing the
        // combined bag-selected and notify state.
        this.mboundView22 = (android.widget.ImageView) bindings[32];
        this.mboundView22.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.rootLayout.setTag(null);
        this.textView10.setTag(null);
        this.brandNameEnText.setTag(null);
        this.textView24.setTag(null);
        this.textView21.setTag(null);
        this.bagCountText.setTag(null);
        this.textView31.setTag(null);
        this.textView13.setTag(null);
        this.textView20.setTag(null);
        this.textView17.setTag(null);
        this.textView26.setTag(null);
        this.textView23.setTag(null);
        this.textView25.setTag(null);
        this.textView18.setTag(null);
        this.textView14.setTag(null);
        this.textView11.setTag(null);
        this.textView15.setTag(null);
        this.textView12.setTag(null);
        this.textView29.setTag(null);
        this.textView16.setTag(null);
        this.textView27.setTag(null);
        // Attaching this binding to the root view lets the data binding library find it again from
        // that view later.
        setRootTag(root);
        // Replaces the initial all-ones mask with the single full-refresh bit and schedules the
        // first executeBindings, so every view gets its values on the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 30 is included in every mask executeBindings tests, so this one bit makes
                // the next pass reread and reapply everything. Assigning it rather than OR-ing it
                // is enough because a full refresh covers any bits that were already pending.
                mDirtyFlags = 0x40000000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the mask under the same lock the writers use, so a bit set by an observable
        // callback on another thread is seen. Any set bit, including a branch bit, counts as
        // pending work.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // There are no included child bindings, so this binding's own mask is the whole answer.
        return false;
    }

    @Override
    public void setViewModel(com.android.star.jetpack.live.product.ProductDetailViewModel ViewModel) {
        // The field is stored before the dirty bit is set, so the executeBindings run that follows
        // requestRebind reads the new model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 27 is part of every view-model mask, so a new model rereads all 26 view-model
            // fields and moves each slot's registration from the old model's observables to the
            // new ones.
            mDirtyFlags |= 0x8000000L;
        }
        // Notifies this binding's own property-change listeners with the numeric id 12; the
        // following requestRebind schedules executeBindings rather than running it inline.
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setActivity(com.android.star.activity.product.NewProductDetailActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // Bit 28 appears only in mask 0x50000000, so changing the activity rebinds just the
            // click listeners and leaves all other views alone.
            mDirtyFlags |= 0x10000000L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setShoppingBagViewModel(com.android.star.jetpack.live.custom.ShoppingBagViewModel ShoppingBagViewModel) {
        this.mShoppingBagViewModel = ShoppingBagViewModel;
        synchronized(this) {
            // Bit 29 appears only in mask 0x60000020, so a new shopping bag view model refreshes
            // only the bag count text and its visibility.
            mDirtyFlags |= 0x20000000L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Dispatches a generic BR id to the matching typed setter. A value of the wrong type
        // throws ClassCastException from the cast. An id this layout does not declare changes
        // nothing and returns false.
        boolean variableSet = true;
        if (com.android.star.BR.viewModel == variableId) {
            setViewModel((com.android.star.jetpack.live.product.ProductDetailViewModel) variable);
        }
        else if (com.android.star.BR.activity == variableId) {
            setActivity((com.android.star.activity.product.NewProductDetailActivity) variable);
        }
        else if (com.android.star.BR.shoppingBagViewModel == variableId) {
            setShoppingBagViewModel((com.android.star.jetpack.live.custom.ShoppingBagViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number that executeBindings passed to updateRegistration or
        // updateLiveDataRegistration, so each case casts to the type registered in that slot. A
        // true result makes ViewDataBinding request a rebind. An unknown slot returns false and
        // triggers nothing.
        switch (localFieldId) {
                case 0 :
                    return onChangedField0((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
                case 1 :
                    return onChangedField1((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
                case 2 :
                    return onChangedField2((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
                case 3 :
                    return onChangedField3((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
                case 4 :
                    return onChangedField4((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
                case 5 :
                    return onChangedField5((androidx.lifecycle.MutableLiveData<com.android.star.model.product.ShoppingBagResponseModel>) object, fieldId);
                case 6 :
                    return onChangedField6((androidx.lifecycle.MutableLiveData<com.android.star.model.product.ProductDetailResponseModel>) object, fieldId);
                case 7 :
                    return onChangedField7((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
                case 8 :
                    return onChangedField8((androidx.databinding.ObservableBoolean) object, fieldId);
                case 9 :
                    return onChangedField9((androidx.databinding.ObservableBoolean) object, fieldId);
                case 10 :
                    return onChangedField10((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
                case 11 :
                    return onChangedField11((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
                case 12 :
                    return onChangedField12((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
                case 13 :
                    return onChangedField13((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
                case 14 :
                    return onChangedField14((androidx.databinding.ObservableBoolean) object, fieldId);
                case 15 :
                    return onChangedField15((androidx.databinding.ObservableField<java.util.ArrayList<java.lang.String>>) object, fieldId);
                case 16 :
                    return onChangedField16((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
                case 17 :
                    return onChangedField17((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
                case 18 :
                    return onChangedField18((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
                case 19 :
                    return onChangedField19((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
                case 20 :
                    return onChangedField20((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
                case 21 :
                    return onChangedField21((androidx.databinding.ObservableBoolean) object, fieldId);
                case 22 :
                    return onChangedField22((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
                case 23 :
                    return onChangedField23((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
                case 24 :
                    return onChangedField24((androidx.databinding.ObservableBoolean) object, fieldId);
                case 25 :
                    return onChangedField25((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
                case 26 :
                    return onChangedField26((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangedField0(androidx.databinding.ObservableField<java.lang.Integer> ViewModelPostCountVisibility, int fieldId) {
        // fieldId 0 is the id that ObservableField and LiveData listeners report for a change of
        // the whole value; any other property id is ignored and causes no rebind. Each
        // onChangedFieldN below follows this pattern and sets bit N, here bit 0 for the
        // postCountVisibility that drives thirdGroup.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangedField1(androidx.databinding.ObservableField<java.lang.String> ViewModelPostImageUrl, int fieldId) {
        // Bit 1 marks the post image URL, which is redrawn into imageView22 through mask
        // 0x48000002.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangedField2(androidx.databinding.ObservableField<java.lang.Integer> ViewModelFreezedQuota2, int fieldId) {
        // Bit 2 marks the int fed to the star rating on linearLayout28.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangedField3(androidx.databinding.ObservableField<java.lang.String> ViewModelPostCountText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangedField4(androidx.databinding.ObservableField<java.lang.String> ViewModelRecommendText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangedField5(androidx.lifecycle.MutableLiveData<com.android.star.model.product.ShoppingBagResponseModel> shoppingBagViewModelShoppingBag, int fieldId) {
        // Slot 5 is the shopping bag LiveData. Its bit 0x20 is deliberately absent from the
        // view-model mask 0x4fffffdf and is handled only by the bag block with mask 0x60000020.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangedField6(androidx.lifecycle.MutableLiveData<com.android.star.model.product.ProductDetailResponseModel> viewModelProductDetail, int fieldId) {
        // Slot 6 is the product detail LiveData; its bit refreshes only the English brand name
        // taken from the detail's commodity brand.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangedField7(androidx.databinding.ObservableField<java.lang.String> ViewModelShelveStatus, int fieldId) {
        // Bit 7 drives textView15's visibility through the shelve-status comparison in
        // executeBindings.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangedField8(androidx.databinding.ObservableBoolean ViewModelBuyEnabled, int fieldId) {
        // Bit 8 drives textView29's visibility through the buyEnabled flag.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangedField9(androidx.databinding.ObservableBoolean ViewModelCollected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangedField10(androidx.databinding.ObservableField<java.lang.String> ViewModelBrandName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangedField11(androidx.databinding.ObservableField<java.lang.String> ViewModelEnjoyText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangedField12(androidx.databinding.ObservableField<java.lang.String> ViewModelNickName2, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangedField13(androidx.databinding.ObservableField<java.lang.Integer> ViewModelRecommendVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangedField14(androidx.databinding.ObservableBoolean ViewModelHasSizes, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangedField15(androidx.databinding.ObservableField<java.util.ArrayList<java.lang.String>> ViewModelImageList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangedField16(androidx.databinding.ObservableField<java.lang.String> ViewModelCommentText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangedField17(androidx.databinding.ObservableField<java.lang.String> ViewModelWaitDayText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangedField18(androidx.databinding.ObservableField<java.lang.String> ViewModelRentHint, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangedField19(androidx.databinding.ObservableField<java.lang.String> ViewModelHeadImage2, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangedField20(androidx.databinding.ObservableField<java.lang.String> ViewModelProductName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangedField21(androidx.databinding.ObservableBoolean ViewModelNotifyEnabled, int fieldId) {
        // Bit 21 (notifyEnabled) is tested by three masks. It sets textView15's selected state, it
        // is included in the bag-selected mask 0x49200000, and it therefore also refreshes
        // mboundView22, which combines both flags.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangedField22(androidx.databinding.ObservableField<java.lang.String> ViewModelExperienceType, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangedField23(androidx.databinding.ObservableField<java.lang.String> ViewModelMarketPriceText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangedField24(androidx.databinding.ObservableBoolean ViewModelBagSelected, int fieldId) {
        // Bit 24 (bagSelected) drives both view30's selected state and, combined with
        // notifyEnabled, mboundView22's selected state.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangedField25(androidx.databinding.ObservableField<java.lang.String> ViewModelWaitPersonText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangedField26(androidx.databinding.ObservableField<java.lang.String> ViewModelBuyButtonText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Takes and clears the dirty mask, computes each value only when one of its bits is set, then
     * applies values to views under the same masks. A value therefore reaches a view only in the
     * pass where its source actually changed, the view model was swapped, or a full refresh was
     * requested.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Taking and clearing the mask in one locked step means a change arriving during this
            // pass sets a fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each variable is read once into a local, so the whole pass works against one consistent
        // set of view model, activity, and bag model, even if a setter runs meanwhile.
        ProductDetailViewModel viewModel = this.mViewModel;
        NewProductDetailActivity activity = this.mActivity;
        ShoppingBagViewModel shoppingBagViewModel = this.mShoppingBagViewModel;
        // Stays null unless a shopping bag value is present, which the bag block below counts as
        // an empty bag.
        List<ShoppingBagResponseModel.UserShoppingBagMapListBean> userShoppingBagMapList = null;
        String viewModelPostImageUrlGet;
        int viewModelFreezedQuota2Get;
        boolean viewModelBagSelectedGet;
        String viewModelBuyButtonTextGet;
        boolean viewModelCollectedGet;
        String viewModelPostCountTextGet;
        String viewModelRecommendTextGet;
        ObservableBoolean viewModelNotifyEnabled;
        int viewModelShelveStatusVisibility;
        String viewModelEnjoyTextGet;
        String viewModelNickName2Get;
        int viewModelRecommendVisibilityGet;
        int viewModelBuyEnabledVisibility;
        int viewModelImageListVisibility;
        String viewModelWaitDayTextGet;
        String viewModelRentHintGet;
        String viewModelProductNameGet;
        String viewModelCommentTextGet;
        String viewModelExperienceTypeGet;
        String viewModelMarketPriceTextGet;
        int viewModelPostCountVisibilityGet;
        String viewModelWaitPersonTextGet;
        int viewModelHasSizesVisibility;
        String viewModelHeadImage2Get;
        String commodityBrandNameEn;
        String viewModelBrandNameGet;
        boolean viewModelNotifyEnabledGet;

        // the view model bindings only need to run when one of their flags is dirty
        if ((dirtyFlags & 0x4fffffdfL) != 0) {
            // Each block's mask is its own slot bit plus bit 27 (view model replaced) and bit 30
            // (full refresh); for example, 0x48000001 is 0x40000000 | 0x8000000 | 0x1.
            if ((dirtyFlags & 0x48000001L) != 0) {
                ObservableField<Integer> viewModelPostCountVisibility = viewModel != null ? viewModel.getPostCountVisibility() : null;
                // Moves slot 0's listener onto the current model's observable, or drops it when
                // the value is null, so a replaced view model stops triggering rebinds through its
                // old fields.
                updateRegistration(0, viewModelPostCountVisibility);
                // safeUnbox turns a null Integer into 0, which equals View.VISIBLE, so a missing
                // view model or an unset field leaves thirdGroup visible.
                viewModelPostCountVisibilityGet = ViewDataBinding.safeUnbox(viewModelPostCountVisibility != null ? viewModelPostCountVisibility.get() : null);
            } else {
                // This default is never applied to a view, because the same mask that would apply
                // it at thirdGroup also makes this block compute the real value.
                viewModelPostCountVisibilityGet = 0;
            }
            if ((dirtyFlags & 0x48000002L) != 0) {
                ObservableField<String> viewModelPostImageUrl = viewModel != null ? viewModel.getPostImageUrl() : null;
                updateRegistration(1, viewModelPostImageUrl);
                viewModelPostImageUrlGet = viewModelPostImageUrl != null ? viewModelPostImageUrl.get() : null;
            } else {
                viewModelPostImageUrlGet = null;
            }
            if ((dirtyFlags & 0x48000004L) != 0) {
                ObservableField<Integer> viewModelFreezedQuota2 = viewModel != null ? viewModel.getFreezedQuota2() : null;
                updateRegistration(2, viewModelFreezedQuota2);
                viewModelFreezedQuota2Get = ViewDataBinding.safeUnbox(viewModelFreezedQuota2 != null ? viewModelFreezedQuota2.get() : null);
            } else {
                viewModelFreezedQuota2Get = 0;
            }
            if ((dirtyFlags & 0x48000008L) != 0) {
                ObservableField<String> viewModelPostCountText = viewModel != null ? viewModel.getPostCountText() : null;
                updateRegistration(3, viewModelPostCountText);
                viewModelPostCountTextGet = viewModelPostCountText != null ? viewModelPostCountText.get() : null;
            } else {
                viewModelPostCountTextGet = null;
            }
            if ((dirtyFlags & 0x48000010L) != 0) {
                ObservableField<String> viewModelRecommendText = viewModel != null ? viewModel.getRecommendText() : null;
                updateRegistration(4, viewModelRecommendText);
                viewModelRecommendTextGet = viewModelRecommendText != null ? viewModelRecommendText.get() : null;
            } else {
                viewModelRecommendTextGet = null;
            }
            if ((dirtyFlags & 0x48000040L) != 0) {
                MutableLiveData<ProductDetailResponseModel> viewModelProductDetail = viewModel != null ? viewModel.getProductDetail() : null;
                // LiveData slots are observed through the binding's lifecycle owner, so changes to
                // productDetail reach the view only while such an owner is set on this binding.
                updateLiveDataRegistration(6, viewModelProductDetail);
                ProductDetailResponseModel viewModelProductDetailGet = viewModelProductDetail != null ? viewModelProductDetail.getValue() : null;
                // A null at any step, whether the LiveData, its value, the brand, or the name,
                // yields null text for brandNameEnText.
                CommodityBrand commodityBrand = viewModelProductDetailGet != null ? viewModelProductDetailGet.getCommodityBrand() : null;
                commodityBrandNameEn = commodityBrand != null ? commodityBrand.getCommodityBrandNameEn() : null;
            } else {
                commodityBrandNameEn = null;
            }
            // The shelve-status mask is kept in a local because the same bits decide both the
            // branch-bit recording and the visibility below.
            long shelveStatusDirty = dirtyFlags & 0x48000080L;
            if (shelveStatusDirty != 0) {
                ObservableField<String> viewModelShelveStatus = viewModel != null ? viewModel.getShelveStatus() : null;
                updateRegistration(7, viewModelShelveStatus);
                String viewModelShelveStatusGet = viewModelShelveStatus != null ? viewModelShelveStatus.get() : null;
                // Only the exact string ON_SHELVE counts; null, any other status, or a different
                // case leaves the flag false.
                boolean onShelve = viewModelShelveStatusGet != null ? viewModelShelveStatusGet.equals("ON_SHELVE") : false;
                // Records the branch for this pass: bit 32 when the product is on the shelf, bit
                // 31 otherwise.
                if (shelveStatusDirty != 0) {
                    if (onShelve) {
                        dirtyFlags |= 0x100000000L;
                    } else {
                        dirtyFlags |= 0x80000000L;
                    }
                }
                // The visibility is inverted: a status of ON_SHELVE hides textView15 (GONE), while
                // null or any other status shows it (VISIBLE).
                viewModelShelveStatusVisibility = onShelve ? View.GONE : View.VISIBLE;
            } else {
                viewModelShelveStatusVisibility = 0;
            }
            long buyEnabledDirty = dirtyFlags & 0x48000100L;
            if (buyEnabledDirty != 0) {
                ObservableBoolean viewModelBuyEnabled = viewModel != null ? viewModel.getBuyEnabled() : null;
                updateRegistration(8, viewModelBuyEnabled);
                // A null observable reads as false, which hides textView29 through the GONE branch
                // below.
                boolean viewModelBuyEnabledGet = viewModelBuyEnabled != null ? viewModelBuyEnabled.get() : false;
                if (buyEnabledDirty != 0) {
                    if (viewModelBuyEnabledGet) {
                        dirtyFlags |= 0x40000000000L;
                    } else {
                        dirtyFlags |= 0x20000000000L;
                    }
                }
                // Example: buyEnabled true gives View.VISIBLE (0) for textView29; false or a
                // missing model gives View.GONE.
                viewModelBuyEnabledVisibility = !viewModelBuyEnabledGet ? View.GONE : View.VISIBLE;
            } else {
                viewModelBuyEnabledVisibility = 0;
            }
            if ((dirtyFlags & 0x48000200L) != 0) {
                ObservableBoolean viewModelCollected = viewModel != null ? viewModel.getCollected() : null;
                updateRegistration(9, viewModelCollected);
                // The collected flag is passed on without conversion and becomes textView26's
                // selected state.
                viewModelCollectedGet = viewModelCollected != null ? viewModelCollected.get() : false;
            } else {
                viewModelCollectedGet = false;
            }
            if ((dirtyFlags & 0x48000400L) != 0) {
                ObservableField<String> viewModelBrandName = viewModel != null ? viewModel.getBrandName() : null;
                updateRegistration(10, viewModelBrandName);
                viewModelBrandNameGet = viewModelBrandName != null ? viewModelBrandName.get() : null;
            } else {
                viewModelBrandNameGet = null;
            }
            if ((dirtyFlags & 0x48000800L) != 0) {
                ObservableField<String> viewModelEnjoyText = viewModel != null ? viewModel.getEnjoyText() : null;
                updateRegistration(11, viewModelEnjoyText);
                viewModelEnjoyTextGet = viewModelEnjoyText != null ? viewModelEnjoyText.get() : null;
            } else {
                viewModelEnjoyTextGet = null;
            }
            if ((dirtyFlags & 0x48001000L) != 0) {
                ObservableField<String> viewModelNickName2 = viewModel != null ? viewModel.getNickName2() : null;
                updateRegistration(12, viewModelNickName2);
                viewModelNickName2Get = viewModelNickName2 != null ? viewModelNickName2.get() : null;
            } else {
                viewModelNickName2Get = null;
            }
            if ((dirtyFlags & 0x48002000L) != 0) {
                ObservableField<Integer> viewModelRecommendVisibility = viewModel != null ? viewModel.getRecommendVisibility() : null;
                updateRegistration(13, viewModelRecommendVisibility);
                // The Integer is unboxed with null mapped to 0 (VISIBLE) and later passed straight
                // to firstGroup.setVisibility, so the field must hold a View visibility constant.
                viewModelRecommendVisibilityGet = ViewDataBinding.safeUnbox(viewModelRecommendVisibility != null ? viewModelRecommendVisibility.get() : null);
            } else {
                viewModelRecommendVisibilityGet = 0;
            }
            long hasSizesDirty = dirtyFlags & 0x48004000L;
            if (hasSizesDirty != 0) {
                ObservableBoolean viewModelHasSizes = viewModel != null ? viewModel.getHasSizes() : null;
                updateRegistration(14, viewModelHasSizes);
                // hasSizes controls secondGroup. A missing model or observable reads as false,
                // which hides the group.
                boolean viewModelHasSizesGet = viewModelHasSizes != null ? viewModelHasSizes.get() : false;
                if (hasSizesDirty != 0) {
                    if (viewModelHasSizesGet) {
                        dirtyFlags |= 0x10000000000L;
                    } else {
                        dirtyFlags |= 0x8000000000L;
                    }
                }
                viewModelHasSizesVisibility = !viewModelHasSizesGet ? View.GONE : View.VISIBLE;
            } else {
                viewModelHasSizesVisibility = 0;
            }
            long imageListDirty = dirtyFlags & 0x48008000L;
            if (imageListDirty != 0) {
                ObservableField<ArrayList<String>> viewModelImageList = viewModel != null ? viewModel.getImageList() : null;
                updateRegistration(15, viewModelImageList);
                ArrayList<String> viewModelImageListGet = viewModelImageList != null ? viewModelImageList.get() : null;
                // A null list and an empty list both count as size 0. For example, a null list or
                // [] hides imageView9, while ["a.jpg"] shows it.
                boolean imageListEmpty = (viewModelImageListGet != null ? viewModelImageListGet.size() : 0) == 0;
                if (imageListDirty != 0) {
                    if (imageListEmpty) {
                        dirtyFlags |= 0x1000000000L;
                    } else {
                        dirtyFlags |= 0x800000000L;
                    }
                }
                viewModelImageListVisibility = imageListEmpty ? View.GONE : View.VISIBLE;
            } else {
                viewModelImageListVisibility = 0;
            }
            if ((dirtyFlags & 0x48010000L) != 0) {
                ObservableField<String> viewModelCommentText = viewModel != null ? viewModel.getCommentText() : null;
                updateRegistration(16, viewModelCommentText);
                viewModelCommentTextGet = viewModelCommentText != null ? viewModelCommentText.get() : null;
            } else {
                viewModelCommentTextGet = null;
            }
            if ((dirtyFlags & 0x48020000L) != 0) {
                ObservableField<String> viewModelWaitDayText = viewModel != null ? viewModel.getWaitDayText() : null;
                updateRegistration(17, viewModelWaitDayText);
                viewModelWaitDayTextGet = viewModelWaitDayText != null ? viewModelWaitDayText.get() : null;
            } else {
                viewModelWaitDayTextGet = null;
            }
            if ((dirtyFlags & 0x48040000L) != 0) {
                ObservableField<String> viewModelRentHint = viewModel != null ? viewModel.getRentHint() : null;
                updateRegistration(18, viewModelRentHint);
                viewModelRentHintGet = viewModelRentHint != null ? viewModelRentHint.get() : null;
            } else {
                viewModelRentHintGet = null;
            }
            if ((dirtyFlags & 0x48080000L) != 0) {
                ObservableField<String> viewModelHeadImage2 = viewModel != null ? viewModel.getHeadImage2() : null;
                updateRegistration(19, viewModelHeadImage2);
                viewModelHeadImage2Get = viewModelHeadImage2 != null ? viewModelHeadImage2.get() : null;
            } else {
                viewModelHeadImage2Get = null;
            }
            if ((dirtyFlags & 0x48100000L) != 0) {
                ObservableField<String> viewModelProductName = viewModel != null ? viewModel.getProductName() : null;
                updateRegistration(20, viewModelProductName);
                viewModelProductNameGet = viewModelProductName != null ? viewModelProductName.get() : null;
            } else {
                viewModelProductNameGet = null;
            }
            if ((dirtyFlags & 0x48200000L) != 0) {
                // The observable is kept in an outer variable so the bag-selected step below can
                // fall back to it when the view model is null.
                viewModelNotifyEnabled = viewModel != null ? viewModel.getNotifyEnabled() : null;
                updateRegistration(21, viewModelNotifyEnabled);
                // Holds false whenever bit 21 is not dirty in this pass; the bag-selected step
                // below rereads the real value before it is combined.
                viewModelNotifyEnabledGet = viewModelNotifyEnabled != null ? viewModelNotifyEnabled.get() : false;
            } else {
                viewModelNotifyEnabled = null;
                viewModelNotifyEnabledGet = false;
            }
            if ((dirtyFlags & 0x48400000L) != 0) {
                ObservableField<String> viewModelExperienceType = viewModel != null ? viewModel.getExperienceType() : null;
                updateRegistration(22, viewModelExperienceType);
                viewModelExperienceTypeGet = viewModelExperienceType != null ? viewModelExperienceType.get() : null;
            } else {
                viewModelExperienceTypeGet = null;
            }
            if ((dirtyFlags & 0x48800000L) != 0) {
                ObservableField<String> viewModelMarketPriceText = viewModel != null ? viewModel.getMarketPriceText() : null;
                updateRegistration(23, viewModelMarketPriceText);
                viewModelMarketPriceTextGet = viewModelMarketPriceText != null ? viewModelMarketPriceText.get() : null;
            } else {
                viewModelMarketPriceTextGet = null;
            }
            // The mask 0x49200000 includes bit 21 as well as bit 24, so a notifyEnabled change
            // also rereads bagSelected; both are needed to compute mboundView22's combined state.
            long bagSelectedDirty = dirtyFlags & 0x49200000L;
            if (bagSelectedDirty != 0) {
                ObservableBoolean viewModelBagSelected = viewModel != null ? viewModel.getBagSelected() : null;
                updateRegistration(24, viewModelBagSelected);
                viewModelBagSelectedGet = viewModelBagSelected != null ? viewModelBagSelected.get() : false;
                if (bagSelectedDirty != 0) {
                    // Bit 34 set here is the signal that makes the notify step after the
                    // click-listener block reread notifyEnabled in this same pass.
                    if (viewModelBagSelectedGet) {
                        dirtyFlags |= 0x400000000L;
                    } else {
                        dirtyFlags |= 0x200000000L;
                    }
                }
            } else {
                viewModelBagSelectedGet = false;
            }
            if ((dirtyFlags & 0x4a000000L) != 0) {
                // waitPersonText feeds mboundView7 through mask 0x4a000000 (bits 25, 27, 30).
                ObservableField<String> viewModelWaitPersonText = viewModel != null ? viewModel.getWaitPersonText() : null;
                updateRegistration(25, viewModelWaitPersonText);
                viewModelWaitPersonTextGet = viewModelWaitPersonText != null ? viewModelWaitPersonText.get() : null;
            } else {
                viewModelWaitPersonTextGet = null;
            }
            if ((dirtyFlags & 0x4c000000L) != 0) {
                // buyButtonText feeds textView31 through mask 0x4c000000 (bits 26, 27, 30).
                ObservableField<String> viewModelBuyButtonText = viewModel != null ? viewModel.getBuyButtonText() : null;
                updateRegistration(26, viewModelBuyButtonText);
                viewModelBuyButtonTextGet = viewModelBuyButtonText != null ? viewModelBuyButtonText.get() : null;
            } else {
                viewModelBuyButtonTextGet = null;
            }
        } else {
            // No view-model bit is dirty, so these defaults are never applied: every apply mask
            // below that uses them is a subset of the mask skipped here.
            viewModelPostImageUrlGet = null;
            viewModelHeadImage2Get = null;
            viewModelWaitPersonTextGet = null;
            viewModelWaitDayTextGet = null;
            viewModelBrandNameGet = null;
            commodityBrandNameEn = null;
            viewModelNotifyEnabled = null;
            viewModelCommentTextGet = null;
            viewModelBuyButtonTextGet = null;
            viewModelMarketPriceTextGet = null;
            viewModelNickName2Get = null;
            viewModelPostCountTextGet = null;
            viewModelRecommendTextGet = null;
            viewModelRentHintGet = null;
            viewModelProductNameGet = null;
            viewModelExperienceTypeGet = null;
            viewModelEnjoyTextGet = null;
            viewModelRecommendVisibilityGet = 0;
            viewModelImageListVisibility = 0;
            viewModelBagSelectedGet = false;
            viewModelHasSizesVisibility = 0;
            viewModelPostCountVisibilityGet = 0;
            viewModelFreezedQuota2Get = 0;
            viewModelNotifyEnabledGet = false;
            viewModelCollectedGet = false;
            viewModelShelveStatusVisibility = 0;
            viewModelBuyEnabledVisibility = 0;
        }
        OnClickListenerImpl activityOnClickListener;
        // Bit 28 (activity) or bit 30 rebuilds the listener. A null activity yields a null
        // listener, which clears the click listeners on all twelve views.
        if ((dirtyFlags & 0x50000000L) != 0 && activity != null) {
            OnClickListenerImpl listener;
            if (mOnClickListener == null) {
                listener = new OnClickListenerImpl();
                mOnClickListener = listener;
            } else {
                listener = mOnClickListener;
            }
            // withActivity returns the same listener instance re-pointed at the current activity,
            // so the views keep one shared listener object across passes.
            activityOnClickListener = listener.withActivity(activity);
        } else {
            activityOnClickListener = null;
        }
        // The bag block depends on bit 5 (the LiveData value), bit 29 (a new bag view model) and
        // bit 30, independent of the product view model.
        long shoppingBagDirty = dirtyFlags & 0x60000020L;
        String shoppingBagSizeText;
        int shoppingBagSizeVisibility;
        if (shoppingBagDirty != 0) {
            MutableLiveData<ShoppingBagResponseModel> shoppingBagViewModelShoppingBag = shoppingBagViewModel != null ? shoppingBagViewModel.getShoppingBag() : null;
            // Registers slot 5 on the current bag LiveData; a null view model unregisters it, so a
            // later bag change no longer triggers rebinds.
            updateLiveDataRegistration(5, shoppingBagViewModelShoppingBag);
            ShoppingBagResponseModel shoppingBag = shoppingBagViewModelShoppingBag != null ? shoppingBagViewModelShoppingBag.getValue() : null;
            if (shoppingBag != null) {
                // A bag whose list getter returns null is treated below as containing zero items.
                userShoppingBagMapList = shoppingBag.getUserShoppingBagMapList();
            }
            int size = userShoppingBagMapList != null ? userShoppingBagMapList.size() : 0;
            boolean hasItems = size > 0;
            // Example: a list of three entries gives the text "3" and a visible count; a missing
            // bag gives "0" with the count hidden.
            shoppingBagSizeText = String.valueOf(size);
            if (shoppingBagDirty != 0) {
                // Records the branch for this pass: bit 38 when the bag has items, bit 37 when it
                // is empty.
                dirtyFlags = hasItems ? dirtyFlags | 0x4000000000L : dirtyFlags | 0x2000000000L;
            }
            shoppingBagSizeVisibility = hasItems ? View.VISIBLE : View.GONE;
        } else {
            shoppingBagSizeText = null;
            shoppingBagSizeVisibility = 0;
        }
        // the notify state is only needed when the bag is selected
        if ((dirtyFlags & 0x400000000L) != 0) {
            // Rereads notifyEnabled because the block at slot 21 may have been skipped this pass,
            // leaving viewModelNotifyEnabledGet false. When the view model is null, it falls back
            // to the observable captured earlier, which is then also null.
            ObservableBoolean notifyEnabled = viewModel != null ? viewModel.getNotifyEnabled() : viewModelNotifyEnabled;
            // Registering slot 21 again with the same observable keeps the existing listener; with
            // null, it removes it.
            updateRegistration(21, notifyEnabled);
            if (notifyEnabled != null) {
                viewModelNotifyEnabledGet = notifyEnabled.get();
            }
        }
        long bagSelectedOrNotifyDirty = dirtyFlags & 0x49200000L;
        boolean bagSelectedAndNotifyEnabled;
        if (bagSelectedOrNotifyDirty != 0) {
            // Example: bagSelected becomes true while notifyEnabled, already true, is unchanged.
            // The slot 21 block is skipped, bit 34 is set, the step above rereads true, and this
            // yields true, so mboundView22 is selected. With bagSelected false, the result is
            // false no matter what notifyEnabled holds.
            bagSelectedAndNotifyEnabled = viewModelBagSelectedGet ? viewModelNotifyEnabledGet : false;
        } else {
            bagSelectedAndNotifyEnabled = false;
        }
        if ((dirtyFlags & 0x50000000L) != 0) {
            // All twelve views share one listener, so the activity's onClick receives each click
            // along with the view that was clicked.
            this.frameLayout.setOnClickListener(activityOnClickListener);
            this.imageView22.setOnClickListener(activityOnClickListener);
            this.view30.setOnClickListener(activityOnClickListener);
            this.textView24.setOnClickListener(activityOnClickListener);
            this.textView21.setOnClickListener(activityOnClickListener);
            this.textView26.setOnClickListener(activityOnClickListener);
            this.textView25.setOnClickListener(activityOnClickListener);
            this.textView18.setOnClickListener(activityOnClickListener);
            this.textView15.setOnClickListener(activityOnClickListener);
            this.textView29.setOnClickListener(activityOnClickListener);
            this.textView16.setOnClickListener(activityOnClickListener);
            this.textView27.setOnClickListener(activityOnClickListener);
        }
        if ((dirtyFlags & 0x48002000L) != 0) {
            // Group visibility is set from the raw Integer, where 0 means VISIBLE; setting it on a
            // constraint Group applies to every view the group references.
            this.firstGroup.setVisibility(viewModelRecommendVisibilityGet);
        }
        if ((dirtyFlags & 0x48004000L) != 0) {
            this.secondGroup.setVisibility(viewModelHasSizesVisibility);
        }
        if ((dirtyFlags & 0x48000001L) != 0) {
            this.thirdGroup.setVisibility(viewModelPostCountVisibilityGet);
        }
        if ((dirtyFlags & 0x48008000L) != 0) {
            this.imageView9.setVisibility(viewModelImageListVisibility);
        }
        if ((dirtyFlags & 0x48000002L) != 0) {
            // The possibly null URL is passed unchanged to the static
            // ProductDetailViewModel.loadImage together with imageView22.
            ProductDetailViewModel.loadImage(this.imageView22, viewModelPostImageUrlGet);
        }
        if ((dirtyFlags & 0x48080000L) != 0) {
            // The head image URL goes to the static ProductDetailViewModel.loadRoundedImage for
            // imageView19, refreshed only when bit 19, 27 or 30 is dirty.
            ProductDetailViewModel.loadRoundedImage(this.imageView19, viewModelHeadImage2Get);
        }
        if ((dirtyFlags & 0x49000000L) != 0) {
            // view30 uses mask 0x49000000, which leaves out bit 21, so a notifyEnabled change
            // alone does not touch view30's selected state.
            ProductDetailViewModel.setViewSelected(this.view30, viewModelBagSelectedGet);
        }
        if ((dirtyFlags & 0x48000004L) != 0) {
            // The star rating receives 0 when the field or the view model is null, because of
            // safeUnbox.
            ProductDetailViewModel.setStarRating(this.linearLayout28, viewModelFreezedQuota2Get);
        }
        if (bagSelectedOrNotifyDirty != 0) {
            // mboundView22 is selected only when both bagSelected and notifyEnabled are true, as
            // computed in the combined step above.
            ProductDetailViewModel.setViewSelected(this.mboundView22, bagSelectedAndNotifyEnabled);
        }
        if ((dirtyFlags & 0x4a000000L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView7, viewModelWaitPersonTextGet);
        }
        if ((dirtyFlags & 0x48020000L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView8, viewModelWaitDayTextGet);
        }
        if ((dirtyFlags & 0x48000400L) != 0) {
            TextViewBindingAdapter.setText(this.textView10, viewModelBrandNameGet);
        }
        if ((dirtyFlags & 0x48000040L) != 0) {
            TextViewBindingAdapter.setText(this.brandNameEnText, commodityBrandNameEn);
        }
        if ((dirtyFlags & 0x48010000L) != 0) {
            TextViewBindingAdapter.setText(this.textView21, viewModelCommentTextGet);
        }
        if ((dirtyFlags & 0x60000020L) != 0) {
            // The count text and its visibility are always written together, so a hidden count
            // never keeps an older number when it is shown again.
            TextViewBindingAdapter.setText(this.bagCountText, shoppingBagSizeText);
            this.bagCountText.setVisibility(shoppingBagSizeVisibility);
        }
        if ((dirtyFlags & 0x4c000000L) != 0) {
            TextViewBindingAdapter.setText(this.textView31, viewModelBuyButtonTextGet);
        }
        if ((dirtyFlags & 0x48800000L) != 0) {
            TextViewBindingAdapter.setText(this.textView13, viewModelMarketPriceTextGet);
        }
        if ((dirtyFlags & 0x48001000L) != 0) {
            TextViewBindingAdapter.setText(this.textView20, viewModelNickName2Get);
        }
        if ((dirtyFlags & 0x48000008L) != 0) {
            TextViewBindingAdapter.setText(this.textView17, viewModelPostCountTextGet);
        }
        if ((dirtyFlags & 0x48000200L) != 0) {
            // Applies the collected flag as textView26's selected state through
            // ProductDetailViewModel.setViewSelected.
            ProductDetailViewModel.setViewSelected((View) this.textView26, viewModelCollectedGet);
        }
        if ((dirtyFlags & 0x48000010L) != 0) {
            TextViewBindingAdapter.setText(this.textView23, viewModelRecommendTextGet);
        }
        if ((dirtyFlags & 0x48040000L) != 0) {
            TextViewBindingAdapter.setText(this.textView14, viewModelRentHintGet);
        }
        if ((dirtyFlags & 0x48100000L) != 0) {
            TextViewBindingAdapter.setText(this.textView11, viewModelProductNameGet);
        }
        if ((dirtyFlags & 0x48000080L) != 0) {
            // textView15 takes its visibility from the shelve status and its selected state from
            // notifyEnabled. The two separate masks let each property refresh without the other.
            this.textView15.setVisibility(viewModelShelveStatusVisibility);
        }
        if ((dirtyFlags & 0x48200000L) != 0) {
            ProductDetailViewModel.setViewSelected(this.textView15, viewModelNotifyEnabledGet);
        }
        if ((dirtyFlags & 0x48400000L) != 0) {
            TextViewBindingAdapter.setText(this.textView12, viewModelExperienceTypeGet);
        }
        if ((dirtyFlags & 0x48000800L) != 0) {
            // textView29 takes its text from enjoyText and its visibility from buyEnabled, each
            // under its own mask.
            TextViewBindingAdapter.setText(this.textView29, viewModelEnjoyTextGet);
        }
        if ((dirtyFlags & 0x48000100L) != 0) {
            this.textView29.setVisibility(viewModelBuyEnabledVisibility);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Target of every click; it stays null until withActivity is called with an activity.
         */
        private com.android.star.activity.product.NewProductDetailActivity activity;
        /**
         * Re-points the shared listener and returns it, or returns null for a null activity, so a
         * caller that sets the result on views removes their click handling instead of attaching a
         * listener with no target.
         */
        public OnClickListenerImpl withActivity(com.android.star.activity.product.NewProductDetailActivity activity) {
            this.activity = activity;
            return activity == null ? null : this;
        }

        @Override
        @Instrumented
        public void onClick(View arg0) {
            // The click is first reported to VdsAgent and then forwarded to the activity; the
            // activity is non-null whenever this listener is attached, because withActivity
            // returns null otherwise.
            VdsAgent.onClick(this, arg0);
            this.activity.onClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
