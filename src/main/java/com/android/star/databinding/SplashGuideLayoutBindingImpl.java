/*
 * Binds the splash guide screen's views to a SplashViewModel and a SplashActivity. The model's
 * observable fields (progress, code, title, phone, phoneError, status2, loginHint, codeError)
 * drive texts, visibilities, underline colours and click handling, and two inverse listeners copy
 * what the user types in the phone and code inputs back into the model. Each observable registered
 * through updateRegistration gets a local field id from 0 to 7; when one changes, onFieldChange
 * sets its bit in dirtyFlags, and invalidateAll sets 0x400 to force every branch. executeBindings
 * takes and clears those bits under the object lock, derives further bits from the values it
 * reads, and updates only the views whose masks match. Clicks on the bound views go through one
 * reused OnClickListenerImpl that forwards them to the activity.
 */
package com.android.star.databinding;

import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.android.star.BR;
import com.android.star.R;
import com.android.star.activity.main.SplashActivity;
import com.android.star.jetpack.live.home.SplashViewModel;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Concrete binding for the splash guide layout. The view fields it touches, such as loginButton
 * and phoneEdit, are not declared here, so they belong to the superclass, which receives them from
 * the bindings array.
 */
public class SplashGuideLayoutBindingImpl extends SplashGuideLayoutBinding {

    /**
     * No included layouts are merged into this binding, so mapBindings receives null for them.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts =
            null;
    /**
     * Maps the layout ids of views that have no bound expression to slots 16 to 18 of the bindings
     * array, so mapBindings still collects them for the superclass.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imageView3, 16);
        sViewsWithIds.put(R.id.view2, 17);
        sViewsWithIds.put(R.id.line, 18);
    }

    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    private OnClickListenerImpl clickListener;
    /**
     * Write-back half of the phone input's two-way binding. After the phone EditText's text
     * changes, it reads that text as a String and stores it into viewModel.phone, and does nothing
     * when the view model or its phone field is null. Because phone is registered as field 3, a
     * store that changes the value reaches onChangeFieldThree and marks bit 0x8.
     */
    private androidx.databinding.InverseBindingListener firstTextInverseListener =
            new androidx.databinding.InverseBindingListener() {
                @Override
                public void onChange() {
                    // writes the phone input back into viewModel.phone
                    String callbackArg_0 =
                            androidx.databinding.adapters.TextViewBindingAdapter.getTextString(phoneEdit);
                    // localize variables for thread safety
                    com.android.star.jetpack.live.home.SplashViewModel viewModel =
                            SplashGuideLayoutBindingImpl.this.viewModel;
                    androidx.databinding.ObservableField<java.lang.String> viewModelPhone = null;
                    boolean viewModelJavaLangObjectNull = false;
                    boolean viewModelPhoneJavaLangObjectNull = false;

                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {

                        viewModelPhone = viewModel.getPhone();

                        viewModelPhoneJavaLangObjectNull = (viewModelPhone) != (null);
                        if (viewModelPhoneJavaLangObjectNull) {

                            viewModelPhone.set(((java.lang.String) (callbackArg_0)));
                        }
                    }
                }
            };
    /**
     * Same as the phone listener, but it copies the code EditText's text into viewModel.code,
     * which is registered as field 1 and so marks bit 0x2.
     */
    private androidx.databinding.InverseBindingListener secondTextInverseListener =
            new androidx.databinding.InverseBindingListener() {
                @Override
                public void onChange() {
                    // writes the code input back into viewModel.code
                    String callbackArg_0 =
                            androidx.databinding.adapters.TextViewBindingAdapter.getTextString(codeEdit);
                    // localize variables for thread safety
                    com.android.star.jetpack.live.home.SplashViewModel viewModel =
                            SplashGuideLayoutBindingImpl.this.viewModel;
                    androidx.databinding.ObservableField<java.lang.String> viewModelCode = null;
                    boolean viewModelJavaLangObjectNull = false;
                    boolean viewModelCodeJavaLangObjectNull = false;

                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {

                        viewModelCode = viewModel.getCode();

                        viewModelCodeJavaLangObjectNull = (viewModelCode) != (null);
                        if (viewModelCodeJavaLangObjectNull) {

                            viewModelCode.set(((java.lang.String) (callbackArg_0)));
                        }
                    }
                }
            };
    /**
     * Bits of pending work: 0x1 progress, 0x2 code, 0x4 title, 0x8 phone, 0x10 phoneError, 0x20
     * status2, 0x40 loginHint, 0x80 codeError (local field ids 0 to 7), and 0x400 for
     * invalidateAll. Every mask in executeBindings that is tested against stored bits includes
     * 0x400, so a full invalidation reaches each branch. Starting at -1L keeps every bit pending
     * until the constructor's invalidateAll replaces the value with 0x400.
     */
    private long dirtyFlags = -1L;

