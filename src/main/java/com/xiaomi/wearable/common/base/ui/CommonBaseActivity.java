/*
 * Shows fragments inside common_layout and keeps its own Stack of them alongside the
 * FragmentManager back stack. onCreate reads FragmentParams from the launch intent through
 * FragmentFactory before the base onCreate runs, so they are ready when initContentView opens the
 * first fragment. addFragment and replaceFragment push the new fragment and make it current.
 * onBackPressed first lets the current fragment consume the press, and otherwise pops both stacks
 * together. The current fragment also receives forwarded activity results and new intents.
 */
package com.xiaomi.wearable.common.base.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.common.manager.fragment.FragmentParams;
import com.xiaomi.wearable.common.manager.fragment.FragmentFactory;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable2.R;

import java.util.Stack;

public class CommonBaseActivity extends BaseFragmentActivity {
    private FragmentFactory fragmentRouter;
    private FragmentParams currentParams;
    /**
     * Mirrors the fragments shown, with currentFragment on top after each add or replace.
     * onBackPressed pops it in step with the FragmentManager.
     */
    private Stack<BaseFragment> backStack = new Stack<>();
    private BaseFragment currentFragment;

    /**
     * Returns true only when the focused view is an EditText and the touch lands outside its
     * window bounds. The comparisons are strict, so a touch exactly on an edge counts as outside.
     * A null or non-EditText view gives false.
     */
    private boolean isTouchOutsideEditText(View view, MotionEvent motionEvent) {
        if (view instanceof EditText) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int height = view.getHeight() + top;
            int width = view.getWidth() + left;
            // Example: an EditText at left 100, top 200, 300 wide and 50 high spans x 100..400 and
            // y 200..250. A touch at (50, 220) is outside and returns true; one at (150, 220)
            // returns false.
            if (!(motionEvent.getX() > ((float) left) && motionEvent.getX() < ((float) width) && motionEvent.getY() > ((float) top) && motionEvent.getY() < ((float) height))) {
                return true;
            }
        }
        return false;
    }

    private void initFirstFragment() {
        // A null intent shows a toast and finishes the activity. A null fragment from the factory
        // just returns, with no toast and no finish.
        if (getIntent() != null) {
            BaseFragment fragment = this.fragmentRouter.createFragment(getIntent());
            if (fragment != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                String simpleName = fragment.getClass().getSimpleName();
                LogUtils2.logInfo("target fragment " + simpleName);
                transaction.replace(R.id.common_layout, fragment, simpleName);
                // Uses replace because this is the first content. The back-stack entry is added
                // only when the launch params allow going back.
                if (this.currentParams.isBackAble()) {
                    transaction.addToBackStack(fragment.getClass().getSimpleName());
                }
                transaction.commit();
                transaction.setPrimaryNavigationFragment(fragment);
                this.currentFragment = fragment;
                return;
            }
            return;
        }
        ToastUtil.showShortResource(R.string.common_page_not_find);
        finish();
    }

    public void addFragment(FragmentParams fragmentParams) {
        // Pushes the current fragment if it is not already there. This is how the first fragment,
        // which initFirstFragment never pushes, enters the stack.
        if (!this.backStack.contains(this.currentFragment)) {
            this.backStack.push(this.currentFragment);
        }
        BaseFragment fragment = this.fragmentRouter.createFragment(fragmentParams);
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.fragment_slide_right_in, R.anim.fragment_slide_left_out, R.anim.fragment_slide_left_in, R.anim.fragment_slide_right_out);
            // add keeps the previous fragment underneath, unlike replaceFragment, which removes
            // it. The four animations are, in order, enter, exit, pop-enter and pop-exit.
            transaction.add(R.id.common_layout, fragment, fragment.getClass().getSimpleName());
            if (fragmentParams.isBackAble()) {
                transaction.addToBackStack(fragment.getClass().getSimpleName());
            }
            transaction.commit();
            this.currentFragment = fragment;
            this.backStack.push(fragment);
            return;
        }
        // A null fragment only shows a toast; the push above has already happened and stays.
        ToastUtil.showShortResource(R.string.common_page_not_find);
    }

    public void replaceFragment(FragmentParams fragmentParams) {
        if (!this.backStack.contains(this.currentFragment)) {
            this.backStack.push(this.currentFragment);
        }
        BaseFragment fragment = this.fragmentRouter.createFragment(fragmentParams);
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.fragment_slide_right_in, R.anim.fragment_slide_left_out, R.anim.fragment_slide_left_in, R.anim.fragment_slide_right_out);
            transaction.replace(R.id.common_layout, fragment, fragment.getClass().getSimpleName());
            if (fragmentParams.isBackAble()) {
                transaction.addToBackStack(fragment.getClass().getSimpleName());
            }
            transaction.commit();
            this.currentFragment = fragment;
            this.backStack.push(fragment);
            return;
        }
        ToastUtil.showShortResource(R.string.common_page_not_find);
    }

    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Only ACTION_DOWN, so the keyboard is hidden once per gesture and not on every
        // move.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && isTouchOutsideEditText(getCurrentFocus(), motionEvent)) {
            DateUtils2.hideKeyboard(this);
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    protected void initContentView(View view) {
        initFirstFragment();
    }

    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Fragment fragment = this.currentFragment;
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, intent);
        }
    }

    public void onBackPressed() {
        BaseFragment baseFragment = this.currentFragment;
        if (baseFragment == null || !baseFragment.onBackPressed()) {
            // Example: first fragment backable, then a backable addFragment gives 2 entries and
            // the stack [first, second]. Back pops to 1 entry and [first], making first current
            // again. The next back sees only 1 entry and finishes the activity.
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                getSupportFragmentManager().popBackStack();
                this.backStack.pop();
                this.currentFragment = this.backStack.peek();
                return;
            }
            finish();
        }
    }

    protected void onCreate(@Nullable Bundle bundle) {
        FragmentFactory router = FragmentFactory.getInstance();
        this.fragmentRouter = router;
        this.currentParams = router.getFragmentParams(getIntent());
        // Set before super.onCreate, so the soft-input mode is in place before the base class sets
        // the content view.
        if (this.currentParams.isResizeMode()) {
            getWindow().setSoftInputMode(16);
        }
        super.onCreate(bundle);
    }

    protected void onDestroy() {
        this.currentFragment = null;
        this.currentParams = null;
        // Clearing the stack drops the fragment references it holds.
        this.backStack.clear();
        super.onDestroy();
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (this.currentFragment != null) {
            // currentParams is replaced by the params from the new intent, and only their bundle
            // reaches the fragment. With no current fragment, the new intent is ignored.
            FragmentParams params = this.fragmentRouter.getFragmentParams(intent);
            this.currentParams = params;
            this.currentFragment.onNewIntent(params.getBundle());
        }
    }

    public void onRequestPermissionsResult(int i, @NonNull String[] strArr, @NonNull int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
    }

    protected void prepareToInit() {
        super.prepareToInit();
    }

    protected int setContentViewId() {
        return R.layout.activity_common;
    }
}
