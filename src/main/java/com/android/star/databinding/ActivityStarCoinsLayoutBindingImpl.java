/*
 * Binds the star coins screen. It maps twenty-six view slots from the inflated tree and passes
 * them to the parent in that constructor's parameter order. It accepts three variables: the
 * StarCoinsActivity, a StarCoinsViewModel and a UserStarCoinsViewModel. Only the activity takes
 * part in binding: setting it raises dirty bit 0x2 and requests a rebind. executeBindings then
 * points one reused click listener at the activity and installs it on the action button and the
 * three action text views. The two view models are only stored, so setting them neither marks the
 * binding dirty nor changes any view.
 */
package com.android.star.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.android.star.R;
import com.android.star.activity.mine.star_coins.StarCoinsActivity;
import com.android.star.jetpack.live.star_coins.StarCoinsViewModel;
import com.android.star.jetpack.live.star_coins.UserStarCoinsViewModel;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class ActivityStarCoinsLayoutBindingImpl extends ActivityStarCoinsLayoutBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 0 to 4 are absent from this map, so those views are found by binding tags and
        // their tags are cleared in the constructor. Entries given as raw numbers instead of R.id
        // names map to slots the same way.
        sViewsWithIds.put(R.id.img_top_bcg, 5);
        sViewsWithIds.put(R.id.toolbar_custom_layout, 6);
        sViewsWithIds.put(2131296689, 7);
        sViewsWithIds.put(R.id.toolbar_search, 8);
        sViewsWithIds.put(R.id.tv, 9);
        sViewsWithIds.put(R.id.star_coins_layout, 10);
        sViewsWithIds.put(R.id.tv_star_coins_amount, 11);
        sViewsWithIds.put(R.id.recharge_star_coins, 12);
        sViewsWithIds.put(R.id.layout_coins, 13);
        sViewsWithIds.put(R.id.layout_coins_5, 14);
        sViewsWithIds.put(R.id.tv_coin_5, 15);
        sViewsWithIds.put(2131297124, 16);
        sViewsWithIds.put(R.id.layout_coins_3, 17);
        sViewsWithIds.put(R.id.tv_coin_3, 18);
        sViewsWithIds.put(2131297123, 19);
        sViewsWithIds.put(R.id.layout_coins_1, 20);
        sViewsWithIds.put(R.id.tv_coin_1, 21);
        sViewsWithIds.put(2131297122, 22);
        sViewsWithIds.put(2131297051, 23);
        sViewsWithIds.put(2131296474, 24);
        sViewsWithIds.put(R.id.frYt_instant_recharge, 25);
    }
    // views
    private final LinearLayout mboundView0;
    // listeners
    private OnClickListenerImpl mBAndroidViewViewOnClickListener;

    public ActivityStarCoinsLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 26 slots cover indices 0 through 25; the highest is frYt_instant_recharge.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private ActivityStarCoinsLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order, so each slot
        // index must match the parameter it feeds; for example slot 4 is the Button passed first.
        super(bindingComponent, root, 0
            , (Button) bindings[4]
            , (TextView) bindings[24]
            , (FrameLayout) bindings[25]
            , (ImageButton) bindings[7]
            , (TextView) bindings[1]
            , (ImageView) bindings[5]
            , (LinearLayout) bindings[20]
            , (LinearLayout) bindings[17]
            , (LinearLayout) bindings[14]
            , (LinearLayout) bindings[13]
            , (EditText) bindings[23]
            , (RadioButton) bindings[22]
            , (RadioButton) bindings[19]
            , (RadioButton) bindings[16]
            , (TextView) bindings[12]
            , (RelativeLayout) bindings[10]
            , (TextView) bindings[3]
            , (Toolbar) bindings[6]
            , (TextView) bindings[9]
            , (TextView) bindings[21]
            , (TextView) bindings[18]
            , (TextView) bindings[15]
            , (TextView) bindings[8]
            , (TextView) bindings[11]
            , (TextView) bindings[2]
            );
        // These are the views located by binding tag, together with the root below; their tags are
        // cleared once the lookup is done.
        this.actionButton.setTag(null);
        this.firstActionText.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.thirdActionText.setTag(null);
        this.secondActionText.setTag(null);
        setRootTag(root);
        // Sets bit 0x8, so the first pass installs the listeners whether or not an activity has
        // been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-rebind bit, and the 0xa test in executeBindings accepts it.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the view model only; no dirty bit is set and no rebind is requested, and no
     * expression in executeBindings reads it.
     */
    @Override
    public void setViewModel(StarCoinsViewModel ViewModel) {
        this.viewModel = ViewModel;
    }
    @Override
    public void setActivity(StarCoinsActivity Activity) {
        this.activity = Activity;
        synchronized(this) {
            // Bit 0x2 marks the activity; with a full rebind still pending the flags read 0x8 |
            // 0x2 = 0xa.
            mDirtyFlags |= 0x2L;
        }
        // id of the bound variable
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setUserViewModel(UserStarCoinsViewModel UserViewModel) {
        // Like setViewModel, this only stores the reference.
        this.userViewModel = UserViewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Zeroed under the lock, so a setActivity that races this pass keeps its bit for the
            // next one.
            mDirtyFlags = 0;
        }
        StarCoinsActivity activity = this.activity;
        View.OnClickListener activityOnClickAndroidViewViewOnClickListener = null;
        // 0xa tests both the activity bit 0x2 and the full-rebind bit 0x8; for example flags 0x2
        // after setActivity give 0x2 & 0xa = 0x2, so the listener is rebuilt.
        if ((dirtyFlags & 0xaL) != 0) {



                // A null activity yields a null listener, which removes the click listeners from
                // all four views below.
                if (activity != null) {
                    // read activity::onClick(android.view.View)
                    activityOnClickAndroidViewViewOnClickListener = (((mBAndroidViewViewOnClickListener == null) ? (mBAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mBAndroidViewViewOnClickListener).setValue(activity));
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // All four views share one listener, so each click reaches the same activity onClick
            // with the clicked View as its argument.
            this.actionButton.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.firstActionText.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.thirdActionText.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.secondActionText.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Checks the three declared ids in turn; an unknown id returns false and changes nothing.
        if (com.android.star.BR.activity == variableId) {
            setActivity((com.android.star.activity.mine.star_coins.StarCoinsActivity) variable);
        }
        else if (com.android.star.BR.viewModel == variableId) {
            setViewModel((com.android.star.jetpack.live.star_coins.StarCoinsViewModel) variable);
        }
        else if (com.android.star.BR.userViewModel == variableId) {
            setUserViewModel((com.android.star.jetpack.live.star_coins.UserStarCoinsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener{
        private StarCoinsActivity value;
        /**
         * Returns null when given null, so the caller can hand the result straight to
         * setOnClickListener.
         */
        public OnClickListenerImpl setValue(StarCoinsActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        @Instrumented
        public void onClick(View view) {
            // VdsAgent.onClick receives the click before it is passed on to the activity.
            VdsAgent.onClick(this,view);
            value.onClick(view); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): activity
        flag 3 (0x8L): null
    flag mapping end*/
}