    /**
     * Casts the slots filled by mapBindings to the view types the superclass constructor expects,
     * in its parameter order; slot 0 is the root ConstraintLayout, which is kept here. The 8
     * passed up is the number of local field ids, matching cases 0 to 7 in onFieldChange.
     */
    private SplashGuideLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
                                         View root, java.lang.Object[] bindings) {
        super(bindingComponent, root, 8
                , (android.widget.Button) bindings[14]
                , (android.widget.EditText) bindings[6]
                , (android.widget.EditText) bindings[10]
                , (androidx.constraintlayout.widget.Group) bindings[1]
                , (androidx.constraintlayout.widget.Group) bindings[2]
                , (android.widget.ImageView) bindings[16]
                , (android.widget.ImageButton) bindings[7]
                , (android.view.View) bindings[18]
                , (android.view.View) bindings[12]
                , (android.view.View) bindings[8]
                , (androidx.recyclerview.widget.RecyclerView) bindings[5]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[9]
                , (android.view.View) bindings[17]
        );
        // Clears the tag each bound view carried in the layout, which mapBindings used to locate
        // it; from here on the views are reached through fields.
        this.loginButton.setTag(null);
        this.phoneEdit.setTag(null);
        this.codeEdit.setTag(null);
        this.hintGroup.setTag(null);
        this.loginGroup.setTag(null);
        this.iconButton.setTag(null);
        this.codeLine.setTag(null);
        this.phoneLine.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.guideList.setTag(null);
        this.codeErrorText.setTag(null);
        this.hintText.setTag(null);
        this.countdownText.setTag(null);
        this.actionText.setTag(null);
        this.titleText.setTag(null);
        this.phoneErrorText.setTag(null);
        // setRootTag links the root view to this binding, and invalidateAll then schedules the
        // first full pass over every view.
        setRootTag(root);
        invalidateAll();
    }

    public SplashGuideLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Allocates 19 slots, indices 0 to 18, which matches the highest index the private
        // constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, includedLayouts, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than ORing into them: 0x400 alone is enough, since every
            // model-reading branch in executeBindings tests a mask that contains it.
            dirtyFlags = 0x400L;
        }
        // requestRebind asks the base class to run executeBindings instead of running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, including the initial -1L, means a pass is still owed.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (com.android.star.BR.activity == variableId) {
            setActivity((com.android.star.activity.main.SplashActivity) variable);
        }
        else if (com.android.star.BR.viewModel == variableId) {
            setViewModel((com.android.star.jetpack.live.home.SplashViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by the local field id given to updateRegistration in executeBindings: 0
        // progress, 1 code, 2 title, 3 phone, 4 phoneError, 5 status2, 6 loginHint, 7 codeError.
        // Unknown ids report no change.
        switch (localFieldId) {
            case 0:
                return onChangeCount((androidx.databinding.ObservableInt) object, fieldId);
            case 1:
                return onChangeFieldOne((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2:
                return onChangeFieldTwo((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3:
                return onChangeFieldThree((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4:
                return onChangeFieldFour((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5:
                return onChangeFieldFive((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6:
                return onChangeFieldSix((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7:
                return onChangeFieldSeven((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }

    /**
     * Marks bit 0x1 for the progress counter. Only a whole-object change (BR._all), which
     * ObservableInt.set sends, counts; any other field id returns false and leaves the flags
     * alone.
     */
    private boolean onChangeCount(androidx.databinding.ObservableInt Count, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Marks bit 0x2, which mask 0x602 picks up to re-read code and put it into the code input.
     */
    private boolean onChangeFieldOne(androidx.databinding.ObservableField<java.lang.String> FieldOne, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Marks bit 0x4; mask 0x604 then re-reads the title and recomputes the title text and the
     * visibility of the list and the login group.
     */
    private boolean onChangeFieldTwo(androidx.databinding.ObservableField<java.lang.String> FieldTwo, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Marks bit 0x8, which mask 0x628 picks up for the button text and mask 0x608 for the phone
     * input.
     */
    private boolean onChangeFieldThree(androidx.databinding.ObservableField<java.lang.String> FieldThree, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Marks bit 0x10; mask 0x610 redraws the phone error text and the phone underline colour.
     */
    private boolean onChangeFieldFour(androidx.databinding.ObservableField<java.lang.String> FieldFour, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Marks bit 0x20 for status2. Mask 0x628 includes this bit, so the phone is re-read and, when
     * it is non-empty, the button text is taken again from status2.
     */
    private boolean onChangeFieldFive(androidx.databinding.ObservableField<java.lang.String> FieldFive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Marks bit 0x40; mask 0x640 updates the hint text and the hint group's visibility.
     */
    private boolean onChangeFieldSix(androidx.databinding.ObservableField<java.lang.String> FieldSix, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Marks bit 0x80; mask 0x680 updates the code error text and the code underline colour.
     */
    private boolean onChangeFieldSeven(androidx.databinding.ObservableField<java.lang.String> FieldSeven, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reads the pending bits and zeroes the field inside one lock, so a change that arrives
        // during this pass sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.android.star.activity.main.SplashActivity activity = this.activity;
        com.android.star.jetpack.live.home.SplashViewModel viewModel = this.viewModel;
        // 0x701 combines the progress bit with 0x100, 0x200 and 0x400, so the click listener and
        // the progress values are recomputed under the same mask.
        long activityProgressFlags = dirtyFlags & 0x701L;
        OnClickListenerImpl activityClickListener;
        // A listener exists only when those bits are set and an activity is present. Otherwise
        // null is later handed to the views, which removes their click listeners.
        if (activityProgressFlags != 0L && activity != null) {
            OnClickListenerImpl listener;
            // One OnClickListenerImpl is created lazily and reused on later passes; setValue
            // points it at the current activity.
            if (this.clickListener == null) {
                listener = new OnClickListenerImpl();
                this.clickListener = listener;
            } else {
                listener = this.clickListener;
            }
            // read activity::onClick
            activityClickListener = listener.setValue(activity);
        } else {
            activityClickListener = null;
        }
        int progress;
        java.lang.String code;
        android.text.TextWatcher codeWatcher;
        boolean phoneEmpty;
        java.lang.String codeError;
        java.lang.String phoneError;
        int hintVisibility;
        java.lang.String phone;
        int phoneLineColor;
        int loginGroupVisibility;
        java.lang.String loginHint;
        int codeLineColor;
        android.text.TextWatcher phoneWatcher;
        java.lang.String title;
        int guideListVisibility;
        boolean progressZero;

        // 0x7ff spans every field bit plus 0x100 to 0x400. When none of these bits is set, the
        // else branch gives every value a default and no model field is read.
        if ((dirtyFlags & 0x7ffL) != 0) {

            if (activityProgressFlags != 0) {
                androidx.databinding.ObservableInt viewModelProgress;
                if (viewModel != null) {
                    // read viewModel.progress
                    viewModelProgress = viewModel.getProgress();
                } else {
                    viewModelProgress = null;
                }
                // Registering progress as local field 0 routes its later changes to onChangeCount.
                // Passing null drops any earlier listener in that slot.
                updateRegistration(0, viewModelProgress);

                if (viewModelProgress != null) {
                    // read viewModel.progress.get()
                    progress = viewModelProgress.get();
                } else {
                    progress = 0;
                }

                // read viewModel.progress.get() == 0
                progressZero = progress == 0;
                // The derived bits 0x40000 (zero) and 0x20000 (non-zero) exist only in this local
                // copy: they steer which countdown label is built below and are never stored back.
                if ((dirtyFlags & 0x601L) != 0) {
                    if (progressZero) {
                        dirtyFlags |= 0x40000L;
                    } else {
                        dirtyFlags |= 0x20000L;
                    }
                }
            } else {
                progress = 0;
                progressZero = false;
            }
            if ((dirtyFlags & 0x602L) != 0) {
                androidx.databinding.ObservableField<java.lang.String> viewModelCode;
                if (viewModel != null) {
                    // read viewModel.code
                    viewModelCode = viewModel.getCode();
                } else {
                    viewModelCode = null;
                }
                // Registered as field 1, so later edits to code come back through
                // onChangeFieldOne.
                updateRegistration(1, viewModelCode);

                if (viewModelCode != null) {
                    // read viewModel.code.get()
                    code = viewModelCode.get();
                } else {
                    code = null;
                }
            } else {
                code = null;
            }
            long titleFlags = dirtyFlags & 0x604L;
            // Starts as 8 (View.GONE); the loginHint branch below switches it to 0 (View.VISIBLE)
            // only for a non-empty hint.
            hintVisibility = 8;
            if (titleFlags != 0) {
                androidx.databinding.ObservableField<java.lang.String> viewModelTitle;
                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitle();
                } else {
                    viewModelTitle = null;
                }
                updateRegistration(2, viewModelTitle);

                if (viewModelTitle != null) {
                    // read viewModel.title.get()
                    title = viewModelTitle.get();
                } else {
                    title = null;
                }

                boolean titleIsLoginForList;
                boolean titleIsLoginForGroup;
                // The title is compared with the splash_login_title string resource, looked up
                // through each view's resources. A null title counts as not matching.
                if (title != null) {
                    titleIsLoginForList = title.equals(guideList.getResources().getString(R.string.splash_login_title));
                    titleIsLoginForGroup = title.equals(loginGroup.getResources().getString(R.string.splash_login_title));
                } else {
                    titleIsLoginForList = false;
                    titleIsLoginForGroup = false;
                }
                // Bits 0x4000/0x2000 and 0x1000/0x800 record the two comparison results, in the
                // local copy only.
                if (titleFlags != 0) {
                    if (titleIsLoginForList) {
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }
                if ((dirtyFlags & 0x604L) != 0) {
                    if (titleIsLoginForGroup) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }
                // the guide list hides and the login group shows on the login title
                guideListVisibility = ((titleIsLoginForList) ? (8) : (0));
                // A null or non-matching title gives the reverse: the list gets 0 (VISIBLE) and
                // the group 8 (GONE).
                loginGroupVisibility = ((titleIsLoginForGroup) ? (0) : (8));
            } else {
                title = null;
                // These defaults are never applied, because the views they feed are updated only
                // under the same 0x604 mask.
                loginGroupVisibility = 0;
                guideListVisibility = 0;
            }
            // 0x628 joins the phone bit 0x8 and the status2 bit 0x20, because the button text
            // depends on both: the phone decides whether status2 is shown at all.
            long phoneTextFlags = dirtyFlags & 0x628L;
            if (phoneTextFlags != 0) {
                androidx.databinding.ObservableField<java.lang.String> viewModelPhone;
                if (viewModel != null) {
                    // read viewModel.phone
                    viewModelPhone = viewModel.getPhone();
                } else {
                    viewModelPhone = null;
                }
                updateRegistration(3, viewModelPhone);

                if (viewModelPhone != null) {
                    // read viewModel.phone.get()
                    phone = viewModelPhone.get();
                } else {
                    phone = null;
                }

                // read TextUtils.isEmpty(viewModel.phone.get())
                phoneEmpty = TextUtils.isEmpty(phone);
                // An empty or null phone sets derived bit 0x100000, otherwise 0x80000; only
                // 0x80000 triggers the status2 read further down.
                if (phoneTextFlags != 0) {
                    if (phoneEmpty) {
                        dirtyFlags |= 0x100000L;
                    } else {
                        dirtyFlags |= 0x80000L;
                    }
                }
            } else {
                phone = null;
                phoneEmpty = false;
            }
            // The two TextWatchers are read only under mask 0x600 and only when a model exists;
            // otherwise both stay null.
            if ((dirtyFlags & 0x600L) != 0 && viewModel != null) {
                // read viewModel.codeWatcher
                codeWatcher = viewModel.getCodeWatcher();
                // read viewModel.phoneWatcher
                phoneWatcher = viewModel.getPhoneWatcher();
            } else {
                codeWatcher = null;
                phoneWatcher = null;
            }
            long phoneErrorFlags = dirtyFlags & 0x610L;
            if (phoneErrorFlags != 0) {
                androidx.databinding.ObservableField<java.lang.String> viewModelPhoneError;
                if (viewModel != null) {
                    // read viewModel.phoneError
                    viewModelPhoneError = viewModel.getPhoneError();
                } else {
                    viewModelPhoneError = null;
                }
                updateRegistration(4, viewModelPhoneError);

                if (viewModelPhoneError != null) {
                    // read viewModel.phoneError.get()
                    phoneError = viewModelPhoneError.get();
                } else {
                    phoneError = null;
                }

                // TextUtils.isEmpty treats null and "" alike, so an absent error field and a
                // cleared error both count as no error.
                boolean phoneErrorEmpty = TextUtils.isEmpty(phoneError);
                if (phoneErrorFlags != 0) {
                    if (phoneErrorEmpty) {
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                    }
                }
                // No error picks black for the phone underline and any error text picks orange;
                // getColorFromResource resolves the colour through the phoneLine view.
                if (phoneErrorEmpty) {
                    phoneLineColor = getColorFromResource(this.phoneLine, R.color.black);
                } else {
                    phoneLineColor = getColorFromResource(this.phoneLine, R.color.orange);
                }
            } else {
                // Defaults for when the error bits are clear. The phone line and error text are
                // redrawn only under the same 0x610 mask, so these values are never shown.
                phoneLineColor = 0;
                phoneError = null;
            }
            long loginHintFlags = dirtyFlags & 0x640L;
            if (loginHintFlags != 0) {
                androidx.databinding.ObservableField<java.lang.String> viewModelLoginHint;
                if (viewModel != null) {
                    // read viewModel.loginHint
                    viewModelLoginHint = viewModel.getLoginHint();
                } else {
                    viewModelLoginHint = null;
                }
                // Registered as field 6. status2 gets field 5 later, and only on passes where the
                // phone is non-empty.
                updateRegistration(6, viewModelLoginHint);

                if (viewModelLoginHint != null) {
                    // read viewModel.loginHint.get()
                    loginHint = viewModelLoginHint.get();
                } else {
                    loginHint = null;
                }

                boolean loginHintEmpty = TextUtils.isEmpty(loginHint);
                if (loginHintFlags != 0) {
                    if (loginHintEmpty) {
                        dirtyFlags |= 0x1000000L;
                    } else {
                        dirtyFlags |= 0x800000L;
                    }
                }
                // read TextUtils.isEmpty(viewModel.loginHint.get()) ? View.GONE : View.VISIBLE
                if (!loginHintEmpty) {
                    hintVisibility = 0;
                }
            } else {
                loginHint = null;
                // Never applied, because the hint group and hint text are set only under 0x640.
                hintVisibility = 0;
            }
            long codeErrorFlags = dirtyFlags & 0x680L;
            if (codeErrorFlags != 0) {
                androidx.databinding.ObservableField<java.lang.String> viewModelCodeError;
                if (viewModel != null) {
                    // read viewModel.codeError
                    viewModelCodeError = viewModel.getCodeError();
                } else {
                    viewModelCodeError = null;
                }
                updateRegistration(7, viewModelCodeError);

                if (viewModelCodeError != null) {
                    // read viewModel.codeError.get()
                    codeError = viewModelCodeError.get();
                } else {
                    codeError = null;
                }

                boolean codeErrorEmpty = TextUtils.isEmpty(codeError);
                if (codeErrorFlags != 0) {
                    if (codeErrorEmpty) {
                        dirtyFlags |= 0x400000L;
                    } else {
                        dirtyFlags |= 0x200000L;
                    }
                }
                android.view.View lineView;
                int colorRes;
                // Both branches colour the same codeLine view; only the colour resource differs,
                // black for no error and orange otherwise.
                if (codeErrorEmpty) {
                    lineView = this.codeLine;
                    colorRes = R.color.black;
                } else {
                    lineView = this.codeLine;
                    colorRes = R.color.orange;
                }
                codeLineColor = getColorFromResource(lineView, colorRes);
            } else {
                codeLineColor = 0;
                codeError = null;
            }
        } else {
            // With no relevant bit set, every value gets a neutral default. None of the view
            // updates below can run in this case either, since each of their masks lies within
            // 0x7ff or needs a bit derived above.
            phone = null;
            phoneWatcher = null;
            hintVisibility = 0;
            loginHint = null;
            progress = 0;
            code = null;
            progressZero = false;
            loginGroupVisibility = 0;
            codeWatcher = null;
            guideListVisibility = 0;
            title = null;
            codeLineColor = 0;
            phoneLineColor = 0;
            phoneEmpty = false;
            codeError = null;
            phoneError = null;
        }
        // batch finished

        java.lang.String countdownLabel;
        // Derived bit 0x20000 means progress is non-zero, so the label is the time string
        // formatted with the count; progress 30 yields that string with 30 filled in.
        if ((dirtyFlags & 0x20000L) != 0) {
            countdownLabel = countdownText.getResources().getString(R.string.time, Integer.valueOf(progress));
        } else {
            countdownLabel = null;
        }

        java.lang.String loginButtonText;
        // Derived bit 0x80000 means the phone is non-empty, so the button will show status2.
        // status2 is registered as field 5 only on such passes.
        if ((dirtyFlags & 0x80000L) != 0) {
            androidx.databinding.ObservableField<java.lang.String> viewModelStatus2;
            if (viewModel != null) {
                // read viewModel.status2
                viewModelStatus2 = viewModel.getStatus2();
            } else {
                viewModelStatus2 = null;
            }
            updateRegistration(5, viewModelStatus2);

            if (viewModelStatus2 != null) {
                // read viewModel.status2.get()
                loginButtonText = viewModelStatus2.get();
            } else {
                loginButtonText = null;
            }
        } else {
            loginButtonText = null;
        }
        // When the progress bits are set, a zero count replaces the label with the
        // verification_code string, and a non-zero count keeps the time label built above. For
        // example, progress 0 shows verification_code and progress 5 shows the time string with 5.
        long progressFlags = dirtyFlags & 0x601L;
        if (progressFlags != 0) {
            if (progressZero) {
                countdownLabel = countdownText.getResources().getString(R.string.verification_code);
            }
        } else {
            countdownLabel = null;
        }
        // The button text is overridden the same way: an empty phone shows loginOrRegister
        // whatever status2 holds, and a non-empty phone keeps the status2 text read above.
        long phoneFlags = dirtyFlags & 0x628L;
        if (phoneFlags != 0) {
            if (phoneEmpty) {
                loginButtonText = loginButton.getResources().getString(R.string.loginOrRegister);
            }
        } else {
            loginButtonText = null;
        }

        // All four views share one listener instance; without an activity the listener is null,
        // which clears their click handling.
        if ((dirtyFlags & 0x500L) != 0) {
            this.loginButton.setOnClickListener(activityClickListener);
            this.iconButton.setOnClickListener(activityClickListener);
            this.hintText.setOnClickListener(activityClickListener);
            this.actionText.setOnClickListener(activityClickListener);
        }
        if (phoneFlags != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.loginButton, loginButtonText);
        }
        // Writing phone back into the EditText after the inverse listener stored it does not loop,
        // because TextViewBindingAdapter.setText leaves the view alone when the text is unchanged.
        if ((dirtyFlags & 0x608L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phoneEdit, phone);
        }
        // Adds the view model's watchers to both inputs whenever a bit in 0x600 is set.
        if ((dirtyFlags & 0x600L) != 0) {
            this.phoneEdit.addTextChangedListener(phoneWatcher);
            this.codeEdit.addTextChangedListener(codeWatcher);
        }
        // Runs only on a full invalidation (0x400) and attaches the inverse listeners that copy
        // typed text back into the model; the three null callbacks mean no other text hooks are
        // added.
        if ((dirtyFlags & 0x400L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.phoneEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, firstTextInverseListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.codeEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, secondTextInverseListener);
        }
        if ((dirtyFlags & 0x602L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.codeEdit, code);
        }
        // The hint group's visibility and the hint text change together under the loginHint bit.
        if ((dirtyFlags & 0x640L) != 0) {
            this.hintGroup.setVisibility(hintVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hintText, loginHint);
        }
        if ((dirtyFlags & 0x604L) != 0) {
            this.loginGroup.setVisibility(loginGroupVisibility);
            this.guideList.setVisibility(guideListVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, title);
        }
        // Converters wraps the underline colour in a ColorDrawable, which becomes the line's
        // background.
        if ((dirtyFlags & 0x680L) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.codeLine, Converters.convertColorToDrawable(codeLineColor));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.codeErrorText, codeError);
        }
        if ((dirtyFlags & 0x610L) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.phoneLine, Converters.convertColorToDrawable(phoneLineColor));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phoneErrorText, phoneError);
        }
        if (progressFlags != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countdownText, countdownLabel);
        }
        // Runs when the progress bit or the listener bits change; the listener passed is null when
        // there is no activity.
        if ((dirtyFlags & 0x701L) != 0) {
            // the countdown view is clickable only while no countdown runs
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.countdownText, activityClickListener, progressZero);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Activity that receives the clicks; each setValue call replaces it.
         */
        private com.android.star.activity.main.SplashActivity value;
        /**
         * Returns this listener only for a non-null activity, so a missing activity leaves the
         * views without a listener.
         */
        public OnClickListenerImpl setValue(com.android.star.activity.main.SplashActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        /**
         * Reports the click to VdsAgent.onClick first, then forwards the same view to the
         * activity's onClick.
         */
        @Override
        @com.growingio.android.sdk.instrumentation.Instrumented
        public void onClick(android.view.View arg0) {
            com.growingio.android.sdk.agent.VdsAgent.onClick(this, arg0);
            value.onClick(arg0);
        }
    }
}
